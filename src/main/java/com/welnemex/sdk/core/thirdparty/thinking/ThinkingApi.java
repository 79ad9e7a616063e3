package com.welnemex.sdk.core.thirdparty.thinking;

import com.black.tools.log.BlackLog;

/**
 * ThinkingData analytics. Its SDK is not on this build: events are logged.
 */
public class ThinkingApi {

    private static final ThinkingApi instance = new ThinkingApi();

    public static ThinkingApi getInstance() {
        return instance;
    }

    public void createOrder(String orderId, String moneyType, String money, String productName, String productId) {
        BlackLog.showLogI("ThinkingApi", "create order event " + orderId + " " + productId + " (" + productName + ") " + money + " " + moneyType);
    }
}
