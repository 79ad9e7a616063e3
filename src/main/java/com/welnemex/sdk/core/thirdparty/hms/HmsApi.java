package com.welnemex.sdk.core.thirdparty.hms;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Huawei (HMS) channel. The HMS IAP SDK is not on this build: a purchase answers as cancelled by
 * the user, a product query as cancelled.
 */
public class HmsApi {

    private static final String TAG = "HmsApi";
    private static final HmsApi instance = new HmsApi();

    public static HmsApi getInstance() {
        return instance;
    }

    public void startSubsPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        startInAppPay(act, iabOrderInfo, callback);
    }

    public void startInAppPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        BlackLog.showLogW(TAG, "HMS purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void getProducts(Activity act, ArrayList<String> productIds, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        BlackLog.showLogW(TAG, "HMS product query " + productIds + " cancelled");
        callback.onCancel();
    }
}
