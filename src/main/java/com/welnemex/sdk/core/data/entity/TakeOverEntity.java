/*
 * Builds requests and parses responses for taking over a guest account. This covers importing an
 * existing account by user name and password, setting a password for the current guest, logging in
 * with a third-party account, linking and unlinking third-party accounts, and querying which links
 * exist. Requests that act on the current guest send the token from SdkUserInfo as guest_token,
 * read when parameters are built. Both requests carrying a password send Encryption.encodeMD5 of
 * it instead of the plain text. The register response is checked by hashing a candidate twice and
 * comparing the result with the value the server returned.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

public class TakeOverEntity {

    /**
     * Holds the user data read from the response's data object. Every field defaults to an empty
     * string when parseDataJSON runs, and user_type stays text until getUserType converts it.
     */
    public static class TakeOverAccountImportUserResponse extends BaseEntity.Response{

        private final String _USER_ID = "user_id";
        private final String _USER_TYPE = "user_type";
        private final String _NICK_NAME = "nick_name";
        private final String _TOKEN = "token";
        private final String _USER_NAME = "user_name";
        private final String _BIND_MAIL = "bind_mail";

        private final String _BIND_GOOGLE_URL = "google_bindurl";
        private final String _BIND_FACEBOOK_URL = "facebook_bindurl";
        private final String _BIND_GUEST_TOKEN = "guest_token";

        private String userId;
        private String userType;
        private String token;
        private String nickName;
        private String userName;
        private String bindMail;
        private String guestToken;

        private String googleBindUrl;
        private String facebookBindUrl;

        public TakeOverAccountImportUserResponse(String rawResponse) {
            super(rawResponse);
        }

        /**
         * Decodes guest_token from Base64 and builds a String from the bytes using the platform
         * default charset. Any exception is printed, and an empty string is returned.
         */
        public String getAppOpenId(){
            try {
                return new String(Base64.decode(guestToken));
            }catch (Exception e){
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Parses user_type as an int. An empty or non-numeric value such as "abc" is logged and
         * returns 0, while "2" returns 2.
         */
        public int getUserType(){
            try {
                return Integer.parseInt(userType);
            }catch (Exception e){
                BlackLog.showLogE("userType -> "+userType+" Exception:"+e.toString());
                return  0;
            }
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            userId = dataJSON.optString(_USER_ID, "");
            nickName = dataJSON.optString(_NICK_NAME, "");
            token = dataJSON.optString(_TOKEN, "");
            userName = dataJSON.optString(_USER_NAME, "");
            userType = dataJSON.optString(_USER_TYPE,"");
            bindMail = dataJSON.optString(_BIND_MAIL, "");

            googleBindUrl = dataJSON.optString(_BIND_GOOGLE_URL,"");
            facebookBindUrl = dataJSON.optString(_BIND_FACEBOOK_URL,"");
            guestToken = dataJSON.optString(_BIND_GUEST_TOKEN,"");
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public String getBindmail() {
            return bindMail;
        }

        public String getGoogleBindUrl() {
            return googleBindUrl;
        }

        public String getFacebookBindUrl() {
            return facebookBindUrl;
        }
    }
    /**
     * Imports an existing account. user_name is sent only when username is non-empty, while
     * password is always sent as Encryption.encodeMD5(password).
     */
    public static class TakeOverAccountImportRequest extends BaseEntity.Request {

        private String username;
        private String password;

        public TakeOverAccountImportRequest(Context context, String username, String password) {
            super(context);
            this.username = username;
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            if(!TextUtils.isEmpty(username)){ //userName/email
                params.put("user_name", username);
            }
            params.put("password", Encryption.encodeMD5(password));
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.citationLoginUrl();
        }
    }

    /**
     * Sends openType as open_type and openToken as token to the third-party guest login URL. The
     * fields are protected so TakeOverOuterConnectRequest can reuse them and log openType.
     */
    public static class TakeOverOuterImportRequest extends BaseEntity.Request {

        protected String openType;
        protected String openToken;

        public TakeOverOuterImportRequest(Context context, String openType, String openToken) {
            super(context);
            this.openType = openType;
            this.openToken = openToken;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("open_type", openType);
            params.put("token", openToken);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdConnectGuestLoginUrl();
        }
    }

    /**
     * Sets a password on the current guest account. The guest token is read from SdkUserInfo when
     * parameters are built, so the request carries whatever token is held at that moment.
     */
    public static class TakeOverAccountRegisterRequest extends BaseEntity.Request {

        private String password;

        public TakeOverAccountRegisterRequest(Context context, String password) {
            super(context);
            this.password = password;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            params.put("password", Encryption.encodeMD5(password));
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.citationRegisterUrl();
        }
    }

    /**
     * Holds the user name and the password value from the register response's data object; both
     * are empty strings when absent.
     */
    public static class TakeOverAccountRegisterResponse extends BaseEntity.Response{
        private String password;
        private String userName;

        public TakeOverAccountRegisterResponse(String rawResponse) {
            super(rawResponse);
        }

        /**
         * Hashes the candidate twice with Encryption.encodeMD5 and compares the result with the
         * stored server value. The parameter is reassigned to hold the double hash.
         */
        public boolean isEqualsOfPassword(String password){
            String temp = Encryption.encodeMD5(password);
            password = Encryption.encodeMD5(temp);
            return this.password.equals(password);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            userName = dataJSON.optString("user_name", "");
            password = dataJSON.optString("password", "");
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * Links a third-party account to the current guest. It sends the same open_type and token as
     * the login request, plus guest_token, but to the bind URL.
     */
    public static class TakeOverOuterConnectRequest extends TakeOverOuterImportRequest{

        public TakeOverOuterConnectRequest(Context context, String openType, String openToken) {
            super(context, openType, openToken);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            BlackLog.showLogI("TakeOverOuterConnectRequest -> open_type="+openType);
            return params;
        }
        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdConnectGuestBundUrl();
        }
    }
    /**
     * Unlinks the account type given by openType from the current guest, identified by
     * guest_token.
     */
    public static class TakeOverOuterDisConnectRequest extends BaseEntity.Request {

        private String openType;

        public TakeOverOuterDisConnectRequest(Context context, String openType) {
            super(context);
            this.openType = openType;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("open_type", openType);
            params.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdConnectGuestUnbundUrl();
        }
    }
    /**
     * Asks which third-party accounts are linked to the current guest. Only guest_token is added
     * to the base parameters.
     */
    public static class TakeOverConnectionStateRequest extends BaseEntity.Request {

        public TakeOverConnectionStateRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("guest_token", SdkUserInfo.getInstance().getUserToken());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdConnectGuestStateUrl();
        }
    }
    /**
     * Reads user_name and a numeric twitter field from the data object.
     */
    public static class TakeOverConnectionStateResponse extends BaseEntity.Response{

        private boolean isConnectTwitter;
        private String userName;
        public TakeOverConnectionStateResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            userName = dataJSON.optString("user_name", "");
            // Any positive twitter value counts as linked. A value of 1 gives true, while 0, a
            // negative value or a missing key gives false.
            isConnectTwitter = dataJSON.optInt("twitter", 0) > 0;
        }

        public String getTakeOverUserName() {
            return userName;
        }

        public boolean isConnectTwitter() {
            return isConnectTwitter;
        }
    }
}
