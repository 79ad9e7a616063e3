package com.welnemex.sdk.core.thirdparty.onestore;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.StoreClient;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ONE store channel: one-time products and purchases through the ONE store client. A paid purchase
 * answers its SDK order id (its pay result is not sent on this build); a cancel answers onCancel.
 */
public class OneStoreApi {

    private static final String TAG = "OneStoreApi";
    private static final OneStoreApi instance = new OneStoreApi();
    private final StoreClient client = new StoreClient();

    public static OneStoreApi getInstance() {
        return instance;
    }

    public void startInAppBuy(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        String orderId = iabOrderInfo.getOrderId();
        client.purchase(iabOrderInfo.getProductId(), orderId, (code, purchase) -> {
            if (code == StoreClient.OK) {
                BlackLog.showLogI(TAG, "ONE store purchase paid for order " + orderId + ": " + purchase.getOriginalJson());
                if (callback != null) callback.onSuccess(orderId);
            } else if (code == StoreClient.USER_CANCELED) {
                BlackLog.showLogW(TAG, "ONE store purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
                if (callback != null) callback.onCancel();
            } else {
                BlackLog.showLogE(TAG, "ONE store purchase failed: " + code);
                if (callback != null) callback.onError(new ErrorInfo(code, "ONE store purchase failed: " + code));
            }
        });
    }

    /** Answers productId -> product details JSON (price, price_currency_code, price_amount_micros, title). */
    public void queryInAppProducts(Activity act, ArrayList<String> productIds, ISDK.Callback<HashMap<String, String>> callback) {
        callback.onSuccess(new HashMap<>(client.queryProducts("inapp", productIds)));
    }
}
