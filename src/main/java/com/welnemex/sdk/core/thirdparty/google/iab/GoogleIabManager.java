package com.welnemex.sdk.core.thirdparty.google.iab;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Google Play inventory: the owned, unconsumed in-app purchases. A purchase made without an SDK
 * order (pre-registration reward, promotion code) is turned into an order by the game
 * (RechargeControl.makeIabOrderInfo) and paid through the pay flow.
 */
public class GoogleIabManager {

    private static final String TAG = "GoogleIabManager";
    private static GoogleIabManager instance;
    private final BillingClient billingClient = new BillingClient();
    /** Purchase tokens already handed to the game this session. */
    private final Set<String> askedTokens = new HashSet<>();

    public static synchronized GoogleIabManager getInstance() {
        if (instance == null) {
            instance = new GoogleIabManager();
        }
        return instance;
    }

    public List<Purchase> getPurchases() {
        return billingClient.queryPurchases(BillingClient.ProductType.INAPP);
    }

    public void queryInventory(Context ctx) {
        for (Purchase purchase : getPurchases()) {
            if (purchase.getAccountIdentifiers() != null) {
                continue; // bought for an SDK order: the next pay of its product or the reissue handler delivers it
            }
            synchronized (askedTokens) {
                if (!askedTokens.add(purchase.getPurchaseToken())) {
                    continue;
                }
            }
            String sku = purchase.getProducts().get(0);
            BlackLog.showLogI(TAG, "queryInventory found a purchase without SDK order: " + sku);
            new Thread(() -> payPromotion(sku)).start();
        }
    }

    /** Waits for the game's order of sku, then pays it; the pay flow finds the owned purchase. */
    private void payPromotion(String sku) {
        IabOrderInfo order = RechargeControl.makeIabOrderInfo(sku);
        Activity act = Core.getGameActivity();
        if (order == null || act == null) {
            BlackLog.showLogW(TAG, "no order for the purchase of " + sku);
            return;
        }
        act.runOnUiThread(() -> RechargeControl.startIabPay(act, order.getMoney(), order.getMoneyType(), order.getGameName(),
                order.getServerId(), order.getServerName(), order.getRoleId(), order.getRoleName(), order.getRoleLevel(),
                order.getGoodsId(), order.getGoodsName(), order.getGoodsDesc(), order.getProductId(), order.getProductName(),
                order.getCpTradeSn(), order.getExtData(), new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String orderId) {
                        BlackLog.showLogI(TAG, "purchase of " + sku + " delivered, order " + orderId);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        BlackLog.showLogE(TAG, "purchase of " + sku + " not delivered: " + errorInfo);
                    }

                    @Override
                    public void onCancel() {
                        BlackLog.showLogW(TAG, "purchase of " + sku + " not delivered: cancelled");
                    }
                }));
    }
}
