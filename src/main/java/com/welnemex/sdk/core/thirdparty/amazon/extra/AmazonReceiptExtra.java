package com.welnemex.sdk.core.thirdparty.amazon.extra;

import com.amazon.device.iap.internal.model.ReceiptBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds an Amazon receipt from a stored pay result (Amazon receipts carry no signature).
 */
public class AmazonReceiptExtra extends ReceiptBuilder {

    public AmazonReceiptExtra(String originalJson, String signature) throws JSONException {
        setReceiptId(new JSONObject(originalJson).getString("receiptId"));
    }
}
