// Stand-in for Facebook cloud game payments (calls simplified): products are those of the catalog the SDK server
// stand-in serves (data "catalog"). A purchase answers USER_CANCELED unless a test set the next one paid; a paid
// purchase stays owned until it is consumed. Test hook: setNextPurchasePaid.
package com.facebook.cloud;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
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
        /** purchaseJson (productId, purchaseToken, developerPayload, purchaseTime) is null unless code is OK. */
        void onPurchase(int code, String purchaseJson);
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

    /** Buys productId for the given SDK order (kept in the purchase as developerPayload). */
    public void purchase(String productId, String developerPayload, PurchaseListener listener) {
        int code;
        String json = null;
        synchronized (StoreClient.class) {
            SdkServer server = SdkServer.current();
            JSONObject catalog = server == null ? null : server.data().optJSONObject("catalog");
            if (catalog == null || catalog.optJSONObject(productId) == null) {
                code = ITEM_UNAVAILABLE;
            } else if (!nextPaid) {
                code = USER_CANCELED;
            } else {
                nextPaid = false;
                String token = UUID.randomUUID().toString();
                Map<String, Object> p = new HashMap<>();
                p.put("productId", productId);
                p.put("purchaseToken", token);
                p.put("developerPayload", developerPayload);
                p.put("purchaseTime", System.currentTimeMillis());
                json = new JSONObject(p).toString();
                owned.add(token);
                code = OK;
            }
        }
        listener.onPurchase(code, json);
    }

    public void consume(String purchaseToken, ConsumeListener listener) {
        boolean removed;
        synchronized (StoreClient.class) {
            removed = owned.remove(purchaseToken);
        }
        listener.onConsume(removed ? OK : ITEM_NOT_OWNED);
    }
}
