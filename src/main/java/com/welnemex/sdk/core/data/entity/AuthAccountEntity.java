package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * Account requests of the phone screens: verify the bound phone with a code, then change it to a
 * new phone. The check answers an action token that the change requests send back.
 */
public class AuthAccountEntity {
    private static final String _PHONE = "phone";
    private static final String _CODE = "code";
    private static final String _ACTION_TOKEN = "action_token";

    /* Sends a code to the user's bound phone. */
    public static class SendPhoneVerCodeRequest extends BaseEntity.Request {

        public SendPhoneVerCodeRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            params.put(_PHONE, SdkUserInfo.getInstance().getBindPhone());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.sendCodePhoneUrl();
        }
    }

    public static class PhoneVerCodeResponse extends BaseEntity.Response {

        public PhoneVerCodeResponse(String rawResponse) {
            super(rawResponse);
        }
    }

    /* Checks the code sent to the bound phone. */
    public static class CheckPhoneVerCodeRequest extends SendPhoneVerCodeRequest {
        private final String code;

        public CheckPhoneVerCodeRequest(Context context, String code) {
            super(context);
            this.code = code;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put(_CODE, code);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.checkPhoneCodeUrl();
        }
    }

    /**
     * Keeps the action token of a passed check in SdkUserInfo (change-bind code token) for the
     * change-phone requests.
     */
    public static class CheckPhoneResponse extends BaseEntity.Response {

        public CheckPhoneResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            SdkUserInfo.getInstance().setChangeBindCodeToken(dataJSON.optString(_ACTION_TOKEN, ""));
        }
    }

    /* Sends a code to the new phone; answered with PhoneVerCodeResponse. */
    public static class SendChangePhoneCodeRequest extends BaseEntity.Request {
        private final String newPhone;

        public SendChangePhoneCodeRequest(Context context, String newPhone) {
            super(context);
            this.newPhone = newPhone;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            params.put(_PHONE, newPhone);
            params.put(_ACTION_TOKEN, SdkUserInfo.getInstance().getChangeBindCodeToken());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.sendCodeChangePhoneUrl();
        }
    }

    /* Binds the new phone with the code it received. */
    public static class ChangePhoneRequest extends SendChangePhoneCodeRequest {
        private final String code;

        public ChangePhoneRequest(Context context, String newPhone, String code) {
            super(context, newPhone);
            this.code = code;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put(_CODE, code);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.changePhoneUrl();
        }
    }

    /**
     * A successful change answers the bound phone, which becomes SdkUserInfo's bound phone.
     */
    public static class ChangePhoneResponse extends BaseEntity.Response {

        public ChangePhoneResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            SdkUserInfo.getInstance().setBindPhone(dataJSON.optString(_PHONE, ""));
        }
    }
}
