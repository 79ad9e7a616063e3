package com.welnemex.sdk.core.data.info;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the product ids (SKUs) the server lists for the Google store.
 */
public class GoogleProductInfo {
    private GoogleProductInfo() {
    }

    private static GoogleProductInfo instance;

    private List<String> skuList = new ArrayList<>();

    public static GoogleProductInfo getInstance() {
        if (instance == null) {
            synchronized (GoogleProductInfo.class) {
                if (instance == null) {
                    instance = new GoogleProductInfo();
                }
            }
        }
        return instance;
    }

    public void setSkuList(List<String> skuList) {
        this.skuList = skuList;
    }
}
