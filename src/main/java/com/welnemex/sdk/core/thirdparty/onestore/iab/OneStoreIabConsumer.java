package com.welnemex.sdk.core.thirdparty.onestore.iab;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.StoreClient;

/**
 * Consumes ONE store purchases so that their products can be bought again.
 */
public class OneStoreIabConsumer {

    /** Consumes the purchase, then runs done whatever the store answered. */
    public static void consume(PurchaseData purchaseData, Runnable done) {
        new StoreClient().consume(purchaseData, code -> {
            BlackLog.showLogI("OneStoreIabConsumer", "consume " + purchaseData.getPurchaseToken() + " response " + code);
            done.run();
        });
    }
}
