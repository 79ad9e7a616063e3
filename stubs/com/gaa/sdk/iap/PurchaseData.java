// Stand-in for ONE store IAP's PurchaseData: a ONE store purchase's JSON (its signature and billing key are
// not read on this build).
package com.gaa.sdk.iap;

public class PurchaseData {
    private final String originalJson;

    public PurchaseData(String originalJson, String signature, String billingKey) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
