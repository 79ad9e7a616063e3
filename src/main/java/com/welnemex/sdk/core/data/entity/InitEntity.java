/*
 * Posts the start config request with only the base parameters and copies the answer's data fields
 * into InitResponse. Missing keys fall back to 0 or an empty string. If parseDataJSON is never
 * called, the string getters return null and the int getters return 0.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * The SDK's start config: the newest app version, the store page and the float ball settings.
 */
public class InitEntity {

    public static class InitRequest extends BaseEntity.Request {

        public InitRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.userInitUrl();
        }
    }

    public static class InitResponse extends BaseEntity.Response {

        /**
         * These fields have no initializers, like the fields of the other responses that are
         * filled in parseDataJSON. An initializer would run after the super constructor and reset
         * any value set during it.
         */
        private int versionCode;
        private String storeUrl;
        private int customerServiceState;
        private int customerMsgNum;
        private String naverGameUrl;
        private String redBagPageUrl;

        public InitResponse(String responseJsonStr) {
            super(responseJsonStr);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // A missing version_code reads as 0, so a comparison against the installed version
            // code would never see a newer version.
            versionCode = dataJSON.optInt("version_code", 0);
            storeUrl = dataJSON.optString("store_url", "");
            customerServiceState = dataJSON.optInt("customer_service_state", 0);
            customerMsgNum = dataJSON.optInt("customer_msg_num", 0);
            naverGameUrl = dataJSON.optString("naver_game_url", "");
            redBagPageUrl = dataJSON.optString("red_bag_page_url", "");
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getStoreUrl() {
            return storeUrl;
        }

        public int getCustomerServiceState() {
            return customerServiceState;
        }

        public int getCustomerMsgNum() {
            return customerMsgNum;
        }

        public String getNaverGameUrl() {
            return naverGameUrl;
        }

        public String getRedBagPageUrl() {
            return redBagPageUrl;
        }
    }
}
