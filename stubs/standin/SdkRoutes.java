/*
 * Stand-in for the SDK server's endpoints: accounts and the SDK's start config. Answers come from
 * the request, the accounts kept here and the data file; unknown users get an error state.
 */
package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SdkRoutes {

    /* token -> account */
    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_USER_ID = new AtomicInteger(100001);

    static void register(SdkServer s) {
        s.route("user.init", req -> s.data().optJSONObject("config"));
        s.route("user.appGuest", req -> {
            int id = NEXT_USER_ID.getAndIncrement();
            JSONObject user = new JSONObject().put("user_id", String.valueOf(id))
                    .put("token", UUID.randomUUID().toString()).put("user_type", 0)
                    .put("nick_name", "Guest" + id).put("bind_phone", "");
            ACCOUNTS.put(user.getString("token"), user);
            return user;
        });
        s.route("user.tokenLogin", req -> account(req));
        s.route("user.delAccount", req -> ACCOUNTS.remove(account(req).getString("token")) == null ? null : "");
        // The exit dialog's image and link; the image path (under img/) is served by SdkServer.
        s.route("appAdvert.getExitResources", req -> {
            JSONObject exit = new JSONObject(s.data().getJSONObject("exit").toString());
            return exit.put("image_url", s.baseUrl() + exit.getString("image_url"));
        });
        // Role and event reports: recorded in the server's log, refused without a known user.
        for (String key : new String[]{"role.server_enter", "role.create", "role.enter", "role.level_up", "role.quit",
                "role.complete_newbie", "role.complete_all_daily_task", "role.join_guild", "role.diamond",
                "user.role_vip_task", "user.role_click_vip_task", "user.role_pay_card_task", "cdn.app_resource_load",
                "cdn.resource_error", "facePainting.log"}) {
            s.route(key, req -> {
                user(req);
                return "";
            });
        }
        // Whether the role meets the VIP level set in the data file.
        s.route("Config.guibin", req -> {
            user(req);
            int level = Integer.parseInt(req.params.getOrDefault("role_level", "0"));
            if (level < s.data().optJSONObject("config").optInt("vip_role_level")) {
                throw new SdkServer.Refuse(0, "role below the VIP level");
            }
            return "";
        });
    }

    /* The account of the request's user id, or a refusal. */
    static JSONObject user(SdkServer.Req req) throws SdkServer.Refuse {
        String userId = req.params.get("user_id");
        for (JSONObject user : ACCOUNTS.values()) {
            if (user.optString("user_id").equals(userId)) {
                return user;
            }
        }
        throw new SdkServer.Refuse(1001, "unknown user");
    }

    /* The account of the request's token, or a refusal. */
    static JSONObject account(SdkServer.Req req) throws SdkServer.Refuse {
        String token = req.params.get("token");
        JSONObject user = token == null ? null : ACCOUNTS.get(token);
        if (user == null) {
            throw new SdkServer.Refuse(1002, "invalid token");
        }
        return user;
    }
}
