// Stand-in for the Samsung Galaxy Store IAP helper (calls simplified): the Galaxy Store of this device. Products
// come from the catalog the SDK server stand-in serves (data "catalog": productId -> {name, price, currency, type}).
// A purchase answers USER_CANCELED unless a test set the next one paid; a paid purchase stays owned until it is
// consumed. Test hook: setNextPurchasePaid.
package com.samsung.android.sdk.iap;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.SdkServer;

public class StoreClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    public interface PurchaseListener {
        /** purchaseId is null unless code is OK. */
        void onPurchase(int code, String purchaseId);
    }

    public interface ConsumeListener {
        void onConsume(int code);
    }

    private static final Set<String> owned = new HashSet<>();
    private static boolean nextPaid;

    /** Test hook: the next purchase is paid instead of cancelled. */
    public static synchronized void setNextPurchasePaid(boolean paid) {
        nextPaid = paid;
    }

    /** productId -> details JSON (productId, type, title, price, price_amount_micros, price_currency_code). */
    public Map<String, String> queryProducts(String type, List<String> productIds) {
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

    /** Buys productId (one-time or subscription). */
    public void purchase(String productId, PurchaseListener listener) {
        int code;
        String purchaseId = null;
        synchronized (StoreClient.class) {
            if (catalog().optJSONObject(productId) == null) {
                code = ITEM_UNAVAILABLE;
            } else if (!nextPaid) {
                code = USER_CANCELED;
            } else {
                nextPaid = false;
                purchaseId = UUID.randomUUID().toString();
                owned.add(purchaseId);
                code = OK;
            }
        }
        listener.onPurchase(code, purchaseId);
    }

    public void consume(String purchaseId, ConsumeListener listener) {
        boolean removed;
        synchronized (StoreClient.class) {
            removed = owned.remove(purchaseId);
        }
        listener.onConsume(removed ? OK : ITEM_NOT_OWNED);
    }

    private static JSONObject catalog() {
        SdkServer server = SdkServer.current();
        JSONObject catalog = server == null ? null : server.data().optJSONObject("catalog");
        return catalog == null ? new JSONObject() : catalog;
    }
}
