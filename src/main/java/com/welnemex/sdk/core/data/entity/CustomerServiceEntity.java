package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

/**
 * Customer-service and web pages the SDK opens: they check the user's token themselves from the
 * signed parameters appended to their URL.
 */
public class CustomerServiceEntity {

    public static class CheckTokenRequest extends BaseEntity.Request {

        public CheckTokenRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            return params;
        }

        /**
         * The signed, URL-encoded parameters, to append to a page URL.
         */
        public String getUrlSuffix() {
            return buildRequestParams().getSignAndURLEncodeStr();
        }

        /**
         * Not posted: the parameters travel as the suffix of the page URL (see getUrlSuffix).
         */
        @Override
        public String getRequestUrl() {
            return "";
        }
    }
}
