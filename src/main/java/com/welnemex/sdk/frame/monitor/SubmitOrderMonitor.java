package com.welnemex.sdk.frame.monitor;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;

/**
 * Told of every order the SDK server created.
 */
public class SubmitOrderMonitor {

    public static void forEach(IabOrderInfo iabOrderInfo) {
        BlackLog.showLogI("SubmitOrderMonitor", "order submitted: " + iabOrderInfo.getOrderId() + " " + iabOrderInfo.getProductId());
    }
}
