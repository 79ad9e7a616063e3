// Stand-in for Play Asset Delivery's AssetPackManagerFactory: one folder-backed manager per application.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private static FolderAssetPackManager instance;

    private AssetPackManagerFactory() {
    }

    public static synchronized AssetPackManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new FolderAssetPackManager(app);
        return instance;
    }
}
