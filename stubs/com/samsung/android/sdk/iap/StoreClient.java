// Stand-in for the Samsung Galaxy Store IAP helper (calls simplified): the Galaxy Store of this device, on a store
// shelf of its own (standin.StoreShelf): products from the catalog the SDK server stand-in serves; a purchase
// answers USER_CANCELED unless a test set the next one paid; a paid purchase stays owned until it is consumed.
// Test hook: setNextPurchasePaid.
package com.samsung.android.sdk.iap;

import java.util.List;
import java.util.Map;

import standin.StoreShelf;

public class StoreClient {

    public static final int OK = StoreShelf.OK;
    public static final int USER_CANCELED = StoreShelf.USER_CANCELED;
    public static final int ITEM_UNAVAILABLE = StoreShelf.ITEM_UNAVAILABLE;
    public static final int ITEM_NOT_OWNED = StoreShelf.ITEM_NOT_OWNED;

    public interface PurchaseListener {
        /** purchaseId is null unless code is OK. */
        void onPurchase(int code, String purchaseId);
    }

    public interface ConsumeListener {
        void onConsume(int code);
    }

    private static final StoreShelf shelf = new StoreShelf();

    /** Test hook: the next purchase is paid instead of cancelled. */
    public static void setNextPurchasePaid(boolean paid) {
        shelf.setNextPurchasePaid(paid);
    }

    /** productId -> details JSON (productId, type, title, price, price_amount_micros, price_currency_code). */
    public Map<String, String> queryProducts(String type, List<String> productIds) {
        return StoreShelf.details(type, productIds);
    }

    /** Buys productId (one-time or subscription). */
    public void purchase(String productId, PurchaseListener listener) {
        StoreShelf.Sale sale = shelf.buy(productId);
        listener.onPurchase(sale.code, sale.token);
    }

    public void consume(String purchaseId, ConsumeListener listener) {
        listener.onConsume(shelf.consume(purchaseId));
    }
}
