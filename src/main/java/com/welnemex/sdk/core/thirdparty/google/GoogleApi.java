package com.welnemex.sdk.core.thirdparty.google;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.entity.RechargeEntity;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabConsumer;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabDbHelper;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Google Play channel: product details, purchases and subscriptions through Google Play Billing.
 * A paid purchase's result is stored, sent to the SDK server with RechargeControl.sendOrderToServerFlow
 * (which consumes it and removes the stored row once the server has it) and answered to the callback.
 */
public class GoogleApi {

    private static final String TAG = "GoogleApi";
    private static GoogleApi instance;
    private final BillingClient billingClient = new BillingClient();

    public static synchronized GoogleApi getInstance() {
        if (instance == null) {
            instance = new GoogleApi();
        }
        return instance;
    }

    /** Answers productId -> product details JSON (price, price_currency_code, price_amount_micros, title, ...). */
    public void getProducts(Activity act, ArrayList<String> productIds, String productType,
                            ISDK.Callback<HashMap<String, String>> callback) {
        billingClient.querySkuDetailsAsync(productType, productIds, (code, details) -> {
            if (code != BillingClient.BillingResponseCode.OK) {
                callback.onError(new ErrorInfo(code, "Google Play product query failed: " + code));
                return;
            }
            HashMap<String, String> products = new HashMap<>();
            for (SkuDetails d : details) {
                products.put(d.getSku(), d.getOriginalJson());
            }
            callback.onSuccess(products);
        });
    }

    /** Buys the order's product; an owned, unconsumed purchase of it (e.g. a pre-registration reward) pays the order instead. */
    public void startInAppBuy(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        ISDK.Callback<String> cb = orLog(callback);
        for (Purchase purchase : billingClient.queryPurchases(BillingClient.ProductType.INAPP)) {
            if (purchase.getProducts().contains(iabOrderInfo.getProductId())) {
                BlackLog.showLogI(TAG, "startInAppBuy pays order " + iabOrderInfo.getOrderId() + " with the owned purchase of " + iabOrderInfo.getProductId());
                deliver(act, iabOrderInfo, null, purchase, cb);
                return;
            }
        }
        launch(act, iabOrderInfo, null, cb);
    }

    public void startSubsBuy(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        startSubChangeOrder(act, iabOrderInfo, null, callback);
    }

    /** Subscribes to the order's product, replacing the subscription of oldPurchaseToken when it is set; creates the SDK order first if needed. */
    public void startSubChangeOrder(Activity act, IabOrderInfo iabOrderInfo, String oldPurchaseToken, ISDK.Callback<String> callback) {
        ISDK.Callback<String> cb = orLog(callback);
        if (iabOrderInfo.hasOrderId()) {
            launch(act, iabOrderInfo, oldPurchaseToken, cb);
            return;
        }
        RechargeControl.submitSdkIabOrderTask(act, iabOrderInfo, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String orderId) {
                launch(act, iabOrderInfo, oldPurchaseToken, cb);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                cb.onError(errorInfo);
            }

            @Override
            public void onCancel() {
                cb.onCancel();
            }
        });
    }

    /** Asks the user to accept the new price of the order's subscription. */
    public void startTipsSubPriceChange(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        ISDK.Callback<String> cb = orLog(callback);
        billingClient.launchPriceChangeConfirmationFlow(act, iabOrderInfo.getProductId(), code -> {
            if (code == BillingClient.BillingResponseCode.OK) {
                cb.onSuccess(iabOrderInfo.getProductId());
            } else {
                answerNotOk(code, cb);
            }
        });
    }

    private void launch(Activity act, IabOrderInfo iabOrderInfo, String oldPurchaseToken, ISDK.Callback<String> cb) {
        BlackLog.showLogI(TAG, "launchBillingFlow " + iabOrderInfo.getProductId() + " order " + iabOrderInfo.getOrderId());
        billingClient.launchBillingFlow(act, iabOrderInfo.getProductId(), iabOrderInfo.getOrderId(), oldPurchaseToken, (code, purchases) -> {
            if (code == BillingClient.BillingResponseCode.OK) {
                deliver(act, iabOrderInfo, oldPurchaseToken, purchases.get(0), cb);
            } else {
                answerNotOk(code, cb);
            }
        });
    }

    /**
     * Stores the pay result (one-time products; a subscription result the server refuses goes to
     * GoogleSubscriptionNotifier instead) and sends it; the purchase is consumed on the way.
     */
    private void deliver(Activity act, IabOrderInfo iabOrderInfo, String oldPurchaseToken, Purchase purchase, ISDK.Callback<String> cb) {
        final boolean subs = iabOrderInfo.getProductId().startsWith("sub_");
        RechargeEntity.IabPayResultRequest request = new RechargeEntity.IabPayResultRequest(act, iabOrderInfo.getOrderId(),
                oldPurchaseToken, purchase.getOriginalJson(), purchase.getSignature(), "google");
        if (!subs) {
            new GoogleIabDbHelper(act).insert(request);
        }
        RechargeControl.sendOrderToServerFlow(act, request, iabOrderInfo, new RechargeControl.SendOrderListener() {
            @Override
            public void purchaseConsume(RechargeControl.ConsumeListener consumeListener) {
                if (subs) {
                    consumeListener.resume();
                } else {
                    GoogleIabConsumer.consume(purchase, consumeListener::resume);
                }
            }

            @Override
            public void onSuccess(IabOrderInfo info) {
                BlackLog.showLogI(TAG, "pay result of order " + info.getOrderId() + " reached the server");
                cb.onSuccess(info.getOrderId());
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                cb.onError(errorInfo);
            }
        });
    }

    /** USER_CANCELED answers onCancel, any other code onError. */
    private static void answerNotOk(int code, ISDK.Callback<String> cb) {
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            BlackLog.showLogW(TAG, "Google Play purchase cancelled by the user");
            cb.onCancel();
        } else {
            BlackLog.showLogE(TAG, "Google Play billing failed: " + code);
            cb.onError(new ErrorInfo(code, "Google Play billing failed: " + code));
        }
    }

    /** Callers such as the jump pay pass no callback: the answer is then only logged. */
    private static ISDK.Callback<String> orLog(ISDK.Callback<String> callback) {
        return callback != null ? callback : new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String orderId) {
                BlackLog.showLogI(TAG, "pay success, order " + orderId);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "pay error " + errorInfo);
            }

            @Override
            public void onCancel() {
                BlackLog.showLogW(TAG, "pay cancelled");
            }
        };
    }
}
