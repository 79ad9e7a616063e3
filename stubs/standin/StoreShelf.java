// Stand-in for what the store apps of this device share (used by the ONE store, Amazon, Facebook cloud, Huawei
// and Samsung StoreClient stand-ins, and for the catalog by Google Play's BillingClient): products come from the
// catalog the SDK server stand-in serves (data "catalog": productId -> {name, price, currency, type}). A purchase
// answers USER_CANCELED unless a test set the next one paid; a paid purchase stays owned until it is consumed.
// Each store keeps its own shelf (its own paid hook and owned purchases).
package standin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StoreShelf {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    /** A purchase's answer: its code and, when the code is OK, the new purchase's token. */
    public static final class Sale {
        public final int code;
        public final String token;

        Sale(int code, String token) {
            this.code = code;
            this.token = token;
        }
    }

    private final Set<String> owned = new HashSet<>();
    private boolean nextPaid;

    /** Test hook: the next purchase is paid instead of cancelled. */
    public synchronized void setNextPurchasePaid(boolean paid) {
        nextPaid = paid;
    }

    /** Buys productId: ITEM_UNAVAILABLE, USER_CANCELED, or OK with a new token owned until it is consumed. */
    public synchronized Sale buy(String productId) {
        if (catalog().optJSONObject(productId) == null) {
            return new Sale(ITEM_UNAVAILABLE, null);
        }
        if (!nextPaid) {
            return new Sale(USER_CANCELED, null);
        }
        nextPaid = false;
        String token = UUID.randomUUID().toString();
        owned.add(token);
        return new Sale(OK, token);
    }

    public synchronized int consume(String token) {
        return owned.remove(token) ? OK : ITEM_NOT_OWNED;
    }

    /** productId -> details JSON (productId, type, title, price, price_amount_micros, price_currency_code). */
    public static Map<String, String> details(String type, List<String> productIds) {
        Map<String, String> details = new HashMap<>();
        for (String id : productIds) {
            JSONObject p = catalog().optJSONObject(id);
            if (p != null && type.equals(p.optString("type", "inapp"))) {
                Map<String, Object> d = new HashMap<>();
                d.put("productId", id);
                d.put("type", type);
                d.put("title", p.optString("name"));
                d.put("price", p.optString("currency") + " " + p.optString("price"));
                d.put("price_amount_micros", Math.round(p.optDouble("price") * 1_000_000));
                d.put("price_currency_code", p.optString("currency"));
                details.put(id, new JSONObject(d).toString());
            }
        }
        return details;
    }

    /** A purchase's JSON: productId, purchaseToken, developerPayload, purchaseTime. */
    public static String purchaseJson(String productId, String token, String developerPayload) {
        Map<String, Object> json = new HashMap<>();
        json.put("productId", productId);
        json.put("purchaseToken", token);
        json.put("developerPayload", developerPayload);
        json.put("purchaseTime", System.currentTimeMillis());
        return new JSONObject(json).toString();
    }

    /** The served catalog (empty when no server runs or it has none). */
    public static JSONObject catalog() {
        SdkServer server = SdkServer.current();
        JSONObject catalog = server == null ? null : server.data().optJSONObject("catalog");
        return catalog == null ? new JSONObject() : catalog;
    }
}
