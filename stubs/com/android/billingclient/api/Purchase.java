// Stand-in for Google Play Billing's Purchase: a purchase read from its JSON (productId, purchaseToken,
// obfuscatedAccountId) and its signature, as BillingClient (the stand-in) writes them.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /** Null when the purchase was not made with an account id (e.g. a pre-registration reward). */
    public AccountIdentifiers getAccountIdentifiers() {
        String id = json.optString("obfuscatedAccountId");
        return id.isEmpty() ? null : new AccountIdentifiers();
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
