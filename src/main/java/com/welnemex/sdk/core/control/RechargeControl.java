/*
 * Drives in-app payment: it checks user and role, builds an IabOrderInfo, asks the server in
 * requestThirdPayUrl whether to pay through the store of AppConfig.marketChannel, a web page or a
 * choice dialog, obtains an SDK order id through submitSdkIabOrderTask and hands the order to that
 * store in startChannelPay. After a purchase, sendOrderToServerFlow alternates consuming it with
 * notifying the server on a worker thread and, on failure, starts OrderReissueHandler, a singleton
 * thread that resends the pay results held in per-store databases. Shared static state covers the
 * game's order listeners, the one-shot mOrderCallback and the second-based pay timestamps.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.gaa.sdk.iap.PurchaseData;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.config.AppConfig;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.db.OrderCallbackDbHelper;
import com.welnemex.sdk.core.data.entity.GameRoleEntity;
import com.welnemex.sdk.core.data.entity.RechargeEntity;
import com.welnemex.sdk.core.data.entity.ReportLogEntity;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.GoogleProductInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.amazon.AmazonApi;
import com.welnemex.sdk.core.thirdparty.amazon.extra.AmazonReceiptExtra;
import com.welnemex.sdk.core.thirdparty.amazon.iap.AmazonIapConsumer;
import com.welnemex.sdk.core.thirdparty.amazon.iap.AmazonIapDbHelper;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookCloudApi;
import com.welnemex.sdk.core.thirdparty.facebook.iap.FbCloudIabDbHelper;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabConsumer;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabDbHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabManager;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleSubscriptionNotifier;
import com.welnemex.sdk.core.thirdparty.hms.HmsApi;
import com.welnemex.sdk.core.thirdparty.onestore.OneStoreApi;
import com.welnemex.sdk.core.thirdparty.onestore.iab.OneStoreIabConsumer;
import com.welnemex.sdk.core.thirdparty.onestore.iab.OneStoreIabDbHelper;
import com.welnemex.sdk.core.thirdparty.samsung.SamsungApi;
import com.welnemex.sdk.core.thirdparty.samsung.iab.SamsungIabDbHelper;
import com.welnemex.sdk.core.thirdparty.thinking.ThinkingApi;
import com.welnemex.sdk.core.thirdparty.ug.UgApi;
import com.welnemex.sdk.core.ui.dialog.PayOptionDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.AppPackageInfo;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.OrderInfo;
import com.welnemex.sdk.frame.monitor.SubmitOrderMonitor;
import com.welnemex.sdk.frame.util.StringFormat;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class RechargeControl {

    private static final String TAG = "RechargeControl";
    /**
     * Epoch time in whole seconds, set only by startIabPay; reportOrderTime and reportPayTime
     * subtract it. Calling startIabPayAndOrderSn directly leaves the value from the previous pay,
     * or zero before any pay, so those costs then cover that whole span.
     */
    public static long startPayTime =0;
    /**
     * Epoch seconds at which the last SDK order id came back, written by reportOrderTime;
     * reportPayTime measures the store-side part of the pay from it.
     */
    public static long orderCallbackTime =0;
    /**
     * Epoch seconds of the last reportPayTime call; it is only logged and read nowhere else in
     * this class.
     */
    public static long paySuccessTime =0;

    /**
     * Calls the game's SubmitCpTradeSnListener on the caller's thread and waits for its OrderInfo.
     * It returns null in three cases: no listener has been set, the listener returns null, or the
     * returned order reports isIncomplete(). Only a complete order is wrapped into an
     * IabOrderInfo.
     */
    public static IabOrderInfo makeIabOrderInfo(String tradeSn) {
        if (mSubmitCpTradeSnListener == null) {
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  SubmitCpTradeSnListener == null");
            return null;
        }
        BlackLog.showLogE(TAG, "makeIabOrderInfo ->  submitRequestSync");
        OrderInfo orderInfo = mSubmitCpTradeSnListener.submitRequestSync(tradeSn);
        if (orderInfo == null) {
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  OrderInfo == null");
            return null;
        }
        CustomLog.showLogI("makeIabOrderInfo OrderInfo -> " + orderInfo.toString());
        if (orderInfo.isIncomplete()) {
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  orderInfo.isIncomplete() = true");
            return null;
        }
        return new IabOrderInfo(orderInfo);
    }

    /**
     * Posts a duplicate-order log with no result callback, so the outcome is never observed here.
     * A null error is sent as state -999 with message "NULL"; a null context sends nothing at all.
     */
    public static void sendPaySdKOrderIdDuplicateRequest(Context ctx, String productId, String productType, ErrorInfo error) {
        if (ctx == null) return;
        int errState = -999;
        String errMsg = "NULL";
        if (error != null) {
            errState = error.getState();
            errMsg = error.getMsg();
        }
        RechargeEntity.IabGoogleOrderDuplicateLogRequest request = new RechargeEntity.IabGoogleOrderDuplicateLogRequest(ctx, productId, productType, errState, errMsg);
        RequestControl.getInstance().doPost(request, null);
    }

    /**
     * submit cp trade sn listener
     */
    private static ISDK.SubmitCpTradeSnListener mSubmitCpTradeSnListener;

    /**
     * Replaces any earlier listener. Passing null makes makeIabOrderInfo(String) return null and
     * hasSubmitCpTradeSnListener return false.
     */
    public static void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener listener) {
        BlackLog.showLogI("setSubmitCpTradeSnFlow called");
        mSubmitCpTradeSnListener = listener;
    }

    public static boolean hasSubmitCpTradeSnListener() {
        return mSubmitCpTradeSnListener != null;
    }

    /**
     * Asks the server whether the current role meets the VIP rule and stores the answer in
     * GameRoleInfo. Nothing is sent when the role data is incomplete or the request carries no
     * user id. A server error stores false, while a cancel keeps whatever value was stored before.
     */
    public static void queryRoleVip(Context ctx) {
        BlackLog.showLogD("queryRoleVip come ");
        if (!GameRoleInfo.getInstance().getAllDataNotEmpty()) {
            BlackLog.showLogE(TAG, "RoleVipRequest AllDataNotEmpty false");
            return;
        }
        ReportLogEntity.LogRequest request = new GameRoleEntity.RoleVipRequest(ctx);
        if (!request.isHaveUserId()) {
            BlackLog.showLogE(TAG, "queryRoleVip user id is Empty");
            return;
        }
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BaseEntity.Response response = new BaseEntity.Response(data);
                // The compliance flag is exactly the response's success flag, so any non-success
                // state counts as not compliant.
                GameRoleInfo.getInstance().setRoleVipLevelCompliance(response.isSuccess());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(ErrorInfo error) {
                GameRoleInfo.getInstance().setRoleVipLevelCompliance(false);
            }
        });
    }

    /**
     * Starts a pay flow; the game name is always taken from the app label.
     */
    public static void startIabPay(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId,
                                   String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName,
                                   String cpTradeSn, String extData, ISDK.Callback<String> callback) {
        // Whole seconds, so two pays started within the same second share one start time.
        startPayTime = System.currentTimeMillis() / 1000;
        // A null order id makes ThirdPayTypeListener.channelPay submit a new SDK order before the
        // store purchase, except for Google subscriptions, which go to the store without one.
        startIabPayAndOrderSn(act, null,
                money,
                moneyType,
                AppPackageInfo.getAppNameLable(),
                serverId,
                serverName,
                roleId,
                roleName,
                roleLevel,
                goodsId,
                goodsName,
                goodsDesc,
                productId,
                productName,
                cpTradeSn,
                extData,
                callback
        );
    }

    /**
     * Validates the pay, builds the order and picks its route. When
     * GameConfig.getObtainChannelControl() is 1001, the server is always asked how to pay.
     * Otherwise, on the "google" channel, an existing Play purchase of the same product skips that
     * query and pays through Play at once. Every other case also asks the server. orderSn may be
     * null; a non-null value skips SDK order creation later.
     */
    public static void startIabPayAndOrderSn(Activity act, String orderSn, String money, String moneyType, String gameName, String serverId, String serverName, String roleId,
                                             String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName,
                                             String cpTradeSn, String extData, ISDK.Callback<String> callback) {

        BlackLog.showLogD(TAG, "startIabPayAndOrderSn ->  "  + "TempData.MarketChannel: "
                + AppConfig.marketChannel + "; "
                + " GameConfig.getObtainChannelControl(): " + GameConfig.getObtainChannelControl()
        );
        // Throughout the class a product id starting with "sub_" marks a subscription. Only
        // "onestore" rejects subscriptions at this early point; other channels accept them or
        // reject them later in startChannelPay.
        switch (AppConfig.marketChannel) {
            case "web":
                break;
            case "onestore":
                if (productId.startsWith("sub_")) {
                    BlackLog.showLogE(TAG, "startIabPayAndOrderSn ->  The ONEStore does not support subscriptions");
                    callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS); return;
                }
                break;
            case "amazon":
                break;
            case "samsung":
                break;
            case "google":
                break;

        }

        // The user id must be known before any order is built, since the SDK order and server
        // requests are tied to that user.
        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            BlackLog.showLogE(TAG, "startIabPayAndOrderSn ->  userId == null | Empty ");
            callback.onError(SdkError.ERR_EMPTY_USER_ID);
            return;
        }
        // parseInt throws NumberFormatException for a null or non-numeric level, and nothing here
        // catches it. A parsed level of 0 or less is rejected: "12" passes, while "0" or "-3"
        // reports ERR_ROLE_LEVEL_INCONFORMITY.
        int roleLevelPay = Integer.parseInt(roleLevel);
        if (roleLevelPay <= 0) {
            BlackLog.showLogE(TAG, "startIabPayAndOrderSn ->  roleLevel <= 0");
            callback.onError(SdkError.ERR_ROLE_LEVEL_INCONFORMITY);
            return;
        }
        IabOrderInfo iabOrderInfo = new IabOrderInfo(
                money,
                moneyType,
                gameName,
                serverId,
                serverName,
                roleId,
                roleName,
                roleLevel,
                goodsId,
                goodsName,
                goodsDesc,
                productId,
                productName,
                cpTradeSn,
                extData
        );
        // The given order id, possibly null, decides later through hasOrderId() whether a new SDK
        // order must be requested.
        iabOrderInfo.setOrderId(orderSn);

        // With the value 1001, the Google pending-purchase scan below is skipped entirely and the
        // pay method always comes from the server.
        if (GameConfig.getObtainChannelControl() == 1001) {
            requestThirdPayUrl(act, iabOrderInfo, new ThirdPayTypeListener(act, iabOrderInfo, callback));
        } else {
            switch (AppConfig.marketChannel) {
                case "amazon":
                case "fbcloud":
                case "web":
                case "onestore":
                case "hms":
                case "samsung":
                    break;
                case "google":
                    // a pending Google Play purchase of the same product is paid through Google directly
                    List<Purchase> purchases = GoogleIabManager.getInstance().getPurchases();
                    // getPurchases may return null or be empty, and null purchases and empty
                    // product ids are skipped. The first purchase product equal to this order's
                    // product id wins.
                    if (purchases != null && purchases.size() > 0){
                        for (Purchase purchase : purchases){
                            if (purchase == null){ continue;}
                            List<String> productIds = purchase.getProducts();
                            for (String sku : productIds){
                                if (TextUtils.isEmpty(sku)) {  continue;  }
                                if (iabOrderInfo.getProductId().equals(sku)){
                                    BlackLog.showLogD(TAG, "GOOGLE promotion pay sku = " + sku );
                                    // The SDK order is created first so the Play purchase can
                                    // carry its order id. On success the one-shot mOrderCallback
                                    // is fired and cleared, then a "sub_" product starts a
                                    // subscription buy and any other product an in-app buy.
                                    submitSdkIabOrderTask(act, iabOrderInfo, new ISDK.Callback<String>() {
                                        @Override
                                        public void onSuccess(String orderId) {
                                            iabOrderInfo.setOrderId(orderId);
                                            if (mOrderCallback!=null){
                                                mOrderCallback.onSuccess(iabOrderInfo);
                                                mOrderCallback = null;
                                            }
                                            if (iabOrderInfo.getProductId().startsWith("sub_")) {
                                                GoogleApi.getInstance().startSubsBuy(act, iabOrderInfo, callback);
                                            } else {
                                                // Stores the order amount under "Sdk_Trade_Sn:" plus
                                                // the new order id just before the Play buy starts.
                                                // startChannelPay uses the same key for every in-app
                                                // store purchase.
                                                SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                                                GoogleApi.getInstance().startInAppBuy(act, iabOrderInfo, callback);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            if (callback != null) {
                                                callback.onCancel();
                                            }
                                        }

                                        @Override
                                        public void onError(ErrorInfo error) {
                                            if (callback != null) {
                                                callback.onError(error);
                                            }
                                        }
                                    });
                                    // Returning here keeps the matched purchase from also reaching
                                    // requestThirdPayUrl below, which would start a second pay
                                    // flow for the same order.
                                    return;
                                }
                            }
                        }
                    }
                    break;
            }
            // Reached by every non-Google channel, and by Google when no existing purchase matched
            // the product.
            requestThirdPayUrl(act, iabOrderInfo, new ThirdPayTypeListener(act, iabOrderInfo, callback));
        }
    }


    /**
     * Subscriptions never query the server and go straight to channelPay. For other products the
     * server response picks the route through its info key, compared case-insensitively: "md5"
     * gives channel pay, "rsa" the web page, and "all" the choice dialog. Any other key, or an
     * unsuccessful response, gives the web page when getObtainChannelControl() is 1001 and channel
     * pay otherwise. A cancelled or failed request runs payFallback.
     */
    private static void requestThirdPayUrl(Activity act, IabOrderInfo iabOrderInfo, PayTypeListener listener) {

        BlackLog.showLogD(TAG, "getThirdUrl  iabOrderInfo : " + iabOrderInfo.toString());
        if (iabOrderInfo.getProductId().startsWith("sub_")) {
            listener.channelPay();
            return;
        }

        RechargeEntity.GetProductInfoRequest request = new RechargeEntity.GetProductInfoRequest(act.getApplicationContext(), iabOrderInfo);
        // The suffix is taken once from the request and reused by the fallback and by every
        // response parser, so all web URLs built in this flow carry the same order parameters.
        String webUrlSuffix = request.getWebUrlSuffix();
        RequestControl.getInstance().doPostAndLoadingView(act, request, new ISDK.Callback<String>() {

            // The "web" channel always opens the special pay list URL with the order suffix. Every
            // other channel uses the 1001 rule: web pay with a URL from a response built without
            // data, otherwise channel pay.
            private void payFallback() {
                switch (AppConfig.marketChannel) {
                    case "web":
                        listener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.paySpecialListUrl(), webUrlSuffix));
                        return;
                    case "samsung":
                    case "hms":
                    case "onestore":
                    case "amazon":
                    case "google":
                    case "fbcloud":
                        break;
                }
                if (GameConfig.getObtainChannelControl() == 1001) {

                    RechargeEntity.GetProductInfoResponse response = new RechargeEntity.GetProductInfoResponse(null, webUrlSuffix);
                    String payUrl = response.getPayUrl();
                    listener.webPay(payUrl);
                } else {
                    listener.channelPay();
                }
            }

            @Override
            public void onSuccess(String data) {
                BlackLog.showLogD(TAG, "getThirdUrl  onSuccess  data: " + data);

                // For "web" only: empty data opens the special list page; a successful response
                // with UGC enabled calls ugcPay; a successful response whose pay URL passes
                // checkLink opens that URL. Any other web response falls through to the info-key
                // handling shared with the stores.
                switch (AppConfig.marketChannel) {
                    case "web":
                        if (TextUtils.isEmpty(data)) {
                            listener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.paySpecialListUrl(), webUrlSuffix));
                            return;
                        }

                        RechargeEntity.GetThirdUrlResponse responseData = new RechargeEntity.GetThirdUrlResponse(data, webUrlSuffix);
                        if (responseData.isSuccess()) {
                            if (responseData.getIsOpenUGC()) {
                                listener.ugcPay();
                                return;
                            }
                            String payUrl = responseData.getPayUrl();
                            BlackLog.showLogD(TAG, "GetThirdUrlResponseData pay_url = " + payUrl);
                            if (CheckUtil.checkLink(payUrl)) {
                                listener.webPay(payUrl);
                                return;
                            }
                        }
                        break;
                    case "samsung":
                    case "hms":
                    case "onestore":
                    case "amazon":
                    case "google":
                    case "fbcloud":
                        break;
                }

                RechargeEntity.GetProductInfoResponse response = new RechargeEntity.GetProductInfoResponse(data, webUrlSuffix);
                String payUrl = response.getPayUrl();

                // Both conditions are needed: a successful response with an empty info key goes to
                // the else branch. For example, state success with key "RSA" matches "rsa" and
                // opens payUrl in the web dialog.
                if (response.isSuccess() && !TextUtils.isEmpty(response.getInfoKey())) {
                    BlackLog.showLogD(TAG, "GetThirdUrlResponse payUrl = " + payUrl);
                    BlackLog.showLogD(TAG, "GetThirdUrlResponse getInfoKey = " + response.getInfoKey());
                        if (response.getInfoKey().equalsIgnoreCase("md5")) {
                            listener.channelPay();
                        }
                         else if (response.getInfoKey().equalsIgnoreCase("rsa")) {
                            listener.webPay(payUrl);
                        } else if (response.getInfoKey().equalsIgnoreCase("all")) {
                            listener.payChooseDialogPopup(payUrl);
                        } else {
                            if (GameConfig.getObtainChannelControl() == 1001) {
                                listener.webPay(payUrl);
                            } else {
                                listener.channelPay();
                            }
                        }
                } else {
                    if (GameConfig.getObtainChannelControl() == 1001) {
                        listener.webPay(payUrl);
                    } else {
                        listener.channelPay();
                    }
                }

            }

            @Override
            public void onCancel() {
                payFallback();
            }

            @Override
            public void onError(ErrorInfo error) {
                payFallback();
            }
        });
    }


    /**
     * Variant that uses GetThirdUrlRequest instead of GetProductInfoRequest. Its fallback always
     * ends in a web page, whatever getObtainChannelControl() returns. The choice dialog appears
     * only when the pay URL is a valid link and the response enables channel pay. Subscriptions
     * still go straight to channelPay.
     */
    private static void requestOfflineThirdPay(Activity act, IabOrderInfo iabOrderInfo, PayTypeListener listener) {

        BlackLog.showLogD(TAG, "getOffLineThirdUrl  iabOrderInfo : " + iabOrderInfo.toString());
        if (iabOrderInfo.getProductId().startsWith("sub_")) {
            listener.channelPay();
            return;
        }
        RechargeEntity.GetThirdUrlRequest request = new RechargeEntity.GetThirdUrlRequest(act.getApplicationContext(), iabOrderInfo);
        String webUrlSuffix = request.getWebUrlSuffix();
        RequestControl.getInstance().doPostAndLoadingView(act, request, new ISDK.Callback<String>() {

            private void payFallback() {
                switch (AppConfig.marketChannel) {
                    case "web":
                        listener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.paySpecialListUrl(), webUrlSuffix));
                        return;
                    case "amazon":
                    case "samsung":
                    case "hms":
                    case "onestore":
                    case "google":
                    case "fbcloud":
                        break;
                }

                // Unlike requestThirdPayUrl, the non-web fallback ignores the 1001 setting and
                // always opens the URL of a response built without data.
                RechargeEntity.GetThirdUrlResponse responseData = new RechargeEntity.GetThirdUrlResponse(null, webUrlSuffix);
                String payUrl = responseData.getPayUrl();
                listener.webPay(payUrl);
            }

            @Override
            public void onSuccess(String data) {
                BlackLog.showLogD(TAG, "offline:" + data);
                switch (AppConfig.marketChannel) {
                    case "web":
                        if (TextUtils.isEmpty(data)) {
                            listener.webPay(CheckUtil.checkLinkAndSpliceParameter(ApiUrls.paySpecialListUrl(), webUrlSuffix));
                            return;
                        }

                        RechargeEntity.GetThirdUrlResponse responseData = new RechargeEntity.GetThirdUrlResponse(data, webUrlSuffix);
                        if (responseData.isSuccess()) {
                            if (responseData.getIsOpenUGC()) {
                                listener.ugcPay();
                                return;
                            }
                            String payUrl = responseData.getPayUrl();
                            BlackLog.showLogD(TAG, "GetThirdUrlResponseData pay_url = " + payUrl);
                            if (CheckUtil.checkLink(payUrl)) {
                                listener.webPay(payUrl);
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }

                // The same data is parsed again here, so a web-channel response that failed the
                // checks above goes through the generic rules below.
                RechargeEntity.GetThirdUrlResponse response = new RechargeEntity.GetThirdUrlResponse(data, webUrlSuffix);

                String payUrl = response.getPayUrl();
                // Empty data still opens a web page with whatever URL the response provides,
                // rather than failing the pay.
                if (TextUtils.isEmpty(data)) {
                    listener.webPay(payUrl);
                } else {
                    if (response.isSuccess()) {
                        if (CheckUtil.checkLink(payUrl)) {
                            // The choice dialog needs both a URL that passes checkLink and channel
                            // pay enabled. A successful response that fails either check opens the
                            // web page directly, and so does any unsuccessful one.
                            if (response.getIsOpenChannelPay()) {
                                listener.payChooseDialogPopup(payUrl);
                                return;
                            } else {
                                listener.webPay(payUrl);
                            }
                        } else {
                            listener.webPay(payUrl);
                        }
                        BlackLog.showLogD(TAG, "GetThirdUrlResponse payUrl = " + payUrl);
                    } else {
                        listener.webPay(payUrl);
                    }
                }
            }

            @Override
            public void onCancel() {
                payFallback();
            }

            @Override
            public void onError(ErrorInfo error) {
                payFallback();
            }
        });
    }


    /**
     * The four routes the pay-method query can choose. The two query methods call exactly one of
     * them per response, or once through their fallback.
     */
    private interface PayTypeListener {
        void channelPay();

        void payChooseDialogPopup(String payUrl);

        void webPay(String payUrl);

        void ugcPay();
    }


    /**
     * Carries one pay attempt's activity, order and game callback. The order object is shared by
     * reference and gains its order id during the flow, so later calls on this listener see the id
     * set by earlier ones.
     */
    private static class ThirdPayTypeListener implements PayTypeListener {
        private final Activity act;
        private final IabOrderInfo iabOrderInfo;
        private final ISDK.Callback<String> callback;

        public ThirdPayTypeListener(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
            this.act = act;
            this.iabOrderInfo = iabOrderInfo;
            this.callback = callback;
        }

        @Override
        public void channelPay() {
            BlackLog.showLogI(TAG, "channelPay iabOrderInfo.hasOrderId() :" + iabOrderInfo.hasOrderId());
            // With an order id already set, the store purchase starts immediately. Without one,
            // every channel except "google" with a "sub_" product first submits an SDK order,
            // whose success starts the store purchase. For example, "google" with "sub_month"
            // makes both tests false and buys with no order id, while "amazon" with "sub_month"
            // submits an order first.
            if (iabOrderInfo.hasOrderId()) {
                startChannelPay(act, iabOrderInfo, callback);
            } else {
                if (!AppConfig.marketChannel.equalsIgnoreCase("google")
                        || !iabOrderInfo.getProductId().startsWith("sub_")) {
                    submitSdkIabOrder(iabOrderInfo);
                    return;
                }
                startChannelPay(act, iabOrderInfo, callback);

            }
        }

        @Override
        public void payChooseDialogPopup(final String payUrl) {
            // The dialog reports the chosen route as a string. "web" opens the URL only when
            // checkLink accepts it. Any other value goes through channelPay, which may create an
            // order and fire mOrderCallback there. Cancel and error go straight to the game
            // callback.
            PayOptionDialog.getInstance(act).setOrderInfo(iabOrderInfo, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    if ("web".equals(data)) {
                        if (CheckUtil.checkLink(payUrl)) {
                            webPay(payUrl);
                        }
                        // On the web route the one-shot order callback is fired with the current
                        // order and cleared, so later paths cannot fire it again.
                        if (mOrderCallback!=null){
                            mOrderCallback.onSuccess(iabOrderInfo);
                            mOrderCallback = null;
                        }

                    } else {
                        channelPay();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    if (callback != null) {
                        callback.onError(errorInfo);
                    }
                }
            }).show();
        }


        @Override
        public void webPay(String payUrl) {
            // The game callback goes to the web dialog, so the page's own outcome reaches the game
            // directly.
            WebDialog.getInstance(act).setUrl(payUrl, callback).show();
        }

        @Override
        public void ugcPay() {

        }

        /**
         * Looks up the Play listing for the product and rebuilds the order with the store's price
         * and currency code before submitting it. A missing product, an empty result, malformed
         * JSON or an unusable price submits the original order instead. The rebuilt order starts
         * without an order id.
         */
        public void submitSdkGPIabOrder(IabOrderInfo iabOrder) {
            BlackLog.showLogD(TAG, "submitSdkGPIabOrder ->  ");
            ArrayList<String> productIds = new ArrayList<String>();
            productIds.add(iabOrder.getProductId());

            GoogleApi.getInstance().getProducts(act, productIds, "inapp", new ISDK.Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> data) {
                    if (data != null && data.size() > 0) {
                        String productJson = data.get(iabOrder.getProductId());

                        try {
                            JSONObject json = new JSONObject(productJson);
                            String currencyCode = json.getString("price_currency_code");
                            String price = json.getString("price").trim();
                            BlackLog.showLogD(TAG, "currencyCode price:" + currencyCode + "=" + price);

                            // A non-negative start index keeps the text from that index on.
                            // Otherwise the text is cut at endNumIndex; a negative end index makes
                            // substring throw, which the catch below turns into submitting the
                            // original order.
                            int index = StringFormat.startNumIndex(price);
                            if (index >= 0) {
                                price = price.substring(index);
                            } else {
                                index = StringFormat.endNumIndex(price);
                                price = price.substring(0, index);
                            }
                            BlackLog.showLogD(TAG, "currencyCode2 price:" + currencyCode + "=" + price);
                            final IabOrderInfo pricedOrder = new IabOrderInfo(
                                    price,
                                    currencyCode,
                                    iabOrder.getGameName(),
                                    iabOrder.getServerId(),
                                    iabOrder.getServerName(),
                                    iabOrder.getRoleId(),
                                    iabOrder.getRoleName(),
                                    iabOrder.getRoleLevel(),
                                    iabOrder.getGoodsId(),
                                    iabOrder.getGoodsName(),
                                    iabOrder.getGoodsDesc(),
                                    iabOrder.getProductId(),
                                    iabOrder.getProductName(),
                                    iabOrder.getCpTradeSn(),
                                    iabOrder.getExtData()
                            );
                            // The submission is posted to the UI thread because
                            // submitSdkIabOrderTask shows a loading view on act. The cancel and
                            // error branches below call it on whatever thread delivered them.
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    submitSdkIabOrder(pricedOrder);
                                }
                            });
                            return;
                        } catch (Exception e) {
                            BlackLog.showLogD(TAG, "submitSdkGPIabOrder -> 2 :" + e.toString());

                            e.printStackTrace();
                        }
                    }
                    BlackLog.showLogD(TAG, "submitSdkGPIabOrder -> 3 ");
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitSdkIabOrder(iabOrder);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    submitSdkIabOrder(iabOrder);
                }

                @Override
                public void onError(ErrorInfo error) {
                    submitSdkIabOrder(iabOrder);
                }
            });
        }

        /**
         * On success it stores the order id on the order, reports the time since startPayTime,
         * sends a createOrder event and starts the store purchase, then fires and clears
         * mOrderCallback. The store pay therefore begins before the one-shot callback runs. Cancel
         * and error reach the game callback only.
         */
        public void submitSdkIabOrder(IabOrderInfo iabOrder) {
            BlackLog.showLogI(TAG, "submitSdkIabOrder");
            RechargeControl.submitSdkIabOrderTask(act, iabOrder, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    BlackLog.showLogI(TAG, "submitSdkIabOrder onSuccess orderId:" + data);

                    iabOrder.setOrderId(data);
                    RechargeControl.reportOrderTime(act, iabOrder);
                    ThinkingApi.getInstance().createOrder(data, iabOrder.getMoneyType(), iabOrder.getMoney(), iabOrder.getProductName(), iabOrder.getProductId());
                    startChannelPay(act, iabOrder, callback);
                    if (mOrderCallback !=null){
                        mOrderCallback.onSuccess(iabOrder);
                        mOrderCallback = null;
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }

                }

                @Override
                public void onError(ErrorInfo error) {
                    BlackLog.showLogI(TAG, "submitSdkIabOrder onError ");
                    if (callback != null) {
                        callback.onError(error);
                    }

                }
            });
        }

    }

    /**
     * Starts the pay flow of the current market channel for an order that already has an sdk order id.
     */
    private static void startChannelPay(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback<String> callback) {
        BlackLog.showLogI(TAG, "startChannelPay called -> TempData.MarketChannel:" + AppConfig.marketChannel);
        // Subscriptions use the store's subscription API on "google", "hms" and "samsung".
        // "onestore", "amazon" and "fbcloud" answer a "sub_" product with an error instead of
        // buying. Every in-app buy first stores the amount under the "Sdk_Trade_Sn:" key. Channels
        // not listed, "web" among them, report onCancel.
        switch (AppConfig.marketChannel) {
            case "google":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    GoogleApi.getInstance().startSubsBuy(act, iabOrderInfo, callback);
                } else {
                    SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    GoogleApi.getInstance().startInAppBuy(act, iabOrderInfo, callback);
                }
                break;
            case "onestore":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    BlackLog.showLogE(TAG, "submitSdkIabOrder() ->  The ONEStore does not support subscriptions");
                    callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS);
                } else {
                    SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    OneStoreApi.getInstance().startInAppBuy(act, iabOrderInfo, callback);
                }
                break;
            case "amazon":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    BlackLog.showLogE(TAG, "submitSdkIabOrder() ->  The Amazon does not support subscriptions");
                    callback.onError(SdkError.ERR_AMZ_PAY_NOT_SUPPORT_SUBS);
                } else {
                    SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    AmazonApi.getInstance().startInAppBuy(act, iabOrderInfo, callback);
                }
                break;
            case "fbcloud":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    BlackLog.showLogE(TAG, "submitSdkIabOrder() ->  The Amazon does not support subscriptions");
                    callback.onError(SdkError.ERR_AMZ_PAY_NOT_SUPPORT_SUBS);
                } else {
                    SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    FacebookCloudApi.getInstance().startInAppPay(act, iabOrderInfo, callback);
                }
                break;
            case "hms":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    HmsApi.getInstance().startSubsPay(act, iabOrderInfo, callback);
                } else {
                    SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    HmsApi.getInstance().startInAppPay(act, iabOrderInfo, callback);
                }
                break;
            case "samsung":
                if (iabOrderInfo.getProductId().startsWith("sub_")) {
                    SamsungApi.getInstance().startSubsPay(act, iabOrderInfo, callback);
                } else {
                    SharedPreferencesControl.putString(act, "Sdk_Trade_Sn:" + iabOrderInfo.getOrderId(), iabOrderInfo.getMoney());
                    SamsungApi.getInstance().startInAppPay(act, iabOrderInfo, callback);
                }
                break;
            default:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }
    }

    /**
     * get product id from remote server
     */
    public static void getProductIds(final Context ctx) {
        // On a successful response the product id list replaces the sku list in GoogleProductInfo,
        // and a Play inventory query starts for ctx. Failures and cancels are ignored, so the
        // previous sku list stays in place.
        RechargeEntity.ProductIdListRequest request = new RechargeEntity.ProductIdListRequest(ctx);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                RechargeEntity.ProductIdListResponse response = new RechargeEntity.ProductIdListResponse(data);
                if (response.isSuccess()) {
                    GoogleProductInfo.getInstance().setSkuList(response.getProductIdList());
                    GoogleIabManager.getInstance().queryInventory(ctx);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(ErrorInfo error) {
            }
        });
    }

    /**
     * Always queries "inapp" products. The game callback is wrapped so results are forwarded first
     * and logged afterwards. With AppConfig.ugEnabled, UgApi is asked first; an error with state 2
     * retries through the current store, while any other error or a cancel is forwarded as is.
     */
    public static void getProducts(Activity act, ArrayList<String> productIDs, ISDK.Callback<HashMap<String, String>> callback) {
        ISDK.Callback<HashMap<String, String>> newCallback = new ISDK.Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
                // Entries are logged as key=value with a trailing separator, so a map holding only
                // "p1" mapped to "v" logs "getProducts Callback.onSuccess() -> {p1=v, }".
                StringBuilder builder = new StringBuilder("getProducts Callback.onSuccess() -> ");
                if (data == null) {
                    builder.append("null");
                } else {
                    Set<String> keys = data.keySet();
                    builder.append('{');
                    if (keys != null && keys.size() > 0) {
                        for (String key : keys) {
                            String value = data.get(key);
                            builder.append(key);
                            builder.append('=');
                            builder.append(value);
                            builder.append(", ");
                        }
                    }
                    builder.append('}');
                }
                BlackLog.showLogI(TAG, builder);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                BlackLog.showLogI(TAG, "getProducts Callback.onCancel()");
            }

            @Override
            public void onError(ErrorInfo error) {
                if (callback != null) {
                    callback.onError(error);
                }
                BlackLog.showLogI(TAG, "getProducts Callback.onError() -> ", error);
            }
        };
        if (AppConfig.ugEnabled) {
            UgApi.getInstance().getProducts(act, productIDs, "inapp", new ISDK.Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> data) {
                    newCallback.onSuccess(data);
                }

                @Override
                public void onCancel() {
                    newCallback.onCancel();
                }

                @Override
                public void onError(ErrorInfo error) {
                    // State 2 is the only UgApi error that falls back to the store query; every
                    // other state reaches the game.
                    if (error.getState() == 2) {
                        queryChannelProducts(act, productIDs, "inapp", newCallback);
                    } else {
                        newCallback.onError(error);
                    }
                }
            });
        } else {
            queryChannelProducts(act, productIDs, "inapp", newCallback);
        }
    }

    /**
     * Same flow as the in-app overload, but the given productType goes to UgApi and to the store
     * query, so subscriptions can be looked up too.
     */
    public static void getProducts(Activity act, ArrayList<String> productIDs, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        ISDK.Callback<HashMap<String, String>> newCallback = new ISDK.Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
                StringBuilder builder = new StringBuilder("getProducts Callback.onSuccess() -> ");
                if (data == null) {
                    builder.append("null");
                } else {
                    Set<String> keys = data.keySet();
                    builder.append('{');
                    if (keys != null && keys.size() > 0) {
                        for (String key : keys) {
                            String value = data.get(key);
                            builder.append(key);
                            builder.append('=');
                            builder.append(value);
                            builder.append(", ");
                        }
                    }
                    builder.append('}');
                }
                BlackLog.showLogI(TAG, builder);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                BlackLog.showLogI(TAG, "getProducts Callback.onCancel()");
            }

            @Override
            public void onError(ErrorInfo error) {
                if (callback != null) {
                    callback.onError(error);
                }
                BlackLog.showLogI(TAG, "getProducts Callback.onError() -> ", error);
            }
        };
        if (AppConfig.ugEnabled) {
            UgApi.getInstance().getProducts(act, productIDs, productType, new ISDK.Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> data) {
                    newCallback.onSuccess(data);
                }

                @Override
                public void onCancel() {
                    newCallback.onCancel();
                }

                @Override
                public void onError(ErrorInfo error) {
                    if (error.getState() == 2) {
                        queryChannelProducts(act, productIDs, productType, newCallback);
                    } else {
                        newCallback.onError(error);
                    }
                }
            });
        } else {
            queryChannelProducts(act, productIDs, productType, newCallback);
        }
    }

    /**
     * Queries product details from the store of the current market channel.
     */
    private static void queryChannelProducts(Activity act, ArrayList<String> productIDs, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        // "onestore" and "amazon" ignore productType and always run their in-app query. Channels
        // without a case, including "web" and "fbcloud", report onCancel, so the callback must not
        // be null.
        switch (AppConfig.marketChannel) {
            case "google":
                GoogleApi.getInstance().getProducts(act, productIDs, productType, callback);
                break;
            case "onestore":
                OneStoreApi.getInstance().queryInAppProducts(act, productIDs, callback);
                break;
            case "amazon":
                AmazonApi.getInstance().queryInAppProducts(act, productIDs, callback);
                break;
            case "hms":
                HmsApi.getInstance().getProducts(act, productIDs, productType, callback);
                break;
            case "samsung":
                SamsungApi.getInstance().getProducts(act, productIDs, productType, callback);
                break;
            default:
                callback.onCancel();
                break;
        }
    }

    /**
     * Checks whether the given order id equals the last order id saved after a successful pay.
     */
    public static boolean checkIsDuplicateSDKOrderId(Context ctx, String developerPayload) {
        // Only the latest saved id is kept, so an id repeated from an earlier pay is not detected.
        // developerPayload must not be null, since equals is called on it.
        String lastPlatformOrderId = SharedPreferencesControl.getString(ctx, "LastPlatformOrderId_With_GooglePlay", "");
        BlackLog.showLogD(TAG, "checkIsDuplicateSDKOrderId -> developerPayload:" + developerPayload + " lastPlatformOrderId:" + lastPlatformOrderId);
        return developerPayload.equals(lastPlatformOrderId);
    }


    /**
     * Saves the order id of the current successful pay for a later duplication check.
     */
    public static void saveCurrentSuccessfulSDKOrderId(Context ctx, String developerPayloadOrSdkOrderId) {
        BlackLog.showLogD(TAG, "saveCurrentSuccessfulSDKOrderId -> developerPayloadOrSdkOrderId:" + developerPayloadOrSdkOrderId);
        // Overwrites the single saved id that checkIsDuplicateSDKOrderId compares against.
        SharedPreferencesControl.putString(ctx, "LastPlatformOrderId_With_GooglePlay", developerPayloadOrSdkOrderId);
    }


    /**
     * Sends a pay result to the sdk server and reports the paid amount on success.
     *
     * @param ctx
     * @param iabPayData       the pay result to send
     * @param clearSavedProduct whether to clear the saved entry of the product on success
     * @return the response state, 1 on success
     */

    public static int sendOrderToSdkServer(Context ctx, RechargeEntity.IabPayResultRequest iabPayData, boolean clearSavedProduct) {
        // A null request returns 0 without any network traffic.
        if (iabPayData == null) {
            return 0;
        }

        String sdkOrderId = iabPayData.getOrderId();
        RechargeEntity.IabPayResultRequest request = iabPayData;

        // Blocking request. In this class it is called only from worker threads and from consume
        // completion callbacks, never from a UI callback.
        String response = NetworkUtil.doRequest(request);
        BlackLog.showLogD(TAG, "sendOrderToSdkServer response :" + response);
        BaseEntity.Response notifyResponse = new BaseEntity.Response(response);
        boolean notifyResult = notifyResponse.isSuccess();
        // The raw state is returned, not just the success flag, because callers react to specific
        // states such as 107, 106, 102 or 108 by consuming the purchase and sending again.
        int resultState = notifyResponse.getState();
        if (notifyResult) {
            BlackLog.showLogI(TAG, "sendOrderToSdkServer -> notify success");
            if (clearSavedProduct) {
                // Clears the saved "iab_" entry of the product by storing an empty string; both
                // callers in this class pass false.
                SharedPreferencesControl.putString(ctx, "iab_" + iabPayData.getProductId(), "");
            }


            final String productId = iabPayData.getProductId();
            // The "sub_" prefix decides whether reportPayEvent asks the server for a subscription
            // amount or an in-app amount.
            if (!TextUtils.isEmpty(productId) && productId.startsWith("sub_")) {
                reportPayEvent(ctx, sdkOrderId, true);
            } else {
                reportPayEvent(ctx, sdkOrderId, false);
            }
        } else {
            BlackLog.showLogE(TAG, "sendOrderToSdkServer -> notify fail");
            int errState = 0;
            String errMsg = "";
            ErrorInfo error = notifyResponse.getError();
            if (error != null) {
                errState = error.getState();
                errMsg = error.getMsg();
            }
            // Failures are logged to the server synchronously on the same thread; a response
            // without an error object is logged with state 0 and an empty message.
            RechargeControl.sendPayRequestLogData(ctx, iabPayData, errState, errMsg);
        }
        return resultState;
    }

    /**
     * One-shot listener set by starJumpPayTask. The first path that creates an SDK order, or the
     * dialog's web choice, calls it with the order and sets it back to null. It is a plain static
     * field, so a newer starJumpPayTask call replaces a listener that has not fired yet.
     */
    private static ISDK.Callback<IabOrderInfo> mOrderCallback;
    /**
     * Starts a pay flow for an order completed by the submit cp order listener.
     *
     * @param orderInfo the order to pay
     * @param callback  notified once the sdk order has been created
     */
    public static void starJumpPayTask(final OrderInfo orderInfo, ISDK.Callback<IabOrderInfo> callback) {
        // Stored before the order lookup, so it stays set even when the lookup fails and the
        // method returns early.
        mOrderCallback = callback;
        // The listener lookup runs on the caller's thread; only the start of the pay is moved to
        // the UI thread below.
        final IabOrderInfo iabOrderInfo = makeIabOrderInfo(orderInfo);

        if (iabOrderInfo == null) {
            BlackLog.showLogW(TAG, "Jump pay fail IabOrderInfo = null ~");
            return;
        }

        // Without a game activity nothing is started, and the stored mOrderCallback is not called.
        if (Core.getGameActivity()!= null) {
            Core.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (iabOrderInfo != null) {
                        // The game callback is null here, so mOrderCallback is the only notice
                        // this caller gets. startIabPay also resets startPayTime.
                        RechargeControl.startIabPay(Core.getGameActivity(), iabOrderInfo.getMoney()
                                , iabOrderInfo.getMoneyType(), iabOrderInfo.getGameName(), iabOrderInfo.getServerId(), iabOrderInfo.getServerName()
                                , iabOrderInfo.getRoleId(), iabOrderInfo.getRoleName(), iabOrderInfo.getRoleLevel(), iabOrderInfo.getGoodsId()
                                , iabOrderInfo.getGoodsName(), iabOrderInfo.getGoodsDesc(), iabOrderInfo.getProductId(), iabOrderInfo.getProductName()
                                , iabOrderInfo.getCpTradeSn(), iabOrderInfo.getExtData(), null);
                    }
                }
            });
        }
    }

    private static ISDK.SubmitCpOrderListener submitCpOrderListener = null;
    /**
     * Calls the game's SubmitCpOrderListener synchronously. It returns null when no listener is
     * set, when the listener returns null, or when isCpOrderComplete() is false. The IabOrderInfo
     * is built from the orderInfo passed in.
     */
    public static IabOrderInfo makeIabOrderInfo(OrderInfo orderInfo) {

        if (submitCpOrderListener == null) {
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  submitCpOrderListener == null");
            return null;
        }

        BlackLog.showLogE(TAG, "makeIabOrderInfo ->  getJumpPayOrderInfo");

        OrderInfo cpOrderInfo = submitCpOrderListener.submitOrderSync(orderInfo);
        if (cpOrderInfo == null) {
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  OrderInfo == null");
            return null;
        }

        CustomLog.showLogD("makeIabOrderInfo cpOrderInfo -> " + cpOrderInfo.toString());
        if (!orderInfo.isCpOrderComplete()) {
            BlackLog.showLogE(TAG, "makeIabOrderInfo ->  orderInfo.isIncomplete() = true");
            return null;
        }
        return new IabOrderInfo(orderInfo);
    }

    public static boolean hasJumpPayListener() {
        return submitCpOrderListener != null;
    }

    /**
     * Replaces any earlier listener; null makes makeIabOrderInfo(OrderInfo) return null and
     * hasJumpPayListener false.
     */
    public static void setSubmitCpOrderListener(ISDK.SubmitCpOrderListener listener) {
        BlackLog.showLogI("setSubmitCpOrderListener called");
        submitCpOrderListener = listener;
    }

    /**
     * Changes a subscription through Google Play; web, ONE store and Amazon report that
     * subscriptions are not supported.
     *
     * @param oldPurchaseToken purchase token of the current subscription
     */
    public static void startSubChangeOrder(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId,
                                           String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName,
                                           String cpTradeSn, String extData, String oldPurchaseToken, ISDK.Callback<String> callback) {
        // Only "web", "onestore" and "amazon" are rejected; every other channel, listed or not,
        // continues to the GoogleApi call below.
        switch (AppConfig.marketChannel) {
            case "web":
                BlackLog.showLogE(TAG, "startSubChangeOrder() ->  The web does not support subscriptions");
                callback.onError(SdkError.ERR_WEB_PAY_NOT_SUPPORT_SUBS);  return;
            case "onestore":
                    BlackLog.showLogE(TAG, "startSubChangeOrder() ->  The ONE store does not support subscriptions");
                    callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS);  return;
            case "amazon":
                    BlackLog.showLogE(TAG, "startSubChangeOrder() ->  The amazon store does not support subscriptions");
                    callback.onError(SdkError.ERR_AMZ_PAY_NOT_SUPPORT_SUBS); return;
            case "google":
                break;

        }

        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            BlackLog.showLogE(TAG, "startSubChangeOrder() ->  userId == null | Empty ");
            callback.onError(SdkError.ERR_EMPTY_USER_ID);
            return;
        }

        // Unlike startIabPayAndOrderSn, the role level is not parsed or checked, and no SDK order
        // id is requested before the change starts.
        final IabOrderInfo orderInfo = new IabOrderInfo(money, moneyType, gameName, serverId, serverName, roleId, roleName,
                roleLevel, goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData);
        GoogleApi.getInstance().startSubChangeOrder(act, orderInfo, oldPurchaseToken, callback);

    }

    /**
     * Shows the subscription price change tips through Google Play; web, ONE store and Amazon
     * report that subscriptions are not supported.
     */
    public static void subPriceChangeTipsPopUp(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId,
                                               String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName,
                                               String cpTradeSn, String extData, ISDK.Callback<String> callback) {
        // Rejects the same three channels as startSubChangeOrder; the rest continue to the
        // GoogleApi call.
        switch (AppConfig.marketChannel) {
            case "web":
                BlackLog.showLogE(TAG, "subPriceChangeTipsPopUp() ->  The Web does not support subscriptions");
                callback.onError(SdkError.ERR_WEB_PAY_NOT_SUPPORT_SUBS);  return;
            case "onestore":
                    BlackLog.showLogE(TAG, "subPriceChangeTipsPopUp() ->  The ONE store does not support subscriptions");
                    callback.onError(SdkError.ERR_OS_PAY_NOT_SUPPORT_SUBS);return;
            case "amazon":
                    BlackLog.showLogE(TAG, "subPriceChangeTipsPopUp() ->  The Amazon does not support subscriptions");
                    callback.onError(SdkError.ERR_AMZ_PAY_NOT_SUPPORT_SUBS);return;
            case "google":
                break;
        }

        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            BlackLog.showLogE(TAG, "startPay() ->  userId == null | Empty ");
            callback.onError(SdkError.ERR_EMPTY_USER_ID);
            return;
        }

        // The order only carries product and role data to the price-change tips; no order id is
        // set on it.
        final IabOrderInfo orderInfo = new IabOrderInfo(money, moneyType, gameName, serverId, serverName, roleId, roleName,
                roleLevel, goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, extData);
        GoogleApi.getInstance().startTipsSubPriceChange(act, orderInfo, callback);

    }

    /**
     * Posts a SubmitOrderRequest with a loading view on act. Empty data reports ERR_RESPONSE_NULL,
     * and a non-success response reports that response's error. On success the order id is set on
     * iabOrder, SubmitOrderMonitor observers run, then the callback gets the id. With a null
     * callback the response is not parsed, so the id stays unset and no monitor runs.
     */
    public static void submitSdkIabOrderTask(final Activity act, final IabOrderInfo iabOrder, final ISDK.Callback<String> callback) {

        BlackLog.showLogI(TAG, "submitSdkIabOrderTask called");
        final RechargeEntity.SubmitOrderRequest request =
                new RechargeEntity.SubmitOrderRequest(act, iabOrder);

        RequestControl.getInstance().doPostAndLoadingView(act, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    if (callback != null) {
                        callback.onError(SdkError.ERR_RESPONSE_NULL);
                    }
                } else {
                    BaseEntity.Response response = new BaseEntity.Response(data);
                    if (response.isSuccess()) {
                        if (callback != null) {
                            RechargeEntity.SubmitOrderResponse responseData = new RechargeEntity.SubmitOrderResponse(data);
                            String orderId = responseData.getOrder();
                            iabOrder.setOrderId(orderId);
                            // Monitors run before the caller's callback, so they already see the
                            // new order id on iabOrder.
                            SubmitOrderMonitor.forEach(iabOrder);
                            callback.onSuccess(orderId);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.getError());
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Sends the pay result to the sdk server on a worker thread, letting the listener consume the
     * purchase between attempts; a result that could not be sent is left to the order reissue handler.
     *
     * @param activity
     * @param request    the pay result to send
     * @param iabPayData the order reported to the listener on success
     * @param callback
     */
    public static void sendOrderToServerFlow(final Activity activity, final RechargeEntity.IabPayResultRequest request, final IabOrderInfo iabPayData, final SendOrderListener callback) {
        // The listener is used without a null check on every path, starting here.
        if (request == null) {
            callback.onFail(SdkError.ERR_PAY_RESULT_REQUEST_NULL);
            return;
        }
        // The worker owns a lock and a pause flag. purchaseConsume posts the listener's consume
        // step to the UI thread and marks the worker paused. The listener wakes it by calling
        // resume() on the ConsumeListener, and waitWhilePaused gives up after five seconds.
        Thread thread = new Thread() {
            private final Object lock = new Object();
            // Set by pauseThread on the worker and cleared by resumeThread on whatever thread the
            // listener calls resume from.
            private boolean pause = false;
            final ConsumeListener consumeListener = new ConsumeListener() {
                @Override
                public void resume() {
                    resumeThread();
                }
            };

            // Polls the order status after the result was accepted. It waits one second, then
            // makes up to three attempts, each one second after the previous wait. Each failed
            // attempt calls onError. If all three fail, about 4.5 seconds plus request time have
            // passed, and onSuccess then gets a response parsed from a fixed JSON whose state is
            // 1.
            private void queryOrderResult(Activity activity, IabOrderInfo iabOrderInfo, ISDK.Callback<ReportLogEntity.LogResponse> callback) {
                int i = 3;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ReportLogEntity.LogResponse responseData = null;
                boolean querySuccess = false;
                do {
                    --i;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String data  = null;
                    RechargeEntity.QueryOrderRequest request = null;
                    // A product id that is empty or lacks the "sub_" prefix queries the in-app
                    // order; only "sub_" products query as a subscription.
                    if ((TextUtils.isEmpty(iabOrderInfo.getProductId())) || (!iabOrderInfo.getProductId().startsWith("sub_"))) {
                        request = new RechargeEntity.QueryOrderRequest(activity, iabOrderInfo.getUserId(), iabOrderInfo.getOrderId(), false);
                    } else {
                        request = new RechargeEntity.QueryOrderRequest(activity, iabOrderInfo.getUserId(), iabOrderInfo.getOrderId(), true);
                    }
                    data = NetworkUtil.doRequest(request);
                    BlackLog.showLogD("getInAppOrderQueryResult url:" + request.getRequestUrl() + "    --request:" + request.buildRequestParams());
                    BlackLog.showLogD("getInAppOrderQueryResult url:" + request.getRequestUrl() + "    --result:" + data);
                    if (TextUtils.isEmpty(data)) {
                        callback.onError(SdkError.ERR_RESPONSE_NULL);
                    } else {
                        BaseEntity.Response response = new BaseEntity.Response(data);
                        if (response.isSuccess()) {
                            querySuccess = true;
                            responseData = new ReportLogEntity.LogResponse(data);
                            callback.onSuccess(responseData);
                        } else {
                            callback.onError(response.getError());
                        }
                    }
                } while ((!querySuccess) && (i > 0));

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Reached only when every attempt failed; the fixed response lets the caller's
                // onSuccess run as it does after a successful query.
                if (!querySuccess) {
                    String fakeData = "{\"state\":1,\"message\":\"Order Notification Game Success\",\"data\":[]}";
                    responseData = new ReportLogEntity.LogResponse(fakeData);
                    callback.onSuccess(responseData);
                }
            }

            // The pause flag is set after the post, so the following waitWhilePaused blocks until
            // resume() is called or five seconds pass.
            void purchaseConsume() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.purchaseConsume(consumeListener);
                    }
                });
                pauseThread();
            }

            @Override
            public void run() {
                String type = request.getPayType();
                // Allows at most two rounds: the first decrements it to 1, the second to 0, and
                // the loop test then stops.
                int try_time = 2;
                boolean state = false;

                do {
                    try_time--;
                    // Every round asks the listener to consume before sending, then waits for its
                    // resume.
                    purchaseConsume();
                    waitWhilePaused();
                    try {
                        BlackLog.showLogD("sendOrderToSdkServer start");
                        int responseState = sendOrderToSdkServer(activity, request, false);
                        // Only state 1 counts as delivered; every other state, including the
                        // store-specific ones below, leaves state false.
                        state = (1 == responseState);
                        if (!state) {
                            BlackLog.showLogE("google sub notifyResult send state:" + state);
                            BlackLog.showLogE(TAG, "Time - Start2 = " + System.currentTimeMillis() + " platformOrderId:" + request.getOrderId());
                            int iType = -1;
                            // Maps the pay type to an index for the switch below; a type not
                            // listed keeps -1 and triggers no extra consume.
                            switch (type) {
                                case "google":
                                    iType = 0;
                                    break;
                                case "onestore":
                                    iType = 1;
                                    break;
                                case "amazon":
                                    iType = 2;
                                    break;
                                case "samsung":
                                    iType = 3;
                                    break;
                                case "web":
                                    iType = 4;
                                    break;
                            }
                            // Each store has one state that triggers an extra consume before the
                            // next round: 107 for Google in-app, 106 for "onestore", 102 for
                            // "amazon", 108 for "samsung". Google "sub_" products never consume
                            // here.
                            switch (iType) {
                                case 0:
                                    if (request.getProductId().startsWith("sub_")) {
                                    } else {
                                        if (107 == responseState) {
                                            purchaseConsume();
                                        }
                                    }
                                    break;
                                case 1:
                                    if (106 == responseState) {
                                        purchaseConsume();
                                    }
                                    break;
                                case 2:
                                    if (102 == responseState) {
                                        purchaseConsume();
                                    }
                                    break;
                                case 3:
                                    if (108 == responseState) {
                                        purchaseConsume();
                                    }
                                    break;
                            }
                        } else if (state){
                            BlackLog.showLogE(TAG, "Time - Start = " + System.currentTimeMillis() +" platformOrderId:" + request.getOrderId());
                            // On delivery the order status is polled, and the listener's onSuccess
                            // runs only for a response whose isSuccess() is true.
                            queryOrderResult(activity,iabPayData, new ISDK.Callback<ReportLogEntity.LogResponse>() {
                                @Override
                                public void onSuccess(ReportLogEntity.LogResponse data) {
                                    BlackLog.showLogD(TAG, "getOrderQueryResult - onSuccess" + data.getRawResponse());
                                    if (data.isSuccess()){
                                        callback.onSuccess(iabPayData);
                                        BlackLog.showLogE(TAG, "Time - End = " + System.currentTimeMillis());
                                    }
                                }
                                @Override
                                public void onCancel() {
                                    BlackLog.showLogW(TAG, "getOrderQueryResult - onCancel");
                                }
                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                    BlackLog.showLogE(TAG, "getOrderQueryResult - onError error:" + errorInfo.toString());
                                }
                            });
                        }
                    } catch (Exception e) {
                        // An exception in a round is logged to the server with state -6008, and
                        // the loop runs again while rounds remain.
                        BlackLog.showLogE("google sub notifyResult send :" + e.toString());
                        sendPayRequestLogData(activity.getApplicationContext(), request, -6008, "NotifySDKServer Exception");
                        e.printStackTrace();
                    }
                } while (!state && try_time > 0);

                // On delivery the stored pay result is deleted from its store's database, so
                // OrderReissueHandler will not resend it. Google "sub_" products and "web" delete
                // nothing. This mapping puts "fbcloud" at 4 and "web" at 5, unlike the one inside
                // the loop.
                if (state) {
                    BlackLog.showLogD("pay result is successfully sent to the server this time,now delete it from the db");

                    try {
                        int iType = -1;
                        switch (type) {
                            case "google":
                                iType = 0;
                                break;
                            case "onestore":
                                iType = 1;
                                break;
                            case "amazon":
                                iType = 2;
                                break;
                            case "samsung":
                                iType = 3;
                                break;
                            case "fbcloud":
                                iType = 4;
                                break;
                            case "web":
                                iType = 5;
                                break;
                        }

                        switch (iType) {
                            case 0:
                                if (request.getProductId().startsWith("sub_")) {
                                } else {
                                    new GoogleIabDbHelper(activity).delete(request);
                                }
                                break;
                            case 1:
                                new OneStoreIabDbHelper(activity).delete(request);
                                break;
                            case 2:
                                new AmazonIapDbHelper(activity).delete(request);
                                break;
                            case 3:
                                new SamsungIabDbHelper(activity).delete(request);
                                break;
                            case 4:
                                new FbCloudIabDbHelper(activity).delete(request);
                                break;
                            case 5:
                                break;
                        }

                    } catch (Exception e) {
                        // A failed delete is only printed; the server already has the result, and
                        // a remaining row can be picked up again by the reissue pass.
                        e.printStackTrace();
                    }
                } else {
                    // For a "sub_" product, the purchase JSON and signature go to
                    // GoogleSubscriptionNotifier whatever the pay type. After that, every failure
                    // starts the reissue handler, logs state -6009 and reports
                    // ERR_PAY_CALLBACK_RESPONSE_FAIL.
                    if (request.getProductId().startsWith("sub_")) {
                        GoogleSubscriptionNotifier notifier = new GoogleSubscriptionNotifier(activity);
                        notifier.notify(request.getOriginalJson(), request.getPurchaseSignature());

                    }
                    BlackLog.showLogE("failed to send pay result to the server this time,now start the sending thread to handle it");
                    startOrderReissueHandler(activity);
                    sendPayRequestLogData(activity.getApplicationContext(), request, -6009, "NotifyResult == false");
                    callback.onFail(SdkError.ERR_PAY_CALLBACK_RESPONSE_FAIL);
                }
            }

            // The flag is read outside the lock, and the wait is capped at 5000 ms, so a listener
            // that never calls resume delays each round by about five seconds.
            void waitWhilePaused() {
                if (pause) {
                    synchronized (lock) {
                        try {
                            lock.wait(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Clears the flag before notifying, so a worker that checks after this call does not
            // wait at all.
            void resumeThread() {
                pause = false;
                synchronized (lock) {
                    lock.notifyAll();
                }
            }

            void pauseThread() {
                pause = true;
            }
        };
        thread.start();

    }



    /**
     * The application context is passed so the long-lived singleton never holds an Activity. A
     * null context starts nothing.
     */
    public static void startOrderReissueHandler(Context context) {
        if (context == null) return;
        OrderReissueHandler.getInstance(context.getApplicationContext()).work();
    }

    /**
     * 补单功能
     */
    private static class OrderReissueHandler {

        /**
         * volatile is needed for the double-checked locking in getInstance, so other threads never
         * see a partly built handler.
         */
        private static volatile OrderReissueHandler instance = null;

        /**
         * Static and assigned only by the constructor, which runs once, so the context from the
         * first getInstance call is used for every later send.
         */
        private static Context mCtx;

        private GoogleIabDbHelper mGoogleInAppDbHelper = null;
        private OneStoreIabDbHelper mOnestoreInAppDbHelper = null;
        private AmazonIapDbHelper mAmazonInAppDbHelper = null;
        private FbCloudIabDbHelper mFbCloudInAppDbHelper = null;
        private OrderCallbackDbHelper mOrderCallbackDBHelper = null;
        private SamsungIabDbHelper mSamsungInAppOrderDbHelper = null;
        /**
         * Keeps more than one reissue loop from running. work() checks it without a lock, and the
         * synchronized working() checks it again.
         */
        private volatile boolean isWorking = false;
        /**
         * Set false whenever a send in a pass fails, which makes the next pass sleep first. It
         * becomes true again only when the loop exits.
         */
        private volatile boolean allFinished = true;


        /**
         * Passed to checkState. It is true only for the first pass after the handler is created
         * and is never set back to true.
         */
        private volatile boolean appLaunchRequestFirst = true;

        /**
         * Sleep multiplier that grows by one on every sleep and is never reset. Across the
         * singleton's life the pauses are 90 s, 180 s, 270 s and so on.
         */
        private int multiple = 1;

        private OrderReissueHandler(Context ctx) {
            mCtx = ctx;
            initDbHelpers(ctx);
        }

        private void initDbHelpers(Context ctx) {
            mGoogleInAppDbHelper = new GoogleIabDbHelper(ctx);
            mOnestoreInAppDbHelper = new OneStoreIabDbHelper(ctx);
            mAmazonInAppDbHelper = new AmazonIapDbHelper(ctx);
            mFbCloudInAppDbHelper = new FbCloudIabDbHelper(ctx);
            mSamsungInAppOrderDbHelper = new SamsungIabDbHelper(ctx);
            mOrderCallbackDBHelper = new OrderCallbackDbHelper(ctx);
        }

        /**
         * checkState decides per row: -1 deletes it without sending, 1 sends it, and any other
         * value leaves it for a later pass. After a delivered send the row is deleted and the Play
         * purchase is rebuilt from the stored JSON and signature and consumed. State 107 consumes
         * first and resends on a new thread when the consume completes, while the row stays
         * stored.
         */
        private void forEachGoogleInAppOrder(ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results == null || results.size() <= 0) return;

            BlackLog.showLogI(TAG, "forEachGoogleInAppOrder results size :" + results.size());
            for (final RechargeEntity.IabPayResultRequest request : results) {
                final int state = mOrderCallbackDBHelper.checkState(request, appLaunchRequestFirst);

                if (state == -1) {
                    mGoogleInAppDbHelper.delete(request);
                } else if (state == 1) {
                    // The row is deleted before the consume, so a purchase that cannot be rebuilt
                    // is only printed and is not retried.
                    int responseState = sendOrderToSdkServer(mCtx, request, false);
                    if (1 == responseState) {
                        mGoogleInAppDbHelper.delete(request);
                        try {
                            GoogleIabConsumer.consume(new Purchase(request.getOriginalJson(), request.getPurchaseSignature()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        allFinished = false;
                        if (107 == responseState) {
                            try {
                                GoogleIabConsumer.consume(new Purchase(request.getOriginalJson(), request.getPurchaseSignature()),
                                        () -> new Thread(() -> sendOrderToSdkServer(mCtx, request, false)).start()
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        /**
         * Same rules as the Google pass with state 106. The resend runs inside the consume
         * completion itself rather than on a new thread.
         */
        private void forEachOnestoreInAppOrder(ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results == null || results.size() <= 0) return;

            for (final RechargeEntity.IabPayResultRequest request : results) {
                int state = mOrderCallbackDBHelper.checkState(request, appLaunchRequestFirst);

                if (state == -1) {
                    mOnestoreInAppDbHelper.delete(request);
                } else if (state == 1) {
                    int responseState = sendOrderToSdkServer(mCtx, request, false);
                    if (1 == responseState) {
                        mOnestoreInAppDbHelper.delete(request);
                    } else {
                        allFinished = false;
                        if (106 == responseState) {
                            try {
                                OneStoreIabConsumer.consume(new PurchaseData(request.getOriginalJson(), request.getPurchaseSignature(), ""),
                                        () -> sendOrderToSdkServer(mCtx, request, false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Same rules with states 102 and 107. The receipt is rebuilt from the stored JSON and
         * signature through AmazonReceiptExtra before it is consumed.
         */
        private void forEachAmazonInAppOrder(ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results == null || results.size() <= 0) return;

            for (final RechargeEntity.IabPayResultRequest request : results) {

                int state = mOrderCallbackDBHelper.checkState(request, appLaunchRequestFirst);

                if (state == -1) {
                    mAmazonInAppDbHelper.delete(request);
                } else if (state == 1) {
                    int responseState = sendOrderToSdkServer(mCtx, request, false);
                    if (1 == responseState) {
                        mAmazonInAppDbHelper.delete(request);
                    } else {
                        allFinished = false;
                        if (102 == responseState ||  107 == responseState) {
                            try {
                                AmazonReceiptExtra extra = new AmazonReceiptExtra(request.getOriginalJson(), request.getPurchaseSignature());
                                AmazonIapConsumer.consume(extra.build(), () -> sendOrderToSdkServer(mCtx, request, false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        /**
         * Same rules with state 107. Here the purchaseToken is read from the stored JSON and
         * consumed with no completion, so nothing is resent in this pass. A row with empty JSON
         * skips to the next one.
         */
        private void forEachFbCloudInAppOrder(ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results == null || results.size() <= 0) return;
            for (final RechargeEntity.IabPayResultRequest request : results) {
                int state = mOrderCallbackDBHelper.checkState(request, appLaunchRequestFirst);
                if (state == -1) {
                    mFbCloudInAppDbHelper.delete(request);
                } else if (state == 1) {
                    int responseState = sendOrderToSdkServer(mCtx, request, false);
                    if (1 == responseState) {
                        mFbCloudInAppDbHelper.delete(request);
                    } else {
                        allFinished = false;
                        if (107 == responseState) {
                            try {
                                String originalJson = request.getOriginalJson();
                                if (TextUtils.isEmpty(originalJson)){
                                    continue;}
                                JSONObject jsonObject = new JSONObject(originalJson);
                                String purchaseToken = jsonObject.getString("purchaseToken");
                                FacebookCloudApi.getInstance().consumerPurchase(mCtx, purchaseToken, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        /**
         * Same rules with state 108. The stored purchase signature is the argument to
         * consumePurchasedItems, and the resend follows from its completion.
         */
        private void forEachSamsungInAppOrder(ArrayList<RechargeEntity.IabPayResultRequest> results) {
            if (results == null || results.size() <= 0) return;

            BlackLog.showLogI(TAG, "forEachSamsungInAppOrder results size :" + results.size());
            for (final RechargeEntity.IabPayResultRequest request : results) {

                int state = mOrderCallbackDBHelper.checkState(request, appLaunchRequestFirst);
                if (state == -1) {
                    mSamsungInAppOrderDbHelper.delete(request);
                } else if (state == 1) {
                    int responseState = sendOrderToSdkServer(mCtx, request, false);
                    if (1 == responseState) {
                        mSamsungInAppOrderDbHelper.delete(request);
                    } else {
                        allFinished = false;
                        if (108 == responseState) {
                            try {

                                SamsungApi.getInstance().consumePurchasedItems(request.getPurchaseSignature(),
                                        ()->{
                                            sendOrderToSdkServer(mCtx, request, false);
                                        }
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
        /**
         * Runs on the thread started by work(). Each pass reads all five tables, stops when all
         * are empty, sleeps if the previous pass had a failure, then processes Google, ONE store,
         * Amazon, fbcloud and Samsung rows in that order. Rows that checkState neither deletes nor
         * sends stay stored, so the loop keeps going as long as any row remains.
         */
        public synchronized void working() {
            BlackLog.showLogD(TAG, "OrderReissueHandler working() called");
            if (isWorking) {
                BlackLog.showLogW(TAG, "THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
                return;
            }
            isWorking = true;
            while (true) {
                // Read again each pass, so rows deleted by sendOrderToServerFlow or by the
                // previous pass are not sent again.
                ArrayList<RechargeEntity.IabPayResultRequest> googleInAppResults = mGoogleInAppDbHelper.queryAll();
                ArrayList<RechargeEntity.IabPayResultRequest> onestoreInAppResults = mOnestoreInAppDbHelper.queryAll();
                ArrayList<RechargeEntity.IabPayResultRequest> amazonInAppResults = mAmazonInAppDbHelper.queryAll();
                ArrayList<RechargeEntity.IabPayResultRequest> fbCloudInAppResults = mFbCloudInAppDbHelper.queryAll();
                ArrayList<RechargeEntity.IabPayResultRequest> samsungInAppResults = mSamsungInAppOrderDbHelper.queryAll();


                if ((googleInAppResults == null || googleInAppResults.size() <= 0)
                        && (onestoreInAppResults == null || onestoreInAppResults.size() <= 0)
                        && (amazonInAppResults == null || amazonInAppResults.size() <= 0)
                        && (samsungInAppResults == null || samsungInAppResults.size() <= 0)
                        && (fbCloudInAppResults == null || fbCloudInAppResults.size() <= 0)

                ) {
                    BlackLog.showLogW(TAG, "NO PAY RESULT IN THE DB ANYMORE,NOW STOP");
                    break;
                }

                // The first pass never sleeps, because allFinished starts true.
                if (!allFinished) {
                    try {
                        BlackLog.showLogD(TAG, "Thread.sleep" + " -> multiple:" + multiple + " cycleTime:" + multiple * 90000L);
                        // Post-increment: with multiple 1 this sleeps 90000 ms and leaves 2, so
                        // the next sleep is 180000 ms. An interrupt only cuts the sleep short.
                        Thread.sleep(multiple++ * 90000L);
                    } catch (InterruptedException e) {

                    }
                }
                forEachGoogleInAppOrder(googleInAppResults);

                forEachOnestoreInAppOrder(onestoreInAppResults);

                forEachAmazonInAppOrder(amazonInAppResults);

                forEachFbCloudInAppOrder(fbCloudInAppResults);

                forEachSamsungInAppOrder(samsungInAppResults);

                // Later passes tell checkState they are no longer the first request since launch.
                appLaunchRequestFirst = false;
            }
            // Both flags are reset so a later work() call can start a new loop without an initial
            // sleep; multiple keeps its grown value.
            isWorking = false;
            allFinished = true;
        }

        /**
         * The context is used only when the instance is first created; later calls ignore their
         * argument.
         */
        public static OrderReissueHandler getInstance(Context ctx) {
            if (instance == null) {
                synchronized (OrderReissueHandler.class) {
                    if (instance == null) {
                        instance = new OrderReissueHandler(ctx);
                    }
                }
            }
            return instance;
        }

        /**
         * Starts a new thread unless a loop is already running. Two calls that pass this check
         * together each start a thread, but the synchronized working() makes them run one after
         * the other, and the second returns because of isWorking or because the tables are empty.
         */
        public void work() {
            if (isWorking) {
                BlackLog.showLogW(TAG, "An Active Handler Thread for sending orders is already running,return");
                return;
            }
            Thread sendOrderThread = new Thread() {
                @Override
                public void run() {
                    try {
                        working();
                    } catch (Exception e) {

                    }
                }
            };
            sendOrderThread.start();
        }
    }



    /**
     * Callbacks of sendOrderToServerFlow. purchaseConsume runs on the UI thread and must call
     * resume() on the given listener to wake the worker before its five-second timeout. onSuccess
     * runs on the worker thread, and onFail runs there or on the caller's thread when the request
     * is null.
     */
    public interface SendOrderListener {
        void purchaseConsume(ConsumeListener consumeListener);

        void onSuccess(IabOrderInfo iabOrderInfo);

        void onFail(ErrorInfo errorInfo);
    }


    /**
     * Handed to purchaseConsume; calling resume() wakes the waiting worker thread.
     */
    public interface ConsumeListener {
        void resume();
    }

    /**
     * Cost is the number of whole seconds since startPayTime, cast to int. For example,
     * startPayTime 100 and a current time of 130 give cost 30, reported with the fixed arguments
     * 0, 1 and 0. The current time also becomes orderCallbackTime.
     */
    public static void reportOrderTime(Activity act, IabOrderInfo iabPayData){
        long curTime = System.currentTimeMillis()/1000;
        orderCallbackTime = curTime;
        int cost = (int)(curTime - startPayTime);
        BlackLog.showLogI(TAG, "reportOrderTime startPayTime :" + startPayTime );
        BlackLog.showLogI(TAG, "reportOrderTime orderCallbackTime :" + orderCallbackTime );
        BlackLog.showLogI(TAG, "reportOrderTime cost :" + cost );
        LogReportControl.reportPayOrderTime(act, iabPayData, cost,0, 1, 0 );
    }

    /**
     * For example, startPayTime 100, orderCallbackTime 130 and a current time of 160 give
     * costSinceOrder 30 and costAll 60, reported with 2 and the given payStatus.
     */
    public static void reportPayTime(Activity act, IabOrderInfo iabPayData,int payStatus ){
        long curTime = System.currentTimeMillis()/1000;
        paySuccessTime  =curTime;
        int costSinceOrder = (int)(curTime - orderCallbackTime);
        int costAll = (int)(curTime - startPayTime);
        BlackLog.showLogI(TAG, "reportOrderTime startPayTime :" + startPayTime );
        BlackLog.showLogI(TAG, "reportOrderTime orderCallbackTime :" + orderCallbackTime );
        BlackLog.showLogI(TAG, "reportOrderTime paySuccessTime :" + paySuccessTime );
        BlackLog.showLogI(TAG, "reportOrderTime cost 1:" + costSinceOrder );
        BlackLog.showLogI(TAG, "reportOrderTime cost whole time:" + costAll);
        BlackLog.showLogI(TAG, "reportOrderTime payStatus:" + payStatus );

        LogReportControl.reportPayOrderTime(act, iabPayData, costSinceOrder,costAll, 2,payStatus );
    }


    /**
     * Queries the amount of the paid order from the server and logs it as a Facebook pay event.
     */
    private static void reportPayEvent(final Context ctx, String orderId, boolean isSubs) {
        // Does nothing for a null context or an empty order id. The server's amount is parsed as a
        // double. Only a value above zero is logged through FacebookApi, always with the currency
        // of Locale.US, which is the US dollar. A value that fails to parse is logged locally and
        // dropped.
        if (ctx == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        final RechargeEntity.QueryOrderAmountRequest request = new RechargeEntity.QueryOrderAmountRequest(ctx, orderId, isSubs);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {

                RechargeEntity.QueryOrderAmountResponse response = new RechargeEntity.QueryOrderAmountResponse(data);
                if (response.isSuccess()) {
                    String productId = response.getProductId();
                    String amount = response.getAmount();
                    String amountType = response.getAmountType();
                    BlackLog.showLogD(TAG, "payEventLogger -> productId:" + productId + " amount:" + amount + " amountType:" + amountType);
                    if (!TextUtils.isEmpty(amount)) {
                        try {
                            double price = Double.parseDouble(amount);
                            Bundle bundle = new Bundle();
                            bundle.putString("product_id", productId);
                            bundle.putString("amount", amount);
                            bundle.putString("amount_type", amountType);
                            if (price > 0) {
                                FacebookApi.getInstance().eventsLogger_PAY_IN_SDK(ctx, price, Currency.getInstance(Locale.US), bundle);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            BlackLog.showLogE(TAG, "Double.parseDouble(amount) NumberFormatException e = " + e.toString());
                        }
                    }
                }

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(ErrorInfo error) {
            }
        });
    }

    /**
     * Blocking request on the caller's thread, called in this class only from worker threads. The
     * error state is sent as a decimal string, and the returned value is the state of the server's
     * reply.
     */
    public static int sendPayRequestLogData( final Context ctx, RechargeEntity.IabPayResultRequest requestData, int errState, String errMsg) {

        RechargeEntity.IabResultLogRequest request =
                new RechargeEntity.IabResultLogRequest(ctx, requestData, errState + "", errMsg);
        String response = NetworkUtil.doRequest(request);
        return new BaseEntity.Response(response).getState();
    }

}
