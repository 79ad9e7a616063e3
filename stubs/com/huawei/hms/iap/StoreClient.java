// Stand-in for the Huawei (HMS) IAP client (calls simplified): the AppGallery of this device, on a store shelf of
// its own (standin.StoreShelf): products from the catalog the SDK server stand-in serves; a purchase answers
// USER_CANCELED unless a test set the next one paid. Test hook: setNextPurchasePaid.
package com.huawei.hms.iap;

import java.util.List;
import java.util.Map;

import standin.StoreShelf;

public class StoreClient {

    public static final int OK = StoreShelf.OK;
    public static final int USER_CANCELED = StoreShelf.USER_CANCELED;
    public static final int ITEM_UNAVAILABLE = StoreShelf.ITEM_UNAVAILABLE;

    public interface PurchaseListener {
        /** purchaseJson (productId, purchaseToken, developerPayload, purchaseTime) is null unless code is OK. */
        void onPurchase(int code, String purchaseJson);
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

    /** Buys productId (one-time or subscription) for the given SDK order (kept as developerPayload). */
    public void purchase(String productId, String developerPayload, PurchaseListener listener) {
        StoreShelf.Sale sale = shelf.buy(productId);
        listener.onPurchase(sale.code,
                sale.token == null ? null : StoreShelf.purchaseJson(productId, sale.token, developerPayload));
    }
}
