// Stand-in for Facebook cloud game payments (calls simplified), on a store shelf of its own (standin.StoreShelf):
// products are those of the catalog the SDK server stand-in serves. A purchase answers USER_CANCELED unless a
// test set the next one paid; a paid purchase stays owned until it is consumed. Test hook: setNextPurchasePaid.
package com.facebook.cloud;

import standin.StoreShelf;

public class StoreClient {

    public static final int OK = StoreShelf.OK;
    public static final int USER_CANCELED = StoreShelf.USER_CANCELED;
    public static final int ITEM_UNAVAILABLE = StoreShelf.ITEM_UNAVAILABLE;
    public static final int ITEM_NOT_OWNED = StoreShelf.ITEM_NOT_OWNED;

    public interface PurchaseListener {
        /** purchaseJson (productId, purchaseToken, developerPayload, purchaseTime) is null unless code is OK. */
        void onPurchase(int code, String purchaseJson);
    }

    public interface ConsumeListener {
        void onConsume(int code);
    }

    private static final StoreShelf shelf = new StoreShelf();

    /** Test hook: the next purchase is paid instead of cancelled. */
    public static void setNextPurchasePaid(boolean paid) {
        shelf.setNextPurchasePaid(paid);
    }

    /** Buys productId for the given SDK order (kept in the purchase as developerPayload). */
    public void purchase(String productId, String developerPayload, PurchaseListener listener) {
        StoreShelf.Sale sale = shelf.buy(productId);
        listener.onPurchase(sale.code,
                sale.token == null ? null : StoreShelf.purchaseJson(productId, sale.token, developerPayload));
    }

    public void consume(String purchaseToken, ConsumeListener listener) {
        listener.onConsume(shelf.consume(purchaseToken));
    }
}
