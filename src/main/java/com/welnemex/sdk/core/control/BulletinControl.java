package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.entity.FacePaintingEntity;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.SdkDialog;
import com.welnemex.sdk.core.ui.layout.FacePaintingNewLayout;
import com.welnemex.sdk.core.util.DateUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Face-painting popups: the game's jump callback and the buy-limit check of a pay item.
 */
public class BulletinControl {

    private static final String TAG = "BulletinControl";

    private static ISDK.Callback<String> facePaintingCallback;

    public static void setFacePaintingCallback(ISDK.Callback<String> callback) {
        facePaintingCallback = callback;
    }

    /* Null until the game sets one; gets the page to jump to. */
    public static ISDK.Callback<String> getFacePaintingCallback() {
        return facePaintingCallback;
    }

    /**
     * Fetches the face-painting items, downloads their images on a worker thread and shows the
     * ones the current role may see today one after another in an SdkDialog. With none to show,
     * the recharge popup that follows them is asked for at once.
     */
    public static void bulletinEventDialogPopup(final Activity act) {
        RequestControl.getInstance().doPost(new FacePaintingEntity.ListRequest(act), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                FacePaintingEntity.ListResponse response = new FacePaintingEntity.ListResponse(data);
                if (!response.isSuccess()) {
                    BlackLog.showLogE(TAG, "face painting list: " + response.getError());
                    return;
                }
                final ArrayList<FacePaintingNewInfo.FacePaintingItem> items = response.getItems(act.getCacheDir());
                FacePaintingNewInfo.getInstance().setFacePaintingNewInfo(response.isOpen(), items);
                new Thread(() -> {
                    for (FacePaintingNewInfo.FacePaintingItem item : items) {
                        if (item.getImageFile() != null) {
                            NetworkUtil.downloadFile(item.getImageUrl(), item.getImageFile());
                        }
                        if (item.getJumpFile() != null) {
                            NetworkUtil.downloadFile(item.getJumpImageUrl(), item.getJumpFile());
                        }
                    }
                    act.runOnUiThread(() -> showFacePainting(act));
                }).start();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "face painting list: " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void showFacePainting(Activity act) {
        FacePaintingNewInfo info = FacePaintingNewInfo.getInstance();
        ArrayList<FacePaintingNewInfo.FacePaintingItem> items = new ArrayList<>();
        if (info.isOpen() && info.getPicList() != null) {
            for (FacePaintingNewInfo.FacePaintingItem item : info.getPicList()) {
                if (mayShow(act, item)) {
                    items.add(item);
                }
            }
        }
        BlackLog.showLogD(TAG, "face painting items to show: " + items.size());
        if (items.isEmpty()) {
            ThirdRechargeControl.rechargePaintingPopup(act, 0);
            return;
        }
        info.setCurrentList(items);
        ThirdRechargeControl.setHasFacePainting(true);
        SdkDialog dialog = new SdkDialog(act);
        dialog.showLayout(new FacePaintingNewLayout(dialog, items, act));
    }

    /**
     * Whether the role may see the item now: not hidden today (the layout's per-role flags), its
     * level range met, and not shown before when it shows only once (the layout's show counts).
     */
    private static boolean mayShow(Context ctx, FacePaintingNewInfo.FacePaintingItem item) {
        GameRoleInfo role = GameRoleInfo.getInstance();
        try {
            JSONObject hidden = new JSONObject(PreferencesControl.getString(ctx, "facePaintTodayShow" + role.getRoleId(), "{}"));
            if (DateUtil.getCurrentFormatTime().equals(hidden.optString("tpInputTime"))
                    && hidden.optBoolean("fpTadayShowPrefix" + item.getImageId())) {
                return false;
            }
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "today show state: " + e);
        }
        int level = TextUtils.isDigitsOnly(role.getRoleLevel()) && !TextUtils.isEmpty(role.getRoleLevel())
                ? Integer.parseInt(role.getRoleLevel()) : 0;
        String type = item.getLevelType();
        if (FacePaintingNewInfo.RoleLevelType.ET.equals(type) && level != item.getStartLevel()
                || FacePaintingNewInfo.RoleLevelType.GT.equals(type) && level <= item.getStartLevel()
                || FacePaintingNewInfo.RoleLevelType.LT.equals(type) && level >= item.getStartLevel()
                || FacePaintingNewInfo.RoleLevelType.RANGE.equals(type)
                && (level < item.getStartLevel() || level > item.getEndLevel())) {
            return false;
        }
        return !FacePaintingNewInfo.ShowNumType.ONE.equals(item.getShowNum()) || SharedPreferencesControl.getInt(ctx,
                "facePaintShowTimes_" + role.getRoleId() + "_" + item.getImageId(), 0) == 0;
    }

    /**
     * Asks the server whether the role may still buy the popup's item: onSuccess(raw answer) when
     * it may, onError with the server's error (or the request error) when not.
     */
    public static void checkPayLimit(Activity act, String imageId, final ISDK.Callback<String> callback) {
        RequestControl.getInstance().doPost(new CheckLimitBuyRequest(act, imageId), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BaseEntity.Response response = new BaseEntity.Response(data);
                if (response.isSuccess()) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(response.getError());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /* Buy-limit check of one face-painting item for the current role. */
    public static class CheckLimitBuyRequest extends BaseEntity.Request {

        private final String imageId;

        public CheckLimitBuyRequest(Context ctx, String imageId) {
            super(ctx);
            this.imageId = imageId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("image_id", imageId);
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.facePaintingCheckLimitBuyUrl();
        }
    }
}
