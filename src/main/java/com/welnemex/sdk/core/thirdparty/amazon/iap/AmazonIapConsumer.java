package com.welnemex.sdk.core.thirdparty.amazon.iap;

import com.amazon.device.iap.model.Receipt;
import com.black.tools.log.BlackLog;

/**
 * Fulfils Amazon receipts. The Amazon IAP SDK is not on this build, so there is nothing to
 * fulfil: it logs and runs done.
 */
public class AmazonIapConsumer {

    public static void consume(Receipt receipt, Runnable done) {
        BlackLog.showLogW("AmazonIapConsumer", "no Amazon Appstore to fulfil receipt " + receipt.getReceiptId());
        done.run();
    }
}
