package com.welnemex.sdk.core.thirdparty.samsung;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Samsung Galaxy Store channel. The Samsung IAP SDK is not on this build: a purchase answers as
 * cancelled by the user, a product query as cancelled, and there is nothing to consume.
 */
public class SamsungApi {

    private static final String TAG = "SamsungApi";
    private static final SamsungApi instance = new SamsungApi();

    public static SamsungApi getInstance() {
        return instance;
    }

    public void startSubsPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        startInAppPay(act, iabOrderInfo, callback);
    }

    public void startInAppPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        BlackLog.showLogW(TAG, "Samsung purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void getProducts(Activity act, ArrayList<String> productIds, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        BlackLog.showLogW(TAG, "Samsung product query " + productIds + " cancelled");
        callback.onCancel();
    }

    public void consumePurchasedItems(String purchaseId, Runnable done) {
        BlackLog.showLogW(TAG, "no Samsung purchase to consume: " + purchaseId);
        done.run();
    }
}
