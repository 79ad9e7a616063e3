// Stand-in for Play Asset Delivery's AssetPackManager implementation: the store's packs are folders under the
// directory set by System property sdk.asset_pack_dir (default "assetpacks"); a fetch copies one into
// <files dir>/assetpacks/<name>/assets on a worker thread. sdk.asset_pack_wifi=false means no Wi-Fi.
package com.google.android.play.core.assetpacks;

import static com.google.android.play.core.assetpacks.model.AssetPackStatus.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class FolderAssetPackManager implements AssetPackManager {
    final Context context;
    private final Set<AssetPackStateUpdateListener> listeners = new CopyOnWriteArraySet<>();
    /** Fetches running or waiting for Wi-Fi, by pack name; guarded by this. */
    private final Map<String, Fetch> fetches = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "assetpacks");
        t.setDaemon(true);
        return t;
    });
    private boolean cellularAllowed;

    FolderAssetPackManager(Context context) {
        this.context = context;
    }

    private static File sourceDir(String name) {
        return new File(System.getProperty("sdk.asset_pack_dir", "assetpacks"), name);
    }

    private File packDir(String name) {
        return new File(context.getFilesDir(), "assetpacks/" + name);
    }

    private File assetsDir(String name) {
        return new File(packDir(name), "assets");
    }

    @Override
    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    /** Tells the listeners on the main thread. */
    private void tell(AssetPackState state) {
        main.post(() -> {
            for (AssetPackStateUpdateListener l : listeners) l.onStateUpdate(state);
        });
    }

    @Override
    public synchronized Task<AssetPackStates> fetch(List<String> packNames) {
        // Play decides whether there is Wi-Fi from the device's connection, but this stub reads
        // only the System property sdk.asset_pack_wifi, so a new fetch waits for Wi-Fi only when
        // that property is "false" and mobile data has not yet been allowed.
        boolean wifi = !"false".equals(System.getProperty("sdk.asset_pack_wifi", "true"));
        for (String name : packNames) {
            if (fetches.containsKey(name)) continue;
            File src = sourceDir(name);
            if (assetsDir(name).isDirectory()) {
                tell(stateOf(name));
            } else if (!src.isDirectory()) {
                tell(new AssetPackState(name, FAILED, AssetPackErrorCode.PACK_UNAVAILABLE, 0, 0, 0));
            } else {
                Fetch f = new Fetch(name, src);
                fetches.put(name, f);
                if (wifi || cellularAllowed) f.start();
                else f.update(WAITING_FOR_WIFI);
            }
        }
        return Tasks.forResult(states(packNames));
    }

    @Override
    public synchronized AssetPackStates cancel(List<String> packNames) {
        Map<String, AssetPackState> map = new HashMap<>();
        for (String name : packNames) {
            Fetch f = fetches.remove(name);
            if (f != null) {
                f.canceled = true;
                f.update(CANCELED);
            }
            map.put(name, f != null ? f.state() : stateOf(name));
        }
        return new AssetPackStates(map);
    }

    @Override
    public Task<Void> removePack(String packName) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        worker.execute(() -> {
            if (deleteAll(packDir(packName))) result.setResult(null);
            else result.setException(new IOException("could not remove " + packName));
        });
        return result.getTask();
    }

    @Override
    public synchronized Task<AssetPackStates> getPackStates(List<String> packNames) {
        return Tasks.forResult(states(packNames));
    }

    @Override
    public AssetPackLocation getPackLocation(String packName) {
        File assets = assetsDir(packName);
        return assets.isDirectory() ? new AssetPackLocation(assets.getPath()) : null;
    }

    /** Asks to download over mobile data; RESULT_OK lets the fetches waiting for Wi-Fi go on. */
    @Override
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        TaskCompletionSource<Integer> result = new TaskCompletionSource<>();
        // Play shows its own confirmation dialog, but this stub builds a plain AlertDialog with
        // fixed English text instead.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("No Wi-Fi. Download the asset packs over mobile data?")
                .setPositiveButton("Download", (d, w) -> {
                    allowCellular();
                    result.trySetResult(Activity.RESULT_OK);
                })
                .setNegativeButton("Cancel", (d, w) -> result.trySetResult(Activity.RESULT_CANCELED))
                .setOnCancelListener(d -> result.trySetResult(Activity.RESULT_CANCELED))
                .show());
        return result.getTask();
    }

    private synchronized void allowCellular() {
        cellularAllowed = true;
        for (Fetch f : fetches.values()) if (f.status == WAITING_FOR_WIFI) f.start();
    }

    private AssetPackStates states(List<String> packNames) {
        Map<String, AssetPackState> map = new HashMap<>();
        for (String name : packNames) map.put(name, stateOf(name));
        return new AssetPackStates(map);
    }

    private AssetPackState stateOf(String name) {
        Fetch f = fetches.get(name);
        if (f != null) return f.state();
        File assets = assetsDir(name);
        if (assets.isDirectory()) {
            long size = size(assets);
            return new AssetPackState(name, COMPLETED, AssetPackErrorCode.NO_ERROR, size, size, 100);
        }
        File src = sourceDir(name);
        if (!src.isDirectory()) return new AssetPackState(name, UNKNOWN, AssetPackErrorCode.PACK_UNAVAILABLE, 0, 0, 0);
        return new AssetPackState(name, NOT_INSTALLED, AssetPackErrorCode.NO_ERROR, 0, size(src), 0);
    }

    private static long size(File f) {
        File[] kids = f.listFiles();
        if (kids == null) return f.length();
        long total = 0;
        for (File k : kids) total += size(k);
        return total;
    }

    private static boolean deleteAll(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteAll(k);
        return f.delete() || !f.exists();
    }

    /** One pack's fetch: PENDING, DOWNLOADING into a download folder, TRANSFERRING to assets, COMPLETED. */
    private final class Fetch implements Runnable {
        final String name;
        final File src;
        final long total;
        long bytes;
        int status;
        int errorCode = AssetPackErrorCode.NO_ERROR;
        volatile boolean canceled;

        Fetch(String name, File src) {
            this.name = name;
            this.src = src;
            this.total = size(src);
        }

        AssetPackState state() {
            // In this stub transferProgressPercentage stays 0 through TRANSFERRING and is 100 only
            // at COMPLETED, whereas Play reports the share already transferred while the status is
            // TRANSFERRING.
            return new AssetPackState(name, status, errorCode, bytes, total, status == COMPLETED ? 100 : 0);
        }

        void update(int newStatus) {
            status = newStatus;
            tell(state());
        }

        void start() {
            update(PENDING);
            worker.execute(this);
        }

        @Override
        public void run() {
            File download = new File(packDir(name), "download");
            try {
                deleteAll(download);
                if (!copy(src, download)) return;
                synchronized (FolderAssetPackManager.this) {
                    if (canceled) return;
                    update(TRANSFERRING);
                    if (!download.renameTo(assetsDir(name))) throw new IOException("could not install " + name);
                    fetches.remove(name);
                    update(COMPLETED);
                }
            } catch (IOException e) {
                synchronized (FolderAssetPackManager.this) {
                    if (canceled) return;
                    fetches.remove(name);
                    errorCode = AssetPackErrorCode.INTERNAL_ERROR;
                    update(FAILED);
                }
            } finally {
                deleteAll(download);
            }
        }

        /** Copies a file or folder, telling DOWNLOADING with the bytes copied so far; false once canceled. */
        private boolean copy(File from, File to) throws IOException {
            File[] kids = from.listFiles();
            if (kids != null) {
                if (!to.isDirectory() && !to.mkdirs()) throw new IOException("could not create " + to);
                for (File k : kids) if (!copy(k, new File(to, k.getName()))) return false;
                return true;
            }
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    synchronized (FolderAssetPackManager.this) {
                        if (canceled) return false;
                        bytes += n;
                        update(DOWNLOADING);
                    }
                }
            }
            return true;
        }
    }
}
