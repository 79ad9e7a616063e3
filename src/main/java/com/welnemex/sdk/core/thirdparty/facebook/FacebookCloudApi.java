package com.welnemex.sdk.core.thirdparty.facebook;

import android.app.Activity;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;

/**
 * Facebook cloud game payments. The Facebook SDK is not on this build: a purchase answers as
 * cancelled by the user, and there is no purchase to consume.
 */
public class FacebookCloudApi {

    private static final String TAG = "FacebookCloudApi";
    private static final FacebookCloudApi instance = new FacebookCloudApi();

    public static FacebookCloudApi getInstance() {
        return instance;
    }

    public void startInAppPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        BlackLog.showLogW(TAG, "Facebook cloud purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void consumerPurchase(Context ctx, String purchaseToken, ISDK.Callback<String> callback) {
        BlackLog.showLogW(TAG, "no Facebook cloud purchase to consume: " + purchaseToken);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
