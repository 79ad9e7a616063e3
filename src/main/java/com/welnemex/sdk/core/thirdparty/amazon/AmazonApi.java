package com.welnemex.sdk.core.thirdparty.amazon;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Amazon Appstore channel. The Amazon IAP SDK is not on this build: a purchase answers as
 * cancelled by the user, a product query as cancelled.
 */
public class AmazonApi {

    private static final String TAG = "AmazonApi";
    private static final AmazonApi instance = new AmazonApi();

    public static AmazonApi getInstance() {
        return instance;
    }

    public void startInAppBuy(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        BlackLog.showLogW(TAG, "Amazon purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void queryInAppProducts(Activity act, ArrayList<String> productIds, ISDK.Callback<HashMap<String, String>> callback) {
        BlackLog.showLogW(TAG, "Amazon product query " + productIds + " cancelled");
        callback.onCancel();
    }
}
