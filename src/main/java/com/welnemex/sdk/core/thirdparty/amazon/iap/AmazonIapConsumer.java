package com.welnemex.sdk.core.thirdparty.amazon.iap;

import com.amazon.device.iap.StoreClient;
import com.amazon.device.iap.model.Receipt;
import com.black.tools.log.BlackLog;

/**
 * Fulfils Amazon receipts so that their products can be bought again.
 */
public class AmazonIapConsumer {

    /** Fulfils the receipt, then runs done whatever the store answered. */
    public static void consume(Receipt receipt, Runnable done) {
        new StoreClient().fulfil(receipt.getReceiptId(), code -> {
            BlackLog.showLogI("AmazonIapConsumer", "fulfil receipt " + receipt.getReceiptId() + " response " + code);
            done.run();
        });
    }
}
