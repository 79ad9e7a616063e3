// Stand-in for Google Play Billing's BillingClient (calls simplified): the Play store of this device.
// Products come from the catalog the SDK server stand-in serves (data "catalog": productId -> {name, price,
// currency, type}, read through standin.StoreShelf). A purchase answers USER_CANCELED unless a test set the
// next one paid; a paid purchase stays owned until it is consumed. Test hooks: setNextPurchasePaid,
// addPromotionPurchase.
package com.android.billingclient.api;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.StoreShelf;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(int responseCode, List<SkuDetails> details);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(int responseCode, String purchaseToken);
    }

    public interface PriceChangeConfirmationListener {
        void onPriceChangeConfirmationResult(int responseCode);
    }

    /** Purchases owned and not consumed, shared by every client like the device's store. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextPaid;
    private static int orderCount;

    /** Test hook: the next purchase is paid (and the next price change confirmed) instead of cancelled. */
    public static synchronized void setNextPurchasePaid(boolean paid) {
        nextPaid = paid;
    }

    /** Test hook: puts an owned pre-registration / promotion purchase of productId (no account id) in the store. */
    public static synchronized void addPromotionPurchase(String productId) {
        owned.add(newPurchase(productId, null));
    }

    public void querySkuDetailsAsync(String type, List<String> skus, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : skus) {
                JSONObject p = StoreShelf.catalog().optJSONObject(sku);
                if (p == null || !type.equals(p.optString("type", ProductType.INAPP))) {
                    continue;
                }
                String currency = p.getString("currency");
                details.add(new SkuDetails(new JSONObject()
                        .put("productId", sku)
                        .put("type", type)
                        .put("price", currency + " " + p.getString("price"))
                        .put("price_amount_micros", Math.round(p.getDouble("price") * 1_000_000))
                        .put("price_currency_code", currency)
                        .put("title", p.optString("name"))
                        .put("description", p.optString("name"))
                        .toString()));
            }
        } catch (JSONException e) {
            listener.onSkuDetailsResponse(BillingResponseCode.ERROR, details);
            return;
        }
        listener.onSkuDetailsResponse(BillingResponseCode.OK, details);
    }

    /**
     * Buys sku for the given account id (the SDK order); oldPurchaseToken, when set, is the subscription
     * the new one replaces.
     */
    public void launchBillingFlow(Activity act, String sku, String obfuscatedAccountId, String oldPurchaseToken,
                                  PurchasesUpdatedListener listener) {
        int code;
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (StoreShelf.catalog().optJSONObject(sku) == null) {
                code = BillingResponseCode.ITEM_UNAVAILABLE;
            } else if (findBySku(sku) != null) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            } else if (!nextPaid) {
                code = BillingResponseCode.USER_CANCELED;
            } else {
                nextPaid = false;
                purchase = newPurchase(sku, obfuscatedAccountId);
                owned.removeIf(p -> p.getPurchaseToken().equals(oldPurchaseToken));
                owned.add(purchase);
                code = BillingResponseCode.OK;
            }
        }
        listener.onPurchasesUpdated(code, purchase == null ? null : Collections.singletonList(purchase));
    }

    /** Asks the user to accept the new price of an owned subscription. */
    public void launchPriceChangeConfirmationFlow(Activity act, String sku, PriceChangeConfirmationListener listener) {
        int code;
        synchronized (BillingClient.class) {
            if (findBySku(sku) == null) {
                code = BillingResponseCode.ITEM_NOT_OWNED;
            } else {
                code = nextPaid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED;
                nextPaid = false;
            }
        }
        listener.onPriceChangeConfirmationResult(code);
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        boolean removed;
        synchronized (BillingClient.class) {
            removed = owned.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
        }
        listener.onConsumeResponse(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, purchaseToken);
    }

    /** The owned purchases of products of the given type. */
    public List<Purchase> queryPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : owned) {
                JSONObject product = StoreShelf.catalog().optJSONObject(p.getProducts().get(0));
                if (type.equals(product == null ? ProductType.INAPP : product.optString("type", ProductType.INAPP))) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    private static Purchase findBySku(String sku) {
        for (Purchase p : owned) {
            if (p.getProducts().contains(sku)) {
                return p;
            }
        }
        return null;
    }

    /** A purchase as Play writes it; its signature is the Base64 SHA-256 of the JSON (so a server can check it). */
    private static Purchase newPurchase(String sku, String obfuscatedAccountId) {
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA.0000-" + (++orderCount))
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", obfuscatedAccountId)
                    .put("quantity", 1)
                    .put("acknowledged", false)
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.getEncoder().encodeToString(digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
