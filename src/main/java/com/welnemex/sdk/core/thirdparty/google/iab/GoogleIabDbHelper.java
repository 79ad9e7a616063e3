package com.welnemex.sdk.core.thirdparty.google.iab;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.PayResultDbHelper;

/**
 * Google Play pay results waiting to reach the SDK server.
 */
public class GoogleIabDbHelper extends PayResultDbHelper {

    public GoogleIabDbHelper(Context ctx) {
        super(ctx, "vsdk_google_pay_result.db", "google");
    }
}
