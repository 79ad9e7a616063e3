/*
 * Builds the face-painting list request, which is the base parameters plus the user id, and turns
 * its answer into FacePaintingItem objects. ListResponse only keeps the data object while the base
 * response parses it. getItems then walks its list on demand, splitting each level_count into
 * numbers and naming the cached image files in a caller-given folder by the MD5 of their URLs. A
 * missing data object makes isOpen false and getItems empty.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The face-painting popups' item list.
 */
public class FacePaintingEntity {

    public static class ListRequest extends BaseEntity.Request {

        public ListRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.facePaintingListUrl();
        }
    }

    /**
     * Reads data: {"is_open":1,"list":[{image_id, image_name, image_url, jump_image_url, jump_data,
     * jump_type, jump_btn_type, level_type, level_count ("10" or "10,30"), position_type, tip_btn,
     * show_num, countdown_type, count_time, pay_data:{amount, amount_type, goods_id, goods_name,
     * product_id, product_name}}, ...]}.
     */
    public static class ListResponse extends BaseEntity.Response {
        // No initializer: parseDataJSON runs in the super constructor, before field initializers.
        private JSONObject data;

        public ListResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // The object is kept as is and read lazily. A malformed item therefore only shows up
            // when getItems runs, and each call to getItems parses the list again.
            data = dataJSON;
        }

        public boolean isOpen() {
            // is_open must be exactly 1. A missing key reads as 0, and so does any other value,
            // which means closed.
            return data != null && data.optInt("is_open") == 1;
        }

        /**
         * The items; each names its image (and jump image) file in dir by the MD5 of the URL. The
         * level range is the first and last number of level_count.
         */
        public ArrayList<FacePaintingNewInfo.FacePaintingItem> getItems(File dir) {
            ArrayList<FacePaintingNewInfo.FacePaintingItem> items = new ArrayList<>();
            // Without data or without a list, the loop never runs and an empty list is returned,
            // never null.
            JSONArray list = data == null ? null : data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so an item's position in the
                // result can be lower than its position in the server list.
                if (o == null) {
                    continue;
                }
                String levelCount = o.optString("level_count", "");
                List<Integer> levels = new ArrayList<>();
                // Example: "10,30" gives [10, 30] and "10" gives [10]. An empty level_count splits
                // into one empty piece, which is skipped, so levels stays empty. A piece that is
                // not a number makes Integer.parseInt throw NumberFormatException out of getItems.
                for (String n : levelCount.split(",")) {
                    if (!TextUtils.isEmpty(n.trim())) {
                        levels.add(Integer.parseInt(n.trim()));
                    }
                }
                String imageUrl = o.optString("image_url", "");
                String jumpImageUrl = o.optString("jump_image_url", "");
                // payData stays null when the item has no pay_data object. Inside pay_data,
                // missing keys read as empty strings through optString.
                FacePaintingNewInfo.PayData payData = null;
                JSONObject pay = o.optJSONObject("pay_data");
                if (pay != null) {
                    payData = new FacePaintingNewInfo.PayData();
                    payData.setAmount(pay.optString("amount"));
                    payData.setAmountType(pay.optString("amount_type"));
                    payData.setGoodsId(pay.optString("goods_id"));
                    payData.setGoodsName(pay.optString("goods_name"));
                    payData.setProductId(pay.optString("product_id"));
                    payData.setProductName(pay.optString("product_name"));
                }
                // The low and high levels are the first and last numbers as written, not sorted.
                // For example, "10,30" gives 10 and 30, "10" gives 10 and 10, and an empty
                // level_count gives 0 and 0. An empty image or jump URL gives a null file instead
                // of a hashed name. The level, position and show-count types default to ALL, FULL
                // and EVERY.
                items.add(new FacePaintingNewInfo.FacePaintingItem(o.optString("image_id", ""),
                        TextUtils.isEmpty(imageUrl) ? null : new File(dir, Encryption.encodeMD5(imageUrl)),
                        o.optString("image_name", ""), imageUrl, o.optString("jump_data", ""), jumpImageUrl,
                        TextUtils.isEmpty(jumpImageUrl) ? null : new File(dir, Encryption.encodeMD5(jumpImageUrl)),
                        o.optString("jump_type", ""), o.optInt("jump_btn_type", 0),
                        o.optString("level_type", FacePaintingNewInfo.RoleLevelType.ALL), levelCount, levels,
                        levels.isEmpty() ? 0 : levels.get(0), levels.isEmpty() ? 0 : levels.get(levels.size() - 1),
                        o.optString("position_type", FacePaintingNewInfo.PositionType.FULL), o.optInt("tip_btn", 0),
                        o.optString("show_num", FacePaintingNewInfo.ShowNumType.EVERY), o.optLong("count_time", 0),
                        o.optInt("countdown_type", 0), payData));
            }
            return items;
        }
    }
}
