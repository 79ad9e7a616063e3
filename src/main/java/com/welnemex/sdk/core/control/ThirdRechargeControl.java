package com.welnemex.sdk.core.control;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.ThirdRechargeEntity;
import com.welnemex.sdk.core.data.info.ThirdRechargeInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;

/**
 * Third-party recharge popups. They wait while face-painting popups are showing and are asked for
 * again when those close.
 */
public class ThirdRechargeControl {

    private static final String TAG = "ThirdRechargeControl";

    private static boolean hasFacePainting;

    public static void setHasFacePainting(boolean has) {
        hasFacePainting = has;
    }

    /**
     * Requests the recharge popup items (images cached under the activity's cache folder) and logs
     * them; nothing is asked for while face-painting popups are showing.
     */
    public static void rechargePaintingPopup(final Activity act, final int from) {
        if (hasFacePainting) {
            BlackLog.showLogD(TAG, "rechargePaintingPopup(" + from + "): face painting showing, wait");
            return;
        }
        RequestControl.getInstance().doPost(new ThirdRechargeEntity.RechargeInitRequest(act), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ArrayList<ThirdRechargeInfo.RechargeItem> items = new ThirdRechargeEntity.RechargeInitResponse(act, data).getRechargeItemList();
                BlackLog.showLogD(TAG, "rechargePaintingPopup(" + from + "): " + (items == null ? 0 : items.size()) + " items");
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "rechargePaintingPopup(" + from + ") failed: " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
