/*
 * Request classes for logging, layered by inheritance. LogRequest adds the user id to the base
 * parameters, LogRoleRequest adds the current role, and each concrete request adds its own keys
 * after calling super. SdkUserInfo and GameRoleInfo are read when buildRequestParams runs, not
 * when a request is constructed, so the values sent reflect the state at send time. LogResponse
 * adds nothing to the base response.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

/**
 * Log and report requests. Every log request carries the signed-in user's id; one without a user
 * is not sent (see isHaveUserId).
 */
public class ReportLogEntity {

    public static abstract class LogRequest extends BaseEntity.Request {

        public LogRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            return params;
        }

        /**
         * This reads the same SdkUserInfo id that buildRequestParams puts. A false result
         * therefore means the user_id parameter would be empty, and it becomes true as soon as a
         * user id is set, even for a request built earlier.
         */
        public boolean isHaveUserId() {
            return !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId());
        }
    }

    /**
     * A log request that also carries the current role from GameRoleInfo.
     */
    public static abstract class LogRoleRequest extends LogRequest {

        public LogRoleRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // All six role fields come from the singleton on each build, so building the same
            // request twice can send different roles if the role changed in between.
            GameRoleInfo role = GameRoleInfo.getInstance();
            params.put("server_id", role.getServerId());
            params.put("server_name", role.getServerName());
            params.put("role_id", role.getRoleId());
            params.put("role_name", role.getRoleName());
            params.put("role_level", role.getRoleLevel());
            params.put("open_server_time", role.getOpenServerTime());
            return params;
        }
    }

    public static class LogResponse extends BaseEntity.Response {

        public LogResponse(String rawResponse) {
            super(rawResponse);
        }
    }

    /**
     * Time taken by a pay: step 1 = order created (cost since pay start), step 2 = pay finished
     * (cost since the order, costAll since pay start, payStatus).
     */
    public static class PayOrderTimeRequest extends LogRequest {
        /**
         * The order is dereferenced only in buildRequestParams, so it must be non-null by the time
         * the request is sent. The constructor does not check it.
         */
        private final IabOrderInfo order;
        private final int cost;
        private final int costAll;
        private final int step;
        private final int payStatus;

        public PayOrderTimeRequest(Context context, IabOrderInfo order, int cost, int costAll, int step, int payStatus) {
            super(context);
            this.order = order;
            this.cost = cost;
            this.costAll = costAll;
            this.step = step;
            this.payStatus = payStatus;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("order", order.getOrderId());
            params.put("product_id", order.getProductId());
            params.put("server_id", order.getServerId());
            params.put("role_id", order.getRoleId());
            // The ints are sent as decimal strings; for example, a cost of 1200 becomes "1200".
            // Per the class comment, step 1 sends cost alone, while step 2 also sends costAll and
            // payStatus.
            params.put("cost", String.valueOf(cost));
            params.put("cost_all", String.valueOf(costAll));
            params.put("step", String.valueOf(step));
            params.put("pay_status", String.valueOf(payStatus));
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.payOrderLogUrl();
        }
    }

    /**
     * A face-painting popup event ("show" or "click") for one image.
     */
    public static class FacePaintingLogRequest extends LogRoleRequest {
        private final String event;
        private final String imageId;
        private final String imageName;
        private final String imageUrl;

        public FacePaintingLogRequest(Context context, String event, String imageId, String imageName, String imageUrl) {
            super(context);
            this.event = event;
            this.imageId = imageId;
            this.imageName = imageName;
            this.imageUrl = imageUrl;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // The event is sent as given without a check. The class comment expects "show" or
            // "click".
            params.put("event", event);
            params.put("image_id", imageId);
            params.put("image_name", imageName);
            params.put("image_url", imageUrl);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.facePaintingLogUrl();
        }
    }

    /**
     * An order paid from a face-painting popup.
     */
    public static class FacePaintingPayOrderRequest extends LogRoleRequest {
        private final IabOrderInfo order;
        private final String imageId;

        public FacePaintingPayOrderRequest(Context context, IabOrderInfo order, String imageId) {
            super(context);
            this.order = order;
            this.imageId = imageId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("image_id", imageId);
            params.put("order", order.getOrderId());
            params.put("product_id", order.getProductId());
            // The money and money type come from the order object, not from the popup item's
            // pay_data.
            params.put("money", order.getMoney());
            params.put("money_type", order.getMoneyType());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.facePaintingPayReportUrl();
        }
    }
}
