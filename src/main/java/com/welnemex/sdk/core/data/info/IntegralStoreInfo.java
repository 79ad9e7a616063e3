/*
 * An immutable description of one points-store gift: its id, name, image and points cost, all
 * fixed by the constructor and never changed afterwards.
 */
package com.welnemex.sdk.core.data.info;

/**
 * One gift of the points (integral) store, as IntegralEntity.IntegralStoreResponse reads it.
 */
public class IntegralStoreInfo {
    private final String giftId;
    private final String giftName;
    private final String giftImg;
    private final int integral;

    public IntegralStoreInfo(String giftId, String giftName, String giftImg, int integral) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.integral = integral;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    //兑换所需积分
    public int getIntegral() {
        return integral;
    }
}
