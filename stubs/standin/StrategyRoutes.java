/*
 * Stand-in for the SDK server's strategy station endpoints: menus, a menu's task groups, the gift
 * limit check, the show/click logs and the task icons (small PNGs made here), all from the data
 * file's "strategy" section. Unknown users, menus and tasks get an error state.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class StrategyRoutes {

    static void register(SdkServer s) {
        JSONObject strategy = s.data().has("strategy") ? s.data().optJSONObject("strategy") : new JSONObject();
        s.route("gameStrategy.getStrategyMenu", req -> {
            SdkRoutes.user(req);
            JSONArray data = new JSONArray();
            for (JSONObject m : list(strategy, "menus")) {
                data.put(new JSONObject().put("strategy_id", m.getString("id")).put("strategy_name", m.getString("name"))
                        .put("type", m.optString("type")).put("url", m.optString("url")));
            }
            // The labels sit next to "data", so this answer is written whole.
            JSONArray labels = strategy.has("labels") ? strategy.getJSONArray("labels") : new JSONArray();
            return new SdkServer.Raw("application/json", new JSONObject().put("state", 1).put("message", "success")
                    .put("data", data).put("label_data", labels).toString().getBytes(StandardCharsets.UTF_8));
        });
        s.route("gameStrategy.getStrategyChildMenu", req -> {
            SdkRoutes.user(req);
            JSONObject menu = menu(strategy, req.params.get("strategy_id"));
            JSONArray data = new JSONArray();
            for (JSONObject group : list(menu, "groups")) {
                JSONArray rows = new JSONArray();
                for (JSONObject task : list(group, "tasks")) {
                    rows.put(row(s, menu, group, task));
                }
                data.put(new JSONObject().put("strategy_class_id", group.getString("id"))
                        .put("name", group.getString("name")).put("list", rows));
            }
            return data;
        });
        s.route("gameStrategy.checkLimitBuy", req -> {
            SdkRoutes.user(req);
            JSONObject task = task(menu(strategy, req.params.get("strategy_id")), req.params.get("strategy_class_details_id"));
            if (task.optString("product_id").isEmpty()) {
                throw new SdkServer.Refuse(2003, "not a gift");
            }
            return "";
        });
        // Show and click reports: recorded in the server's log, refused for unknown users, menus, tasks.
        s.route("strategy.show", req -> {
            SdkRoutes.user(req);
            menu(strategy, req.params.get("strategy_id"));
            return "";
        });
        s.route("strategy.click", req -> {
            SdkRoutes.user(req);
            task(menu(strategy, req.params.get("strategy_id")), req.params.get("strategy_class_details_id"));
            return "";
        });
        for (JSONObject menu : list(strategy, "menus")) {
            for (JSONObject group : list(menu, "groups")) {
                for (JSONObject task : list(group, "tasks")) {
                    String icon = task.optString("icon");
                    s.route("/strategy/icon/" + icon, req -> new SdkServer.Raw("image/png", png(icon)));
                }
            }
        }
    }

    /* One task row as the child menu answer lists it; a gift's name and price come from the catalog. */
    private static JSONObject row(SdkServer s, JSONObject menu, JSONObject group, JSONObject task) throws Exception {
        JSONObject row = new JSONObject().put("strategy_id", menu.getString("id"))
                .put("strategy_class_id", group.getString("id")).put("strategy_class_details_id", task.getString("id"))
                .put("title", task.getString("title")).put("content", task.getString("content"))
                .put("icon_url", s.baseUrl() + "strategy/icon/" + task.getString("icon"));
        String productId = task.optString("product_id");
        if (!productId.isEmpty()) {
            JSONObject product = s.data().getJSONObject("catalog").getJSONObject(productId);
            row.put("product_id", productId).put("product_name", product.getString("name"))
                    .put("goods_id", task.getString("goods_id")).put("goods_name", product.getString("name"))
                    .put("amount", product.getString("price")).put("amount_type", product.getString("currency"));
        }
        return row;
    }

    private static JSONObject menu(JSONObject strategy, String id) throws SdkServer.Refuse {
        for (JSONObject menu : list(strategy, "menus")) {
            if (menu.optString("id").equals(id)) {
                return menu;
            }
        }
        throw new SdkServer.Refuse(2001, "unknown strategy menu");
    }

    private static JSONObject task(JSONObject menu, String id) throws SdkServer.Refuse {
        for (JSONObject group : list(menu, "groups")) {
            for (JSONObject task : list(group, "tasks")) {
                if (task.optString("id").equals(id)) {
                    return task;
                }
            }
        }
        throw new SdkServer.Refuse(2002, "unknown strategy task");
    }

    private static List<JSONObject> list(JSONObject parent, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = parent.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    /* A 16x16 PNG in a colour made from the icon's name. */
    private static byte[] png(String name) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, name.hashCode() & 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
