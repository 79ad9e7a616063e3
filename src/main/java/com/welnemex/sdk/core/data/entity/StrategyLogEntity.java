/*
 * Two strategy-station log requests. Both carry the user and role fields from LogRoleRequest plus
 * strategy_id. StrategyClickRequest extends the show request, so it sends strategy_id as well,
 * adds the class and class-detail ids, and swaps the endpoint.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;

/**
 * Strategy station reports to the log host: a menu's tasks shown, a task's go clicked.
 */
public class StrategyLogEntity {

    public static class StrategyShowRequest extends ReportLogEntity.LogRoleRequest {
        private final String strategyId;

        public StrategyShowRequest(Context context, String strategyId) {
            super(context);
            this.strategyId = strategyId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("strategy_id", strategyId);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.strategyShowUrl();
        }
    }

    public static class StrategyClickRequest extends StrategyShowRequest {
        private final String strategyClassId;
        private final String strategyClassDetailId;

        public StrategyClickRequest(Context context, String strategyId, String strategyClassId, String strategyClassDetailId) {
            super(context, strategyId);
            this.strategyClassId = strategyClassId;
            this.strategyClassDetailId = strategyClassDetailId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // The super call puts the user, role and strategy_id first, and the two click ids are
            // added after them.
            RequestParamsMap params = super.buildRequestParams();
            params.put("strategy_class_id", strategyClassId);
            // The detail id is sent under the key strategy_class_details_id.
            params.put("strategy_class_details_id", strategyClassDetailId);
            return params;
        }

        @Override
        public String getRequestUrl() {
            // Without this override, a click would be posted to the show endpoint with the extra
            // keys attached.
            return ApiUrls.strategyClickUrl();
        }
    }
}
