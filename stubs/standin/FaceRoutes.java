/*
 * Stand-in for the SDK server's face-painting endpoints: the popup items of the data file's
 * "face_painting" section (image paths under img/, which SdkServer serves), each pay item's buy
 * limit per role counted from the pay reports received, and the recharge popups shown after them.
 * Unknown users and image ids get an error state.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FaceRoutes {

    private FaceRoutes() {
    }

    static void register(SdkServer s) {
        // "imageId server_id role_id" -> pay reports received for it
        Map<String, Integer> bought = new ConcurrentHashMap<>();
        s.route("facePaintingNew.getList", req -> {
            SdkRoutes.user(req);
            JSONObject face = s.data().getJSONObject("face_painting");
            JSONArray list = new JSONArray();
            JSONArray items = face.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = new JSONObject(items.getJSONObject(i).toString());
                item.remove("limit_buy");
                item.put("image_url", s.baseUrl() + item.getString("image_url"));
                if (item.has("jump_image_url")) {
                    item.put("jump_image_url", s.baseUrl() + item.getString("jump_image_url"));
                }
                list.put(item);
            }
            return new JSONObject().put("is_open", face.getInt("is_open")).put("list", list);
        });
        s.route("facePaintingNew.checkLimitBuy", req -> {
            SdkRoutes.user(req);
            int limit = payItem(s, req).getInt("limit_buy");
            int count = bought.getOrDefault(buyer(req), 0);
            if (count >= limit) {
                throw new SdkServer.Refuse(3002, "buy limit reached");
            }
            return new JSONObject().put("limit_buy", limit).put("bought", count);
        });
        s.route("facePaintingNew.uploadPayReport", req -> {
            SdkRoutes.user(req);
            JSONObject item = payItem(s, req);
            if (!item.getJSONObject("pay_data").getString("product_id").equals(req.params.get("product_id"))) {
                throw new SdkServer.Refuse(3003, "product is not the item's");
            }
            bought.merge(buyer(req), 1, Integer::sum);
            return "";
        });
        s.route("thirdRecharge.getImg", req -> {
            SdkRoutes.user(req);
            JSONArray popups = s.data().getJSONObject("face_painting").getJSONArray("recharge_popups");
            JSONArray out = new JSONArray();
            for (int i = 0; i < popups.length(); i++) {
                JSONObject popup = new JSONObject(popups.getJSONObject(i).toString());
                out.put(popup.put("img", s.baseUrl() + popup.getString("img")));
            }
            return out;
        });
    }

    /* The pay item of the request's image_id, or a refusal. */
    private static JSONObject payItem(SdkServer s, SdkServer.Req req) throws Exception {
        JSONArray items = s.data().getJSONObject("face_painting").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("image_id").equals(req.params.get("image_id")) && item.has("pay_data")) {
                return item;
            }
        }
        throw new SdkServer.Refuse(3001, "unknown pay item");
    }

    private static String buyer(SdkServer.Req req) {
        return req.params.get("image_id") + " " + req.params.get("server_id") + " " + req.params.get("role_id");
    }
}
