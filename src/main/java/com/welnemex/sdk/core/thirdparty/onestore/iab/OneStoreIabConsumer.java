package com.welnemex.sdk.core.thirdparty.onestore.iab;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.PurchaseData;

/**
 * Consumes ONE store purchases. The ONE store SDK is not on this build, so there is nothing to
 * consume: it logs and runs done.
 */
public class OneStoreIabConsumer {

    public static void consume(PurchaseData purchaseData, Runnable done) {
        BlackLog.showLogW("OneStoreIabConsumer", "no ONE store to consume " + purchaseData.getOriginalJson());
        done.run();
    }
}
