package com.welnemex.sdk.core.thirdparty.hms;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.huawei.hms.iap.StoreClient;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Huawei (HMS) channel: products, purchases and subscriptions through the HMS IAP client. A paid
 * purchase answers its SDK order id (its pay result is not sent on this build); a cancel answers onCancel.
 */
public class HmsApi {

    private static final String TAG = "HmsApi";
    private static final HmsApi instance = new HmsApi();
    private final StoreClient client = new StoreClient();

    public static HmsApi getInstance() {
        return instance;
    }

    public void startSubsPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        startInAppPay(act, iabOrderInfo, callback);
    }

    public void startInAppPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        String orderId = iabOrderInfo.getOrderId();
        client.purchase(iabOrderInfo.getProductId(), orderId, (code, purchaseJson) -> {
            if (code == StoreClient.OK) {
                BlackLog.showLogI(TAG, "HMS purchase paid for order " + orderId + ": " + purchaseJson);
                if (callback != null) callback.onSuccess(orderId);
            } else if (code == StoreClient.USER_CANCELED) {
                BlackLog.showLogW(TAG, "HMS purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
                if (callback != null) callback.onCancel();
            } else {
                BlackLog.showLogE(TAG, "HMS purchase failed: " + code);
                if (callback != null) callback.onError(new ErrorInfo(code, "HMS purchase failed: " + code));
            }
        });
    }

    /** Answers productId -> product details JSON (price, price_currency_code, price_amount_micros, title). */
    public void getProducts(Activity act, ArrayList<String> productIds, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        callback.onSuccess(new HashMap<>(client.queryProducts(productType, productIds)));
    }
}
