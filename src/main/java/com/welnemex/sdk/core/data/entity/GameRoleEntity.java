package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;

/**
 * Role requests: the VIP-level query and the role event reports. The role fields come from
 * GameRoleInfo (see ReportLogEntity.LogRoleRequest), which the reports update first.
 */
public class GameRoleEntity {

    /**
     * Asks whether the current role meets the VIP level; a success state means it does.
     */
    public static class RoleVipRequest extends ReportLogEntity.LogRoleRequest {

        public RoleVipRequest(Context context) {
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.guibinConfigUrl();
        }
    }

    /**
     * One role event report to the given endpoint: the role and the event's own parameters,
     * given as key/value pairs, e.g. ("game_name", name, "vip_level", "4").
     */
    public static class RoleReportRequest extends ReportLogEntity.LogRoleRequest {
        private final String url;
        private final String[] extraKeyValues;

        public RoleReportRequest(Context context, String url, String... extraKeyValues) {
            super(context);
            this.url = url;
            this.extraKeyValues = extraKeyValues;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            for (int i = 0; i + 1 < extraKeyValues.length; i += 2) {
                params.put(extraKeyValues[i], extraKeyValues[i + 1]);
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return url;
        }
    }
}
