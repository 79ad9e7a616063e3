package com.welnemex.sdk.core.thirdparty.samsung.iab;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.PayResultDbHelper;

/**
 * Samsung pay results waiting to reach the SDK server.
 */
public class SamsungIabDbHelper extends PayResultDbHelper {

    public SamsungIabDbHelper(Context ctx) {
        super(ctx, "vsdk_samsung_pay_result.db", "samsung");
    }
}
