// Stand-in for the Amazon Appstore IAP service (calls simplified): the Amazon Appstore of this device, on a store
// shelf of its own (standin.StoreShelf): products from the catalog the SDK server stand-in serves; a purchase
// answers USER_CANCELED unless a test set the next one paid; a paid purchase's receipt stays open until it is
// fulfilled. Test hook: setNextPurchasePaid.
package com.amazon.device.iap;

import com.amazon.device.iap.model.Receipt;

import java.util.List;
import java.util.Map;

import standin.StoreShelf;

public class StoreClient {

    public static final int OK = StoreShelf.OK;
    public static final int USER_CANCELED = StoreShelf.USER_CANCELED;
    public static final int ITEM_UNAVAILABLE = StoreShelf.ITEM_UNAVAILABLE;
    public static final int ITEM_NOT_OWNED = StoreShelf.ITEM_NOT_OWNED;

    public interface PurchaseListener {
        void onPurchase(int code, Receipt receipt);
    }

    public interface FulfilListener {
        void onFulfil(int code);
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

    public void purchase(String productId, PurchaseListener listener) {
        StoreShelf.Sale sale = shelf.buy(productId);
        listener.onPurchase(sale.code, sale.token == null ? null : new Receipt(sale.token));
    }

    public void fulfil(String receiptId, FulfilListener listener) {
        listener.onFulfil(shelf.consume(receiptId));
    }
}
