// Stand-in for Amazon Appstore IAP's ReceiptBuilder: builds a Receipt from its receipt id.
package com.amazon.device.iap.internal.model;

import com.amazon.device.iap.model.Receipt;

public class ReceiptBuilder {
    private String receiptId;

    public ReceiptBuilder setReceiptId(String receiptId) {
        this.receiptId = receiptId;
        return this;
    }

    public Receipt build() {
        return new Receipt(receiptId);
    }
}
