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
