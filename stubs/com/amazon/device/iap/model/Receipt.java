// Stand-in for Amazon Appstore IAP's Receipt: an Amazon purchase receipt, known by its receipt id.
package com.amazon.device.iap.model;

public class Receipt {
    private final String receiptId;

    public Receipt(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptId() {
        return receiptId;
    }
}
