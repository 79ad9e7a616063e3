/*
 * Pairs request and response types for several server configuration endpoints. Each Request
 * subclass names its endpoint through ApiUrls and keeps the base parameter building. Each Response
 * subclass overrides parseDataJSON to copy fields out of the data object into its own state, which
 * getters then read. Security questions come back as a list, notice and exit-screen settings as
 * strings, login methods as boolean switches, and the translation service and Adjust event tokens
 * as strings. The exit-resources response also writes AppConfig.jumpLink, a static field, so each
 * parse there overwrites what other code reads from it.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.welnemex.sdk.core.config.AppConfig;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.SecurityQuestionInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 配置信息数据类
 */
public class ConfigInfoEntity {
    /* 密保问题配置数据请求类 */
    public static class SecurityQuestionRequest extends BaseEntity.Request {

        public SecurityQuestionRequest(Context context) {
            super(context);
        }

        /**
         * Only the endpoint is set here; no buildRequestParams override exists, so the parameters
         * are whatever BaseEntity.Request supplies.
         */
        @Override
        public String getRequestUrl() {
            return ApiUrls.securityQuestionConfigUrl();
        }
    }

    /* 密保问题配置数据返回类 */
    public static class SecurityQuestionResponse extends BaseEntity.Response {
        /**
         * Null until parseDataJSON runs; after that it holds one entry per key of the data object.
         */
        private ArrayList<SecurityQuestionInfo.SecurityQuestionData> securityQuestionData;

        public SecurityQuestionResponse(String responseJsonStr) {
            super(responseJsonStr);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // A fresh list is made on each parse, so parsing again replaces the earlier questions
            // rather than appending to them.
            securityQuestionData = new ArrayList<>();
            Iterator<String> iterator = dataJSON.keys();
            while (iterator.hasNext()) {
                // Each key is used as the question id and its value as the question text. For
                // example, {"3":"Name of your first school?"} yields one entry with id "3".
                // Entries follow the order that keys() returns them in.
                String id = iterator.next();
                // optString turns a non-string value, such as a number, into its string form.
                String question = dataJSON.optString(id);
                securityQuestionData.add(new SecurityQuestionInfo.SecurityQuestionData(id, question));
            }
        }

        /**
         * 获取密保问题列表数据
         *
         * @return 密保问题列表
         */
        public ArrayList<SecurityQuestionInfo.SecurityQuestionData> getSecurityQuestionData() {
            // Returns the list itself, not a copy, so a caller's changes show in this response;
            // the result is null if nothing was parsed.
            return securityQuestionData;
        }
    }

    /* Solo通知配置数据请求类 */
    public static class SoloOutRequest extends BaseEntity.Request {

        public SoloOutRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.noticeUrl();
        }
    }

    /* Solo通知配置数据返回类 */
    public static class SoloOutResponse extends BaseEntity.Response {

        /**
         * The statuses are kept as the strings read from JSON and are converted to int only in
         * their getters.
         */
        private String loginStatus;
        private String loginTitle;
        private String loginTip;
        private String payTitle;
        private String payStatus;
        private String payTip;
        private String jumpUrl;

        public SoloOutResponse(String responseJsonStr) {
            super(responseJsonStr);
        }

        /**
         * 获取登陆状态。
         * 
         * @return 登陆状态，未配置时为0
         */
        public int getLoginStatus() {
            // Covers both a null field, left when parseDataJSON got no data object, and an empty
            // value sent by the server; either gives 0.
            if (TextUtils.isEmpty(loginStatus)) {
                return 0;
            }
            // Parses as decimal, so "2" gives 2; a value such as "on" makes Integer.parseInt throw
            // NumberFormatException to the caller.
            return Integer.parseInt(loginStatus);
        }

        /**
         * 获取支付状态。
         * 
         * @return 支付状态，未配置时为0
         */
        public int getPayStatus() {
            // Same rule as getLoginStatus: an absent or empty value gives 0. A numeric JSON value
            // 1 is read by optString as "1" and gives 1.
            if (TextUtils.isEmpty(payStatus)) {
                return 0;
            }
            return Integer.parseInt(payStatus);
        }

        /**
         * 获取跳转链接
         *
         * @return 返回，跳转链接
         */
        public String getJumpUrl() {
            return jumpUrl;
        }

        /**
         * 获取登陆提示
         *
         * @return 返回，登陆提示
         */
        public String getLoginTip() {
            return loginTip;
        }

        /**
         * 获取登陆提示标题
         *
         * @return 返回，登陆提示标题
         */
        public String getLoginTitle() {
            return loginTitle;
        }

        /**
         * 获取支付提示
         *
         * @return 返回，支付提示
         */
        public String getPayTip() {
            return payTip;
        }

        /**
         * 获取支付提示标题
         *
         * @return 返回，支付提示标题
         */
        public String getPayTitle() {
            return payTitle;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // With no data object every field stays null. The status getters then return 0, while
            // the string getters return null rather than "".
            if (dataJSON == null) return;
            // The default "0" keeps getLoginStatus at 0 when the key is missing.
            loginStatus = dataJSON.optString("login_status", "0");
            loginTitle = dataJSON.optString("login_title", "");
            loginTip = dataJSON.optString("login_tip", "");
            payTitle = dataJSON.optString("pay_title", "");
            payStatus = dataJSON.optString("pay_status", "0");
            payTip = dataJSON.optString("pay_tip", "");
            // The jump link is read from the app_url key, not from a key named after the field.
            jumpUrl = dataJSON.optString("app_url", "");
        }
    }

    /**
     * 退出游戏获取游戏资源
     */
    public static class ExitResourcesRequest extends BaseEntity.Request {

        public ExitResourcesRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.exitResourcesUrl();
        }
    }

    /**
     * 退出游戏获取游戏资源
     */
    public static class ExitResourcesResponse extends BaseEntity.Response {

        /**
         * Key names for the jump link and the image URL; the type uses an inline key instead.
         */
        private final String _JUMP_LINK = "jump_link";
        private final String _IMAGE_URL = "image_url";
        private String mImageUrl;
        private String mType;

        public ExitResourcesResponse(String responseJsonStr) {
            super(responseJsonStr);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // Written to a static field on AppConfig instead of to this object. The link therefore
            // outlives this response, each parse replaces the previous value, and a missing key
            // clears it to "".
            AppConfig.jumpLink = dataJSON.optString(_JUMP_LINK, "");
            mType = dataJSON.optString("type", "");
            mImageUrl = dataJSON.optString(_IMAGE_URL, "");
        }

        /**
         * 获取 退出游戏 图片路径
         */
        public String getImageUrl() {
            // "" when image_url is absent; null before any parse.
            return mImageUrl;
        }

        /**
         * 获取 类型
         */
        public String getType() {
            return mType;
        }
    }

    /**
     * 后台翻译api接口数据请求类
     */
    public static class TranslateApiInfoRequest extends BaseEntity.Request {

        public TranslateApiInfoRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.translateUrl();
        }
    }

    /**
     * 登陆类型配置数据返回类
     */
    public static class LoginTypeResponse extends BaseEntity.Response {
        /**
         * Names of the two sub-objects; each holds one integer switch per login method.
         */
        private static final String _LOGIN_TYPE_DATA = "login_type_data";
        private static final String _LOGIN_WEB_DATA = "login_web_data";

        /**
         * facebook登陆开关;google登陆开关;twitter登陆开关;naver登陆开关;guest登陆开关;uid登陆开关;wechat登陆开关;
         * amazon登陆开关; hms登陆开关;
         *
         * facebook登陆开关(web);google登陆开关(web);twitter登陆开关(web);naver登陆开关(web);wechat登陆开关(web);amazon登陆开关(web);hms登陆开关(web);
         */
        private boolean mOpenFacebook, mOpenGoogle, mOpenTwitter, mOpenNaver, mOpenGuest, mOpenUid, mOpenWechat, mOpenAmazon, mOpenHms,
            mOpenFacebookWeb, mOpenGoogleWeb, mOpenTwitterWeb, mOpenNaverWeb, mOpenWechatWeb, mOpenAmazonWeb, mOpenHmsWeb;
        /**
         * These flags tell an absent section apart from one whose switches are all off, since both
         * cases leave every switch false.
         */
        private boolean mExistLoginTypeJson, mExistLoginWebJson;

        public LoginTypeResponse(String responseJsonStr) {
            super(responseJsonStr);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {

            // Each section has its own try, so an exception while reading the first still lets the
            // second be read. A null data object throws inside each try and leaves every flag
            // false.
            try {
                JSONObject loginTypeJSON = dataJSON.optJSONObject(_LOGIN_TYPE_DATA);
                if (loginTypeJSON != null) {
                    mExistLoginTypeJson = true;
                    // Any value above 0 turns a method on. For example, {"facebook":1,"google":0}
                    // opens Facebook only; a missing key or a non-numeric value falls back to 0,
                    // which means off.
                    mOpenFacebook = loginTypeJSON.optInt("facebook", 0) > 0;
                    mOpenGoogle = loginTypeJSON.optInt("google", 0) > 0;
                    mOpenTwitter = loginTypeJSON.optInt("twitter", 0) > 0;
                    mOpenNaver = loginTypeJSON.optInt("naver", 0) > 0;
                    mOpenGuest = loginTypeJSON.optInt("guest", 0) > 0;
                    mOpenUid = loginTypeJSON.optInt("uid", 0) > 0;
                    mOpenWechat = loginTypeJSON.optInt("wechat", 0) > 0;
                    mOpenAmazon = loginTypeJSON.optInt("amazon", 0) > 0;
                    mOpenHms = loginTypeJSON.optInt("hms", 0) > 0;
                } else {
                    mExistLoginTypeJson = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The web section reads no guest or uid switch, so those two come only from
                // login_type_data.
                JSONObject loginWebJSON = dataJSON.optJSONObject(_LOGIN_WEB_DATA);
                if (loginWebJSON != null) {
                    mExistLoginWebJson = true;
                    mOpenFacebookWeb = loginWebJSON.optInt("facebook", 0) > 0;
                    mOpenGoogleWeb = loginWebJSON.optInt("google", 0) > 0;
                    mOpenTwitterWeb = loginWebJSON.optInt("twitter", 0) > 0;
                    mOpenNaverWeb = loginWebJSON.optInt("naver", 0) > 0;
                    mOpenWechatWeb = loginWebJSON.optInt("wechat", 0) > 0;
                    mOpenAmazonWeb = loginWebJSON.optInt("amazon", 0) > 0;
                    mOpenHmsWeb = loginWebJSON.optInt("hms", 0) > 0;
                } else {
                    mExistLoginWebJson = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * True only when login_type_data was a JSON object in the last parse.
         */
        public boolean existLoginTypeJson() {
            return mExistLoginTypeJson;
        }

        /**
         * True only when login_web_data was a JSON object in the last parse.
         */
        public boolean existLoginWebJson() {
            return mExistLoginWebJson;
        }

        public boolean isOpenAmazon() {
            return mOpenAmazon;
        }

        public boolean isOpenAmazonWeb() {
            return mOpenAmazonWeb;
        }

        public boolean isOpenFacebook() {
            return mOpenFacebook;
        }

        public boolean isOpenFacebookWeb() {
            return mOpenFacebookWeb;
        }

        public boolean isOpenGoogle() {
            return mOpenGoogle;
        }

        public boolean isOpenGoogleWeb() {
            return mOpenGoogleWeb;
        }

        public boolean isOpenGuest() {
            return mOpenGuest;
        }

        public boolean isOpenNaver() {
            return mOpenNaver;
        }

        public boolean isOpenNaverWeb() {
            return mOpenNaverWeb;
        }

        public boolean isOpenTwitter() {
            return mOpenTwitter;
        }

        public boolean isOpenTwitterWeb() {
            return mOpenTwitterWeb;
        }

        public boolean isOpenUid() {
            return mOpenUid;
        }

        public boolean isOpenWechat() {
            return mOpenWechat;
        }

        public boolean isOpenWechatWeb() {
            return mOpenWechatWeb;
        }

        public boolean ismOpenHms() {
            return mOpenHms;
        }

        public boolean ismOpenHmsWeb() {
            return mOpenHmsWeb;
        }
    }

    /**
     * 登陆类型配置数据请求类
     */
    public static class LoginTypeRequest extends BaseEntity.Request {

        public LoginTypeRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.loginTypeUrl();
        }
    }

    /**
     * 后台翻译api接口数据返回类
     */
    public static class TranslateApiInfoResponse extends BaseEntity.Response {

        /**
         * Both fields are null before parsing and "" when their key is missing.
         */
        private String mKey;
        private String mUrl;

        public TranslateApiInfoResponse(String responseJsonStr) {
            super(responseJsonStr);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // translate_api_url goes to mUrl and subscription_key to mKey; the getters return them
            // unchanged.
            mUrl = dataJSON.optString("translate_api_url", "");
            mKey = dataJSON.optString("subscription_key", "");
        }

        /**
         * 翻译地址
         *
         * @return 翻译地址
         */
        public String getApiUrl() {
            return mUrl;
        }

        /**
         * 订阅Key
         *
         * @return 订阅Key
         */
        public String getSubscriptionKey() {
            return mKey;
        }
    }

    /**
     * Data Access Layer for Game accesses Adjust event tokens
     */
    public static class AdjustEventTokenRequest extends BaseEntity.Request {

        public AdjustEventTokenRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.adjustEventTokenUrl();
        }
    }

    /**
     * Data Access Layer for Game accesses Adjust event tokens
     */
    public static class AdjustEventTokenResponse extends BaseEntity.Response {

        /**
         * Each constant is a key name in the data object, mapping to one event token string.
         */
        private static final String _REGISTERGAMEACCOUNT = "RegisterGameAccount";
        private static final String _COMPLETENEWBIETASK  = "CompleteNewbieTask";

        /**
         * 激活7天后登陆
         */
        private static final String _LOGINAFTER7DAYSFROMACTIVATION = "LoginAfter7DaysFromActivation";

        /**
         * 激活后5天内登陆两次
         **/
        private static final String _LOGINTWICEWITHIN5DAYSFROMACTIVATION = "LoginTwiceWithin5DaysFromActivation";

        /**
         * 一天内登陆五次
         */
        private static final String _FIVELOGINSINDAY = "FiveLoginsInDay";

        /**
         * 一天内在线超过90分钟
         */
        private static final String _ONLINEOVER90MINUTESINDAY = "OnlineOver90MinutesInDay";
        /**
         * Unlike the other keys this one is public, so other classes can use the same key name.
         */
        public static final String _NUMBEROFSUCCESSFULPAYMENT = "NumberOfSuccessfulPayment";
        private static final String _COMPLETEALLDAILYTASK          = "CompleteAllDailyTask";
        private static final String _JOINGAMEGUILD                 = "JoinGameGuild";
        private static final String _ACCUMULATEDTHREETIMESSUCCESSFULPAYMENT
                                                                   = "AccumulatedThreeTimesSuccessfulPayment";
        private static final String _ACCUMULATEDTENTIMESSUCCESSFULPAYMENT
                                                                   = "AccumulatedTenTimesSuccessfulPayment";

        /**
         * Each token stays null until parseDataJSON runs.
         */
        private String mCompleteNewbieTaskEventToken, mRegisterGameAccountEventToken,
                mLoginAfter7DaysFromActivationEventToken, mLoginTwiceWithin5DaysFromActivationEventToken,
                mFiveLoginsInDayEventToken, mOnlineOver90MinutesInDayEventToken,
                mNumberOfSuccessfulPaymentEventToken, mCompleteAllDailyTaskEventToken, mJoinGameGuildEventToken,
                mAccumulatedThreeTimesSuccessfulPaymentEventToken, mAccumulatedTenTimesSuccessfulPaymentEventToken;

        public AdjustEventTokenResponse(String responseJsonStr) {
            super(responseJsonStr);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // Every token falls back to "" when its key is absent, so after a parse an
            // unconfigured event reads as empty, not null.
            mRegisterGameAccountEventToken = dataJSON.optString(_REGISTERGAMEACCOUNT, "");
            mCompleteNewbieTaskEventToken = dataJSON.optString(_COMPLETENEWBIETASK, "");
            mLoginAfter7DaysFromActivationEventToken = dataJSON.optString(_LOGINAFTER7DAYSFROMACTIVATION, "");
            mLoginTwiceWithin5DaysFromActivationEventToken = dataJSON.optString(_LOGINTWICEWITHIN5DAYSFROMACTIVATION, "");
            mFiveLoginsInDayEventToken = dataJSON.optString(_FIVELOGINSINDAY, "");
            mOnlineOver90MinutesInDayEventToken = dataJSON.optString(_ONLINEOVER90MINUTESINDAY, "");
            mNumberOfSuccessfulPaymentEventToken = dataJSON.optString(_NUMBEROFSUCCESSFULPAYMENT, "");
            mCompleteAllDailyTaskEventToken = dataJSON.optString(_COMPLETEALLDAILYTASK, "");
            mJoinGameGuildEventToken = dataJSON.optString(_JOINGAMEGUILD, "");
            mAccumulatedThreeTimesSuccessfulPaymentEventToken = dataJSON.optString(_ACCUMULATEDTHREETIMESSUCCESSFULPAYMENT, "");
            mAccumulatedTenTimesSuccessfulPaymentEventToken = dataJSON.optString(_ACCUMULATEDTENTIMESSUCCESSFULPAYMENT, "");
        }

        public String getAccumulatedTenTimesSuccessfulPaymentEventToken() {
            return mAccumulatedTenTimesSuccessfulPaymentEventToken;
        }

        public String getAccumulatedThreeTimesSuccessfulPaymentEventToken() {
            return mAccumulatedThreeTimesSuccessfulPaymentEventToken;
        }

        public String getCompleteAllDailyTaskEventToken() {
            return mCompleteAllDailyTaskEventToken;
        }

        public String getCompleteNewbieTaskEventToken() {
            return mCompleteNewbieTaskEventToken;
        }

        public String getFiveLoginsInDayEventToken() {
            return mFiveLoginsInDayEventToken;
        }

        public String getJoinGameGuildEventToken() {
            return mJoinGameGuildEventToken;
        }

        public String getLoginAfter7DaysFromActivationEventToken() {
            return mLoginAfter7DaysFromActivationEventToken;
        }

        public String getLoginTwiceWithin5DaysFromActivationEventToken() {
            return mLoginTwiceWithin5DaysFromActivationEventToken;
        }

        public String getNumberOfSuccessfulPaymentEventToken() {
            return mNumberOfSuccessfulPaymentEventToken;
        }

        public String getOnlineOver90MinutesInDayEventToken() {
            return mOnlineOver90MinutesInDayEventToken;
        }

        public String getRegisterGameAccountEventToken() {
            return mRegisterGameAccountEventToken;
        }
    }
}
