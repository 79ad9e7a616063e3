package com.welnemex.sdk.core.thirdparty.onestore.iab;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.PayResultDbHelper;

/**
 * ONE store pay results waiting to reach the SDK server.
 */
public class OneStoreIabDbHelper extends PayResultDbHelper {

    public OneStoreIabDbHelper(Context ctx) {
        super(ctx, "vsdk_onestore_pay_result.db", "onestore");
    }
}
