// Stand-in for Play Asset Delivery's AssetPackStates: the states of the packs asked about, by name.
package com.google.android.play.core.assetpacks;

import java.util.Map;

public final class AssetPackStates {
    private final Map<String, AssetPackState> packStates;

    AssetPackStates(Map<String, AssetPackState> packStates) {
        this.packStates = packStates;
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }

    /** Sum of the packs' total sizes. */
    public long totalBytes() {
        long total = 0;
        for (AssetPackState s : packStates.values()) total += s.totalBytesToDownload();
        return total;
    }
}
