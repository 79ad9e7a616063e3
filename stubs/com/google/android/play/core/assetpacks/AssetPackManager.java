// Stand-in for Play Asset Delivery's AssetPackManager: the calls the app makes to query, fetch, cancel and remove packs.
package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.List;

public interface AssetPackManager {
    void registerListener(AssetPackStateUpdateListener listener);

    void unregisterListener(AssetPackStateUpdateListener listener);

    void clearListeners();

    Task<AssetPackStates> fetch(List<String> packNames);

    AssetPackStates cancel(List<String> packNames);

    Task<Void> removePack(String packName);

    Task<AssetPackStates> getPackStates(List<String> packNames);

    AssetPackLocation getPackLocation(String packName);

    Task<Integer> showCellularDataConfirmation(Activity activity);
}
