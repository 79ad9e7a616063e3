package com.welnemex.sdk.core.thirdparty.facebook.iap;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.PayResultDbHelper;

/**
 * Facebook cloud pay results waiting to reach the SDK server.
 */
public class FbCloudIabDbHelper extends PayResultDbHelper {

    public FbCloudIabDbHelper(Context ctx) {
        super(ctx, "vsdk_fbcloud_pay_result.db", "fbcloud");
    }
}
