package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The points (integral) store: its gifts for the current user and role.
 */
public class IntegralEntity {

    public static class IntegralStoreRequest extends BaseEntity.Request {

        public IntegralStoreRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            return params;
        }

        @Override
        public String getRequestUrl() {
            // ApiUrls has no store endpoint; the gift endpoints live on the GAM host.
            return IConfig.getGamHost() + "?method=integralStore.getList";
        }
    }

    /**
     * Reads data.list: [{"gift_id":..,"gift_name":..,"gift_img":..,"integral":..}, ...]. The list is
     * null when the answer has no data object.
     */
    public static class IntegralStoreResponse extends BaseEntity.Response {
        // No initializer: parseDataJSON runs in the super constructor, before field initializers.
        private ArrayList<IntegralStoreInfo> list;

        public IntegralStoreResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            list = new ArrayList<>();
            JSONArray items = dataJSON.optJSONArray("list");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    list.add(new IntegralStoreInfo(item.optString("gift_id", ""), item.optString("gift_name", ""),
                            item.optString("gift_img", ""), item.optInt("integral", 0)));
                }
            }
        }

        public ArrayList<IntegralStoreInfo> getList() {
            return list;
        }
    }
}
