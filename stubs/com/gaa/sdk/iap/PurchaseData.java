// Stand-in for ONE store IAP's PurchaseData: a ONE store purchase's JSON, as StoreClient (the stand-in) writes
// it; its purchase token is read from the JSON (its signature and billing key are not read on this build).
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    private final String originalJson;

    public PurchaseData(String originalJson, String signature, String billingKey) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        try {
            return new JSONObject(originalJson).optString("purchaseToken");
        } catch (JSONException e) {
            return "";
        }
    }
}
