/*
 * Rebuilds a Play Billing purchase from its JSON and signature, posts it to the server's
 * subscription state request and logs the parsed answer. Nothing is returned to the caller; each
 * outcome ends in the log.
 */
package com.welnemex.sdk.core.thirdparty.google.iab;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.RechargeEntity;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONException;

/**
 * Hands a subscription purchase whose pay result the server refused to the server's subscription
 * state check (RechargeEntity.SubOrderStateRequest) and logs the state it answers.
 */
public class GoogleSubscriptionNotifier {

    private static final String TAG = "GoogleSubscriptionNotifier";
    private final Context mCtx;

    public GoogleSubscriptionNotifier(Context ctx) {
        mCtx = ctx;
    }

    public void notify(String originalJson, String signature) {
        Purchase purchase;
        try {
            // The Purchase constructor throws JSONException when originalJson is not purchase
            // JSON; then no request is sent at all.
            purchase = new Purchase(originalJson, signature);
        } catch (JSONException e) {
            BlackLog.showLogE(TAG, "notify: not a purchase: " + originalJson);
            return;
        }
        // The request is built from the parsed purchase, so it carries the same data the server
        // refused in its pay result.
        RequestControl.getInstance().doPost(new RechargeEntity.SubOrderStateRequest(mCtx, purchase), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BlackLog.showLogI(TAG, "subscription " + purchase.getProducts() + ": " + new RechargeEntity.SubOrderStateResponse(data));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "subscription state check failed: " + errorInfo);
            }

            // A cancelled request is silent: neither the log nor the caller hears of it.
            @Override
            public void onCancel() {
            }
        });
    }
}
