/*
 * Builds the request sent to the push callback URL after a notification click. Every entry of the
 * notification's Bundle whose string form is non-empty is added as a parameter, on top of the base
 * request parameters.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class NotificationClickEntity {

    public static class Request extends BaseEntity.Request{
        private Bundle bundle = null;
        public static final String _EQUIPMENT_UUID = "equipment_uuid";


        public Request(Context context, Bundle bundle) {
            super(context);
            this.bundle = bundle;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params =  super.buildRequestParams();
            if (bundle == null){
                return params;
            }
            // Keys are passed through exactly as they appear in the bundle. Each entry is logged
            // even when its value is skipped. An exception on one key is swallowed, so the loop
            // still handles the remaining keys.
            for (String targetKey : bundle.keySet()){
                try {
                    Object value = bundle.get(targetKey);
                    String valueStr = value==null?null:value.toString();
                    if(!TextUtils.isEmpty(valueStr)){
                        params.put(targetKey,valueStr);
                    }
                    BlackLog.showLogI("NotificationControl","key: "+targetKey+" -> value: "+valueStr);
                }catch (Exception e){}
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.pushCallbackTokenUrl();
        }
    }

}
