// Stand-in for Google Play Billing's SkuDetails: a product's details as JSON (productId, type, price,
// price_amount_micros, price_currency_code, title, description).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final String sku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.sku = new JSONObject(jsonSkuDetails).getString("productId");
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
