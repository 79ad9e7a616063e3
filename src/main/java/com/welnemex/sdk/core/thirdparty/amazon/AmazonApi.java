package com.welnemex.sdk.core.thirdparty.amazon;

import android.app.Activity;

import com.amazon.device.iap.StoreClient;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Amazon Appstore channel: one-time products and purchases through the Amazon IAP service. A paid
 * purchase answers its SDK order id (its receipt is not sent on this build); a cancel answers onCancel.
 */
public class AmazonApi {

    private static final String TAG = "AmazonApi";
    private static final AmazonApi instance = new AmazonApi();
    private final StoreClient client = new StoreClient();

    public static AmazonApi getInstance() {
        return instance;
    }

    public void startInAppBuy(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        String orderId = iabOrderInfo.getOrderId();
        client.purchase(iabOrderInfo.getProductId(), (code, receipt) -> {
            if (code == StoreClient.OK) {
                BlackLog.showLogI(TAG, "Amazon purchase paid for order " + orderId + ", receipt " + receipt.getReceiptId());
                if (callback != null) callback.onSuccess(orderId);
            } else if (code == StoreClient.USER_CANCELED) {
                BlackLog.showLogW(TAG, "Amazon purchase of " + iabOrderInfo.getProductId() + " cancelled by the user");
                if (callback != null) callback.onCancel();
            } else {
                BlackLog.showLogE(TAG, "Amazon purchase failed: " + code);
                if (callback != null) callback.onError(new ErrorInfo(code, "Amazon purchase failed: " + code));
            }
        });
    }

    /** Answers productId -> product details JSON (price, price_currency_code, price_amount_micros, title). */
    public void queryInAppProducts(Activity act, ArrayList<String> productIds, ISDK.Callback<HashMap<String, String>> callback) {
        callback.onSuccess(new HashMap<>(client.queryProducts("inapp", productIds)));
    }
}
