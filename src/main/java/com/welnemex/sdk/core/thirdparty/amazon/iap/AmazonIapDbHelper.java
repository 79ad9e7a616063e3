package com.welnemex.sdk.core.thirdparty.amazon.iap;

import android.content.Context;

import com.welnemex.sdk.core.thirdparty.PayResultDbHelper;

/**
 * Amazon Appstore pay results waiting to reach the SDK server.
 */
public class AmazonIapDbHelper extends PayResultDbHelper {

    public AmazonIapDbHelper(Context ctx) {
        super(ctx, "vsdk_amazon_pay_result.db", "amazon");
    }
}
