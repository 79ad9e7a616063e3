/*
 * Gives the game bridge one shared instance through which it starts the SDK, signs users in, takes
 * payments, shows confirm dialogs and web pages, and sends role and event reports. Most methods
 * hand their work to static controls such as RechargeControl, LogReportControl, BulletinControl
 * and StrategyStationDialog, or build a SdkDialog confirm whose yes or no answer is turned into
 * the game's own callback. onCreate records the game activity with Core, reads the app label and
 * starts the order reissue handler. The instance keeps state across calls: the store link from the
 * last successful start config, the red point listener, and one pending permission callback that
 * onRequestPermissionsResult answers once.
 */
package com.welnemex.sdk.unlockgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.config.AppConfig;
import com.welnemex.sdk.core.data.entity.ConfigInfoEntity;
import com.welnemex.sdk.core.data.entity.InitEntity;
import com.welnemex.sdk.core.data.entity.UserEntity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.SdkDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.core.ui.dialog.StrategyStationDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.AppPackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

/**
 * The SDK's facade: the game bridge calls the SDK only through this class.
 */
public class UnlockGame {

    private static final String TAG = "UnlockGame";
    /**
     * Compared with the server's version code in checkAppUpdate; only a larger server value offers
     * an update.
     */
    private static final int VERSION_CODE = 1;

    /**
     * Created lazily by getInstance and never reset, so every caller shares the same fields.
     */
    private static UnlockGame instance;

    /**
     * SharedPreferences key of the saved login token; an empty value makes the next login go in as
     * a guest.
     */
    private static final String KEY_USER_TOKEN = "sdk_user_token";
    /**
     * Matched in onRequestPermissionsResult, so results of permission requests the game makes with
     * other codes are ignored here.
     */
    private static final int PERMISSION_REQUEST_CODE = 7001;
    /* Error state of a permission the user denied; its message is the permission. */
    public static final int PERMISSION_DENIED = -1003;

    /**
     * Set by the game; applyInitConfig calls it, when present, with the customer service state and
     * unread message count.
     */
    private ISDK.CustomerRedPointListener customerRedPointListener;
    /**
     * Holds a single pending request: a second requestPermissions call before Android answers
     * replaces it, so only the latest callback hears the result.
     */
    private ISDK.Callback<String> permissionCallback;
    /* The app's store page, from the start config. */
    private String storeUrl;

    /**
     * Lets game code name the SDK callback type without ISDK; it adds no methods of its own.
     */
    public interface Callback<T> extends ISDK.Callback<T> {
    }

    /**
     * Answers exitGameDialogPopUp: onExitGame for the exit button, onReturnGame(true) for the
     * return button, onCancel when the dialog reports an error or a cancel.
     */
    public interface ExitGameCallback {
        void onReturnGame(boolean direct);

        void onExitGame();

        void onCancel();
    }

    /**
     * Answers switchAccount: onSwitchAccount after the session has been cleared, onCancel for any
     * other dialog outcome.
     */
    public interface SwitchAccountListener {
        void onSwitchAccount();

        void onCancel();
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized UnlockGame getInstance() {
        if (instance == null) {
            instance = new UnlockGame();
        }
        return instance;
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        BlackLog.showLogI(TAG, "onCreate");
        Core.setGameActivity(activity);
        // Reads the app's display label here; until this runs AppPackageInfo.getAppNameLable
        // returns its initial empty text.
        AppPackageInfo.init(activity);
        RechargeControl.startOrderReissueHandler(activity);
    }

    public void setCustomerRedPointListener(ISDK.CustomerRedPointListener listener) {
        customerRedPointListener = listener;
    }

    /**
     * This setter and the four below store nothing in this class; each passes the listener to a
     * static setter of RechargeControl, StrategyStationDialog or BulletinControl.
     */
    public void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener listener) {
        RechargeControl.setSubmitCpTradeSnFlow(listener);
    }

    public void setSubmitCpOrderListener(ISDK.SubmitCpOrderListener listener) {
        RechargeControl.setSubmitCpOrderListener(listener);
    }

    public void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener) {
        StrategyStationDialog.setStrategyStationTaskListener(listener);
    }

    public void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener) {
        StrategyStationDialog.setJumpTaskIdListener(listener);
    }

    public void setFacePaintingCallback(Callback<String> callback) {
        BulletinControl.setFacePaintingCallback(callback);
    }

    /* Asks the server's start config for a newer version; a newer one offers the store page. */
    public void checkAppUpdate(final Activity activity, final ISDK.CheckAppUpdateCallBack callBack) {
        // Posts the init request; the reply serves both the update check and, through
        // applyInitConfig, the float ball and red point state.
        RequestControl.getInstance().doPost(new InitEntity.InitRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                final InitEntity.InitResponse response = new InitEntity.InitResponse(data);
                // Applied before the version check, so a successful reply refreshes storeUrl and
                // the float ball even when no update is offered.
                applyInitConfig(response);
                // Example: VERSION_CODE 1 and a server version of 1 gives onCancel, while a server
                // version of 2 shows the dialog; a failed reply also ends in onCancel.
                if (!response.isSuccess() || response.getVersionCode() <= getVersionCode()) {
                    callBack.onCancel();
                    return;
                }
                // Each dialog outcome maps to one game callback: accepting opens the store link
                // and reports onUpdate, while declining, an error or a cancel all report onCancel.
                SdkDialog.showConfirm(activity, activity.getString(R.string.vsdk_update_msg),
                        activity.getString(R.string.vsdk_btn_update), activity.getString(R.string.vsdk_btn_later),
                        new ISDK.Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean update) {
                                if (update) {
                                    // Uses the store link from this same reply rather than the
                                    // storeUrl field.
                                    OpenUrlControl.openLinks(activity, response.getStoreUrl());
                                    callBack.onUpdate();
                                } else {
                                    callBack.onCancel();
                                }
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                callBack.onCancel();
                            }

                            @Override
                            public void onCancel() {
                                callBack.onCancel();
                            }
                        });
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // The failure is only logged; the game sees onCancel and never the error itself.
                BlackLog.showLogE(TAG, "checkAppUpdate " + errorInfo);
                callBack.onCancel();
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    /* The float ball settings and the customer service red point from the start config. */
    private void applyInitConfig(InitEntity.InitResponse response) {
        // A failed reply leaves storeUrl and the float ball settings untouched, so values from an
        // earlier success stay in place.
        if (!response.isSuccess()) {
            return;
        }
        storeUrl = response.getStoreUrl();
        // Only three arguments come from the reply, the customer service state, the red bag page
        // link and the Naver game link; all others are -1 or null. openNaverHome and
        // openReaPacketEvent later read links of these names back from FloatBallInfo.
        FloatBallInfo.getInstance().setFloatBallInfo(-1, -1, -1, -1, -1, -1, -1,
                response.getCustomerServiceState(), -1, null, null, -1, -1, -1, null, null, null, -1, -1, null,
                null, -1, response.getRedBagPageUrl(), -1, -1, response.getNaverGameUrl(), -1, -1, -1, -1,
                null, -1, -1);
        // A positive unread count adds a red dot; a count of 0 leaves any existing dot as it is.
        if (response.getCustomerMsgNum() > 0) {
            FloatBallInfo.getInstance().addCustomerServiceRedDot();
        }
        // The listener is told on every successful reply, a count of 0 included.
        if (customerRedPointListener != null) {
            customerRedPointListener.updateView(response.getCustomerServiceState(), response.getCustomerMsgNum());
        }
    }

    /* Signs in a returning user by the saved token, else as a new guest; answers the token. */
    public void login(final Activity activity, final ISDK.Callback<String> callback) {
        // Reads the token saved by an earlier successful login; with no saved value the ""
        // fallback comes back.
        String token = SharedPreferencesControl.getString(activity, KEY_USER_TOKEN, "");
        // Example: on first launch the token is empty and a GuestLoginRequest goes out; after a
        // login saved token abc, the next call sends a TokenLoginRequest carrying abc.
        BaseEntity.Request request = TextUtils.isEmpty(token) ? new UserEntity.GuestLoginRequest(activity)
                : new UserEntity.TokenLoginRequest(activity, token);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                UserEntity.LoginResponse response = new UserEntity.LoginResponse(data);
                if (!response.isSuccess()) {
                    // A refused token is dropped, so the next login signs in as a guest.
                    SharedPreferencesControl.putString(activity, KEY_USER_TOKEN, "");
                    callback.onError(response.getError());
                    return;
                }
                // The token comes from SdkUserInfo rather than from the parsed response text.
                String userToken = SdkUserInfo.getInstance().getUserToken();
                // Saving it makes the next login a token login.
                SharedPreferencesControl.putString(activity, KEY_USER_TOKEN, userToken);
                BlackLog.showLogI(TAG, "login user " + SdkUserInfo.getInstance().getUserId());
                callback.onSuccess(userToken);
                // Runs after the game already has its success callback.
                RechargeControl.getProductIds(activity); // owned pre-registration rewards ask the game for their order
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Transport errors pass straight through and, unlike a refused login, keep the
                // saved token.
                callback.onError(errorInfo);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /* Signs the user out of the SDK: the session and the saved token go. */
    private void clearSession(Activity activity) {
        // Both must go: leaving the saved token would sign the same user back in on the next
        // login.
        SdkUserInfo.getInstance().clearUserInfo();
        SharedPreferencesControl.putString(activity, KEY_USER_TOKEN, "");
    }

    public void switchAccount(final Activity activity, final SwitchAccountListener listener) {
        // On confirm the session is cleared before the game hears onSwitchAccount, so a login
        // started from that callback goes in as a guest.
        SdkDialog.showConfirm(activity, activity.getString(R.string.vsdk_switch_account_msg),
                activity.getString(R.string.vsdk_btn_confirm), activity.getString(R.string.vsdk_btn_cancel),
                new ISDK.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean confirm) {
                        if (confirm) {
                            clearSession(activity);
                            listener.onSwitchAccount();
                        } else {
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        listener.onCancel();
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
    }

    public void deleteUserAccount(final Activity activity) {
        // Only a confirmed dialog sends the delete request; declining or cancelling does nothing,
        // and this method has no callback for the game.
        SdkDialog.showConfirm(activity, activity.getString(R.string.vsdk_delete_account_msg),
                activity.getString(R.string.vsdk_btn_confirm), activity.getString(R.string.vsdk_btn_cancel),
                new ISDK.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean confirm) {
                        if (confirm) {
                            RequestControl.getInstance().doPostAndLoadingView(activity,
                                    new UserEntity.DelAccountRequest(activity), new ISDK.Callback<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            BaseEntity.Response response = new BaseEntity.Response(data);
                                            // The session is cleared only after the server accepts
                                            // the delete; a refusal shows the server's message as
                                            // a toast and keeps the user signed in.
                                            if (response.isSuccess()) {
                                                clearSession(activity);
                                            } else {
                                                CustomLog.Toast(activity, response.getErrorMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(ErrorInfo errorInfo) {
                                            // A transport failure shows its message as a toast and
                                            // keeps the session.
                                            CustomLog.Toast(activity, errorInfo.getMsg());
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /* Asks to leave the game, with the server's exit image; tapping the image opens its link. */
    public void exitGameDialogPopUp(final Activity activity, final ExitGameCallback callback) {
        // The dialog is kept so its image view can be wired and filled after showConfirm returns.
        final SdkDialog dialog = SdkDialog.showConfirm(activity, activity.getString(R.string.vsdk_exit_msg),
                activity.getString(R.string.vsdk_btn_exit), activity.getString(R.string.vsdk_btn_return),
                new ISDK.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean exit) {
                        if (exit) {
                            callback.onExitGame();
                        } else {
                            // The return button always reports direct as true.
                            callback.onReturnGame(true);
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        callback.onCancel();
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
        final ImageView image = dialog.findViewById(R.id.layout_confirm_image_iv);
        // AppConfig.jumpLink is read when the image is tapped, not when the dialog opens, and is
        // unrelated to the exit resources reply.
        image.setOnClickListener(v -> OpenUrlControl.openLinks(activity, AppConfig.jumpLink));
        // The request and download run off the main thread; only the bitmap update goes back
        // through runOnUiThread, since Android views may be touched only on the UI thread.
        new Thread(() -> {
            ConfigInfoEntity.ExitResourcesResponse response = new ConfigInfoEntity.ExitResourcesResponse(
                    NetworkUtil.doRequest(new ConfigInfoEntity.ExitResourcesRequest(activity)));
            // Every popup uses the same cache file name for the downloaded image.
            File file = new File(activity.getCacheDir(), "exit_image");
            // The image is shown only when the reply succeeds, carries an image link and the
            // download returns true; otherwise the view keeps its layout state.
            if (response.isSuccess() && !TextUtils.isEmpty(response.getImageUrl())
                    && NetworkUtil.downloadFile(response.getImageUrl(), file)) {
                activity.runOnUiThread(() -> {
                    image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    image.setVisibility(View.VISIBLE);
                });
            }
        }).start();
    }

    public void payInApp(Activity activity, double amount, Currency currency, String gameName, String serverId,
                         String serverName, String roleId, String roleName, int roleLevel, String goodsId,
                         String goodsName, String goodsDesc, String productId, String productName,
                         String cpTradeSn, String extData, Callback<String> callback) {
        // Amount and role level become text through String.valueOf, so 4.99 gives "4.99" and level
        // 30 gives "30"; currency must not be null, because its code is read here.
        RechargeControl.startIabPay(activity, String.valueOf(amount), currency.getCurrencyCode(), gameName, serverId,
                serverName, roleId, roleName, String.valueOf(roleLevel), goodsId, goodsName, goodsDesc, productId,
                productName, cpTradeSn, extData, callback);
    }

    /* Subscriptions take the same flow; their product ids start with "sub_". */
    public void paySubs(Activity activity, double amount, Currency currency, String gameName, String serverId,
                        String serverName, String roleId, String roleName, int roleLevel, String goodsId,
                        String goodsName, String goodsDesc, String productId, String productName,
                        String cpTradeSn, String extData, Callback<String> callback) {
        // Calls payInApp with the same arguments; nothing in this method marks the order as a
        // subscription.
        payInApp(activity, amount, currency, gameName, serverId, serverName, roleId, roleName, roleLevel, goodsId,
                goodsName, goodsDesc, productId, productName, cpTradeSn, extData, callback);
    }

    public void getProducts(Activity activity, ArrayList<String> productIds, String productType,
                            Callback<HashMap<String, String>> callback) {
        // The product ids and type are passed unchanged; the result map reaches the callback from
        // RechargeControl.
        RechargeControl.getProducts(activity, productIds, productType, callback);
    }

    /* Asks Android; onRequestPermissionsResult answers the callback. */
    public void requestPermissions(Activity activity, String[] permissions, ISDK.Callback<String> callback) {
        // Stored before asking, because Android answers later through the activity's
        // onRequestPermissionsResult, which has to reach this class's method of that name.
        permissionCallback = callback;
        // Activity.requestPermissions exists from Android 6.0 (API 23) onward.
        activity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    public void bulletinEventDialogPopup(Activity activity) {
        BulletinControl.bulletinEventDialogPopup(activity);
    }

    /* The page in the SDK's web dialog; a missing link is a toast. */
    public void openLinksInApp(Activity activity, String url) {
        // A null link and an empty link both give the toast.
        if (TextUtils.isEmpty(url)) {
            CustomLog.Toast(activity, R.string.vsdk_link_missing);
            return;
        }
        WebDialog.getInstance(activity).setUrl(url, null).show();
    }

    public void openNaverHome(Activity activity) {
        // The link is one applyInitConfig hands to FloatBallInfo after a successful start config;
        // when it is empty, openLinksInApp shows the toast instead.
        openLinksInApp(activity, FloatBallInfo.getInstance().getNaverGameUrl());
    }

    public void openReaPacketEvent(Activity activity) {
        // Same as openNaverHome, with the red bag page link.
        openLinksInApp(activity, FloatBallInfo.getInstance().getRedBagPageUrl());
    }

    /* Asks for a rating; rate opens the store page. */
    public void fiveStarPraiseDialogPopUp(final Activity activity) {
        SdkDialog.showConfirm(activity, activity.getString(R.string.vsdk_rate_msg),
                activity.getString(R.string.vsdk_btn_rate), activity.getString(R.string.vsdk_btn_later),
                new ISDK.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean rate) {
                        if (rate) {
                            // storeUrl stays null until a successful checkAppUpdate reply has set
                            // it.
                            OpenUrlControl.openLinks(activity, storeUrl);
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void openStrategyStation(Activity activity) {
        // A new dialog each call; the task and jump listeners reach it through the static setters
        // above.
        new StrategyStationDialog(activity).show();
    }

    // ---- role and event reports ----

    public void reportServerEnter(Activity activity, String platform, String serverId, String serverName,
                                  String openServerTime, ISDK.Callback<String> callback) {
        // Each report method passes its arguments unchanged to the LogReportControl method of the
        // same name.
        LogReportControl.reportServerEnter(activity, platform, serverId, serverName, openServerTime, callback);
    }

    public void reportRoleCreate(Activity activity, String platform, String serverId, String serverName, String roleId,
                                 String roleName, int roleLevel, ISDK.Callback<String> callback) {
        LogReportControl.reportRoleCreate(activity, platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleEnter(Activity activity, String platform, String serverId, String serverName, String roleId,
                                String roleName, int roleLevel, ISDK.Callback<String> callback) {
        LogReportControl.reportRoleEnter(activity, platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleLevelUp(Activity activity, String platform, String serverId, String serverName, String roleId,
                                  String roleName, int roleLevel, ISDK.Callback<String> callback) {
        LogReportControl.reportRoleLevelUp(activity, platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleQuit(Activity activity, String platform, String serverId, String serverName, String roleId,
                               String roleName, int roleLevel, ISDK.Callback<String> callback) {
        LogReportControl.reportRoleQuit(activity, platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleCompleteNewbie(Activity activity, String platform, String serverId, String serverName,
                                         String roleId, String roleName, int roleLevel, ISDK.Callback<String> callback) {
        LogReportControl.reportRoleCompleteNewbie(activity, platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleCompleteAllDailyTask(Activity activity, String platform, String serverId, String serverName,
                                               String roleId, String roleName, int roleLevel,
                                               ISDK.Callback<String> callback) {
        LogReportControl.reportRoleCompleteAllDailyTask(activity, platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleJoinGameGuild(Activity activity, String platform, String serverId, String serverName,
                                        String roleId, String roleName, int roleLevel, ISDK.Callback<String> callback) {
        LogReportControl.reportRoleJoinGameGuild(activity, platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    /**
     * The VIP and pay card reports take the role level as text, unlike the int in the role reports
     * above.
     */
    public void reportRoleVipTask(Activity activity, String platform, String serverId, String serverName, String roleId,
                                  String roleName, String roleLevel, String createTime, String vipLevel,
                                  ISDK.Callback<String> callback) {
        LogReportControl.reportRoleVipTask(activity, platform, serverId, serverName, roleId, roleName, roleLevel, createTime, vipLevel, callback);
    }

    public void reportRoleClickVipTask(Activity activity, String platform, String serverId, String serverName,
                                       String roleId, String roleName, String roleLevel, String createTime,
                                       String vipLevel, ISDK.Callback<String> callback) {
        LogReportControl.reportRoleClickVipTask(activity, platform, serverId, serverName, roleId, roleName, roleLevel, createTime, vipLevel, callback);
    }

    public void reportRolePayCardTask(Activity activity, String platform, String serverId, String serverName,
                                      String roleId, String roleName, String roleLevel, String cardId, String cardName,
                                      String createTime, Callback<String> callback) {
        LogReportControl.reportRolePayCardTask(activity, platform, serverId, serverName, roleId, roleName, roleLevel, cardId, cardName, createTime, callback);
    }

    public void reportRoleDiamondChange(Activity activity, String platform, String openServerTime, String eventId,
                                        String eventName, String itemId, String itemName, String money,
                                        String diaChangeType, String diaErsn, String serverId, String serverName,
                                        String roleId, String roleName, Callback<String> callback) {
        // The argument order differs from the other reports: open server time, event and item come
        // before server and role.
        LogReportControl.reportRoleDiamondChange(activity, platform, openServerTime, eventId, eventName, itemId, itemName, money, diaChangeType, diaErsn, serverId, serverName, roleId, roleName, callback);
    }

    public void reportGameResourceLoad(Activity activity, String result, String resourceUrl, String resourceSize,
                                       ISDK.Callback<String> callback) {
        LogReportControl.reportGameResourceLoad(activity, result, resourceUrl, resourceSize, callback);
    }

    public void cdnResourcesRequestFlowError(Activity activity, String url, String state) {
        // Unlike the other reports, this one takes no callback.
        LogReportControl.cdnResourcesRequestFlowError(activity, url, state);
    }

    // ---- activity callbacks; none of them handles an event for the game ----

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Ignores other request codes, and any result that arrives when no request is pending.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        ISDK.Callback<String> callback = permissionCallback;
        // Cleared before answering, so a request the game starts from inside the callback keeps
        // its own callback.
        permissionCallback = null;
        if (grantResults.length == 0) {
            // Android's answer to an interrupted request.
            callback.onCancel();
            return;
        }
        // The first refused permission ends the loop: with CAMERA granted and RECORD_AUDIO denied,
        // the error carries RECORD_AUDIO and later results are not checked.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onError(new ErrorInfo(PERMISSION_DENIED, permissions[i]));
                return;
            }
        }
        // All granted: the answer is the requested permissions joined by commas, such as
        // "android.permission.CAMERA,android.permission.RECORD_AUDIO".
        callback.onSuccess(TextUtils.join(",", permissions));
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {
    }

    public void onBackPressed(Activity activity) {
    }

    /**
     * This hook and the four boolean hooks below return false for every input.
     */
    public boolean onTouchEvent(Activity activity, MotionEvent event) {
        return false;
    }

    public boolean dispatchTouchEvent(Activity activity, MotionEvent event) {
        return false;
    }

    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        return false;
    }

    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        return false;
    }
}
