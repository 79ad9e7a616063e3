package com.welnemex.sdk.core.thirdparty.ug;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * UG store products. The UG store is not on this build: a product query answers state 2, on which
 * the caller asks the channel store.
 */
public class UgApi {

    private static final UgApi instance = new UgApi();

    public static UgApi getInstance() {
        return instance;
    }

    public void getProducts(Activity act, ArrayList<String> productIds, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        BlackLog.showLogW("UgApi", "no UG store for " + productIds);
        callback.onError(new ErrorInfo(2, "UG store not available"));
    }
}
