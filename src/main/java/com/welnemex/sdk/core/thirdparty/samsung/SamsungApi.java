package com.welnemex.sdk.core.thirdparty.samsung;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.samsung.android.sdk.iap.StoreClient;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Samsung Galaxy Store channel: products, purchases and subscriptions through the Samsung IAP helper.
 * A paid purchase answers its SDK order id (its pay result is not sent on this build); a cancel answers onCancel.
 */
public class SamsungApi {

    private static final String TAG = "SamsungApi";
    private static final SamsungApi instance = new SamsungApi();
    private final StoreClient client = new StoreClient();

    public static SamsungApi getInstance() {
        return instance;
    }

    public void startSubsPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        startInAppPay(act, iabOrderInfo, callback);
    }

    public void startInAppPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        String orderId = iabOrderInfo.getOrderId();
        client.purchase(iabOrderInfo.getProductId(), (code, purchaseId) -> {
            if (code == StoreClient.OK) {
                BlackLog.showLogI(TAG, "Samsung purchase paid for order " + orderId + ", purchase " + purchaseId);
                if (callback != null) callback.onSuccess(orderId);
            } else if (code == StoreClient.USER_CANCELED) {
                BlackLog.showLogW(TAG, "Samsung purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
                if (callback != null) callback.onCancel();
            } else {
                BlackLog.showLogE(TAG, "Samsung purchase failed: " + code);
                if (callback != null) callback.onError(new ErrorInfo(code, "Samsung purchase failed: " + code));
            }
        });
    }

    /** Answers productId -> product details JSON (price, price_currency_code, price_amount_micros, title). */
    public void getProducts(Activity act, ArrayList<String> productIds, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        callback.onSuccess(new HashMap<>(client.queryProducts(productType, productIds)));
    }

    /** Consumes the purchase, then runs done whatever the store answered. */
    public void consumePurchasedItems(String purchaseId, Runnable done) {
        client.consume(purchaseId, code -> {
            BlackLog.showLogI(TAG, "consume " + purchaseId + " response " + code);
            done.run();
        });
    }
}
