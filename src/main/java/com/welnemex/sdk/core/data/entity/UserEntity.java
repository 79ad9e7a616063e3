/*
 * Builds the sign-in and account-deletion requests and parses the login answer into the shared
 * SdkUserInfo singleton. Each request extends BaseEntity.Request, supplies its URL from ApiUrls
 * and adds its parameters on top of the map the superclass builds. DelAccountRequest reuses
 * TokenLoginRequest's token parameter and adds the user id, both taken from SdkUserInfo. That
 * means a deletion sends whatever an earlier successful LoginResponse stored there.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * Sign-in and account requests.
 */
public class UserEntity {

    /* A new guest account. */
    public static class GuestLoginRequest extends BaseEntity.Request {

        public GuestLoginRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.appGuestUrl();
        }
    }

    /* A returning user, by the token the SDK saved. */
    public static class TokenLoginRequest extends BaseEntity.Request {

        private final String token;

        public TokenLoginRequest(Context context, String token) {
            super(context);
            this.token = token;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // The key comes from RechargeEntity._TOKEN, so login and recharge requests send the
            // token under the same parameter name.
            params.put(RechargeEntity._TOKEN, token);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.tokenLoginUrl();
        }
    }

    /* Deletes the signed-in user's account. */
    public static class DelAccountRequest extends TokenLoginRequest {

        public DelAccountRequest(Context context) {
            // The token is read once, when the request is built, so a login that happens
            // afterwards does not change this request's token.
            super(context, SdkUserInfo.getInstance().getUserToken());
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Unlike the token, the user id is read each time the parameters are built.
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.delAccountUrl();
        }
    }

    /* Fills SdkUserInfo with the signed-in user. */
    public static class LoginResponse extends BaseEntity.Response {

        public LoginResponse(String responseJsonStr) {
            super(responseJsonStr);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // A failed answer leaves SdkUserInfo unchanged, so the previous user's values stay in
            // place.
            if (!isSuccess()) {
                return;
            }
            SdkUserInfo user = SdkUserInfo.getInstance();
            // A missing key yields "" from optString and 0 from optInt, which overwrites earlier
            // values rather than keeping them.
            user.setUserId(dataJSON.optString("user_id"));
            user.setUserToken(dataJSON.optString("token"));
            user.setUserType(dataJSON.optInt("user_type"));
            user.setNickName(dataJSON.optString("nick_name"));
            user.setBindPhone(dataJSON.optString("bind_phone"));
        }
    }
}
