package com.welnemex.sdk.core.thirdparty.google.iab;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;

/**
 * Consumes Google Play purchases so that their products can be bought again.
 */
public class GoogleIabConsumer {

    private static final String TAG = "GoogleIabConsumer";
    private static final BillingClient billingClient = new BillingClient();

    public static void consume(Purchase purchase) {
        consume(purchase, null);
    }

    /** Consumes the purchase, then runs done (if any) whatever Google Play answered. */
    public static void consume(Purchase purchase, Runnable done) {
        billingClient.consumeAsync(purchase.getPurchaseToken(), (code, token) -> {
            BlackLog.showLogI(TAG, "consume " + purchase.getProducts() + " response " + code);
            if (done != null) {
                done.run();
            }
        });
    }
}
