/*
 * Runs Facebook cloud purchases and consumes through one StoreClient held by an eagerly created
 * singleton. startInAppPay maps the store's result code to the callback: OK gives onSuccess with
 * the order id, USER_CANCELED gives onCancel, and any other code gives onError carrying that code.
 * consumerPurchase reports onSuccess with the purchase token only on OK and onError otherwise.
 * Either callback may be null, in which case the result is only logged.
 */
package com.welnemex.sdk.core.thirdparty.facebook;

import android.app.Activity;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.facebook.cloud.StoreClient;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Facebook cloud game payments. A paid purchase answers its SDK order id (its pay result is not sent
 * on this build); a cancel answers onCancel.
 */
public class FacebookCloudApi {

    private static final String TAG = "FacebookCloudApi";
    private static final FacebookCloudApi instance = new FacebookCloudApi();
    /**
     * One client is created with the singleton and shared by every purchase and consume call.
     */
    private final StoreClient client = new StoreClient();

    public static FacebookCloudApi getInstance() {
        return instance;
    }

    public void startInAppPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        // The order id is read once and captured, so the lambda reports the same id that was
        // passed to the store.
        String orderId = iabOrderInfo.getOrderId();
        client.purchase(iabOrderInfo.getProductId(), orderId, (code, purchaseJson) -> {
            if (code == StoreClient.OK) {
                BlackLog.showLogI(TAG, "Facebook cloud purchase paid for order " + orderId + ": " + purchaseJson);
                if (callback != null) callback.onSuccess(orderId);
            } else if (code == StoreClient.USER_CANCELED) {
                BlackLog.showLogW(TAG, "Facebook cloud purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
                if (callback != null) callback.onCancel();
            } else {
                BlackLog.showLogE(TAG, "Facebook cloud purchase failed: " + code);
                // The raw store code goes into ErrorInfo so that callers can tell failure kinds
                // apart.
                if (callback != null) callback.onError(new ErrorInfo(code, "Facebook cloud purchase failed: " + code));
            }
        });
    }

    public void consumerPurchase(Context ctx, String purchaseToken, ISDK.Callback<String> callback) {
        client.consume(purchaseToken, code -> {
            // Logging happens before the null check, so each consume result is logged even when
            // there is no callback.
            BlackLog.showLogI(TAG, "consume " + purchaseToken + " response " + code);
            if (callback == null) {
                return;
            }
            if (code == StoreClient.OK) {
                // Success returns the purchase token, not an order id, because consuming knows
                // only the token.
                callback.onSuccess(purchaseToken);
            } else {
                callback.onError(new ErrorInfo(code, "Facebook cloud consume failed: " + code));
            }
        });
    }
}
