package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Face-painting popups: the game's jump callback and the buy-limit check of a pay item.
 */
public class BulletinControl {

    private static ISDK.Callback<String> facePaintingCallback;

    public static void setFacePaintingCallback(ISDK.Callback<String> callback) {
        facePaintingCallback = callback;
    }

    /* Null until the game sets one; gets the page to jump to. */
    public static ISDK.Callback<String> getFacePaintingCallback() {
        return facePaintingCallback;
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
