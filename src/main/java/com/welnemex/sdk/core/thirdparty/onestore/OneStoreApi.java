package com.welnemex.sdk.core.thirdparty.onestore;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ONE store channel. The ONE store SDK is not on this build: a purchase answers as cancelled by
 * the user, a product query as cancelled.
 */
public class OneStoreApi {

    private static final String TAG = "OneStoreApi";
    private static final OneStoreApi instance = new OneStoreApi();

    public static OneStoreApi getInstance() {
        return instance;
    }

    public void startInAppBuy(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        BlackLog.showLogW(TAG, "ONE store purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void queryInAppProducts(Activity act, ArrayList<String> productIds, ISDK.Callback<HashMap<String, String>> callback) {
        BlackLog.showLogW(TAG, "ONE store product query " + productIds + " cancelled");
        callback.onCancel();
    }
}
