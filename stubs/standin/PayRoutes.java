// Stand-in for the SDK server's pay endpoints: product info with the authorize key (how the app pays),
// orders it creates, pay results checked against those orders and the purchase's signature, order
// queries and pay logs. Routes of the SDK server stand-in; products from the data file's "catalog",
// the authorize key and web pay URL from its "pay". Unknown users, orders or products get an error state.
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {

    /* order id -> order (user_id, third_goods_id, money, money_type; paid_token once paid) */
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(700001);
    private static volatile String authorizeKey;
    private static final AtomicInteger refusals = new AtomicInteger();

    private PayRoutes() {
    }

    /** The authorize key answered from now on ("md5" store, "rsa" web pay, "all" pay choice); null: the data file's. */
    public static void setAuthorizeKey(String key) {
        authorizeKey = key;
    }

    /** The next n pay results are refused, as a busy server would. */
    public static void refuseNextPayResults(int n) {
        refusals.set(n);
    }

    static void register(SdkServer s) {
        authorizeKey = null;
        refusals.set(0);
        JSONObject pay = s.data().optJSONObject("pay") == null ? new JSONObject() : s.data().optJSONObject("pay");

        // How the app pays for the product: {"authorize": Base64 of {"key", "encrypt": Base64 of the web pay URL}}.
        s.route("config.getProductInfo", req -> {
            owner(req);
            product(s, req.params.get("third_goods_id"), "inapp");
            String key = authorizeKey != null ? authorizeKey : pay.optString("key", "md5");
            JSONObject info = new JSONObject().put("key", key).put("encrypt", base64(pay.optString("web_pay_url")));
            return new JSONObject().put("authorize", base64(info.toString()));
        });
        // Order creation; the pay-order-time log (?ct=pay&ac=order) shares the key but has no method.
        s.route("pay.order", req -> req.params.containsKey("method") ? newOrder(s, req, "inapp") : payLog(req));
        s.route("pay.subOrder", req -> newOrder(s, req, "subs"));
        s.route("pay.callback", PayRoutes::payResult);
        s.route("pay.subCallback", PayRoutes::payResult);
        s.route("pay.getOrderInfo", PayRoutes::orderInfo);
        s.route("pay.getSubOrderInfo", PayRoutes::orderInfo);
        // The product and amount of an order.
        for (String key : new String[]{"pay.product.getProductInfo", "pay.product.getSubProductInfo"}) {
            s.route(key, req -> {
                JSONObject order = order(req.params.get("order"));
                return new JSONObject().put("third_goods_id", order.getString("third_goods_id"))
                        .put("amount", order.getString("money")).put("amount_type", order.getString("money_type"));
            });
        }
        s.route("pay.getAllProductData", req -> s.data().optJSONObject("catalog").names());
        s.route("paylog.google", PayRoutes::payLog);
        s.route("paylog.google_sub", PayRoutes::payLog);
        // A subscription's state, from its purchase (30-day period from the purchase time).
        s.route("/sub/google/product.php", req -> {
            JSONObject purchase = purchase(req);
            long expiry = purchase.getLong("purchaseTime") + 30L * 24 * 60 * 60 * 1000;
            String token = purchase.getString("purchaseToken");
            boolean acknowledged = ORDERS.values().stream().anyMatch(o -> o.optString("paid_token").equals(token));
            return new JSONObject().put("autoRenewing", 1).put("isAcknowledged", acknowledged ? 1 : 0)
                    .put("isExpiryTime", expiry < System.currentTimeMillis() ? 1 : 0)
                    .put("expiryTimeMillis", String.valueOf(expiry));
        });
    }

    private static Object newOrder(SdkServer s, SdkServer.Req req, String type) throws Exception {
        JSONObject user = owner(req);
        product(s, req.params.get("third_goods_id"), type);
        String id = String.valueOf(NEXT_ORDER.getAndIncrement());
        JSONObject order = new JSONObject().put("user_id", user.getString("user_id"));
        for (String field : new String[]{"third_goods_id", "money", "money_type"}) {
            order.put(field, req.params.getOrDefault(field, ""));
        }
        ORDERS.put(id, order);
        return new JSONObject().put("order", id);
    }

    /* Accepts a purchase for an order of the user: same product, the order's account id if it has one, a valid signature. */
    private static Object payResult(SdkServer.Req req) throws Exception {
        JSONObject order = usersOrder(req);
        JSONObject purchase = purchase(req);
        String token = purchase.getString("purchaseToken");
        if (!purchase.getString("productId").equals(order.getString("third_goods_id"))
                || !purchase.optString("obfuscatedAccountId", req.params.get("order")).equals(req.params.get("order"))) {
            throw new SdkServer.Refuse(2002, "purchase is not for this order");
        }
        for (JSONObject other : ORDERS.values()) {
            if (other != order && other.optString("paid_token").equals(token)) {
                throw new SdkServer.Refuse(2002, "purchase already delivered");
            }
        }
        if (refusals.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            throw new SdkServer.Refuse(2003, "pay result not accepted, send again later");
        }
        synchronized (order) {
            if (!order.optString("paid_token", token).equals(token)) {
                throw new SdkServer.Refuse(2002, "order already paid");
            }
            order.put("paid_token", token);
        }
        return "";
    }

    /* State 1 once the order is paid. */
    private static Object orderInfo(SdkServer.Req req) throws Exception {
        JSONObject order = usersOrder(req);
        if (!order.has("paid_token")) {
            throw new SdkServer.Refuse(2004, "order not paid");
        }
        return new JSONObject().put("order", req.params.get("order")).put("third_goods_id", order.getString("third_goods_id"));
    }

    /* Pay logs: kept in the server's log, refused without a known user. */
    private static Object payLog(SdkServer.Req req) throws Exception {
        SdkRoutes.user(req);
        return "";
    }

    /* The account of the request's token, which must be that of its user_id. */
    private static JSONObject owner(SdkServer.Req req) throws Exception {
        JSONObject user = SdkRoutes.account(req);
        if (!user.getString("user_id").equals(req.params.get("user_id"))) {
            throw new SdkServer.Refuse(1001, "unknown user");
        }
        return user;
    }

    private static void product(SdkServer s, String id, String type) throws Exception {
        JSONObject product = id == null ? null : s.data().optJSONObject("catalog").optJSONObject(id);
        if (product == null || !type.equals(product.optString("type", "inapp"))) {
            throw new SdkServer.Refuse(2001, "unknown product " + id);
        }
    }

    private static JSONObject order(String id) throws Exception {
        JSONObject order = id == null ? null : ORDERS.get(id);
        if (order == null) {
            throw new SdkServer.Refuse(2001, "unknown order " + id);
        }
        return order;
    }

    private static JSONObject usersOrder(SdkServer.Req req) throws Exception {
        JSONObject order = order(req.params.get("order"));
        if (!order.getString("user_id").equals(SdkRoutes.user(req).getString("user_id"))) {
            throw new SdkServer.Refuse(2001, "unknown order " + req.params.get("order"));
        }
        return order;
    }

    /* The request's purchase, if its signature is the Base64 SHA-256 of its JSON (and the proof, when sent, the signature's MD5). */
    private static JSONObject purchase(SdkServer.Req req) throws Exception {
        String json = req.params.getOrDefault("inapp_purchase_data", "");
        String signature = req.params.getOrDefault("purchase_signature", "");
        String proof = req.params.get("order_proof_md5");
        if (json.isEmpty() || !signature.equals(Base64.getEncoder().encodeToString(digest("SHA-256", json)))
                || (proof != null && !proof.equals(hex(digest("MD5", signature))))) {
            throw new SdkServer.Refuse(2002, "invalid purchase signature");
        }
        return new JSONObject(json);
    }

    private static byte[] digest(String algorithm, String text) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
