/*
 * Robolectric tests that drive AABManager's static calls and check what the game received through
 * the messages UnityPlayer records. setUp builds an 8 MiB pack file in a temp folder, points
 * sdk.asset_pack_dir at it, clears the recorded messages and the static Wi-Fi flag, then
 * initialises AABManager with a fresh MainActivity. The tests cover a full fetch and remove, a
 * cancel, and a fetch that waits for Wi-Fi. The helpers parse the assetpack messages into JSON and
 * poll for them.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Asset packs through AABManager's statics, served by the Play Asset Delivery stand-in from a temp folder. */
@RunWith(RobolectricTestRunner.class)
public class AABManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        File pack = tmp.newFolder("packs", "on_demand_asset_pack1", "video");
        try (RandomAccessFile f = new RandomAccessFile(new File(pack, "a.bin"), "rw")) {
            // 8L << 20 is 8,388,608 bytes; the fetch test expects the last DOWNLOADING report to
            // reach exactly this size.
            f.setLength(8L << 20);
        }
        // System properties are JVM-wide, so tearDown clears this and the Wi-Fi property to keep
        // them from reaching other tests.
        System.setProperty("sdk.asset_pack_dir", new File(tmp.getRoot(), "packs").getPath());
        // AABManager keeps its state in statics, so the recorded messages and the dialog flag are
        // reset before each test.
        UnityPlayer.clear();
        AABManager.waitForWifiConfirmationShown = false;
        activity = Robolectric.buildActivity(MainActivity.class).get();
        AABManager.initAABContext(activity, activity);
    }

    @After
    public void tearDown() {
        System.clearProperty("sdk.asset_pack_dir");
        System.clearProperty("sdk.asset_pack_wifi");
    }

    @Test
    public void fetchCompletesAndTellsTheGame() {
        AABManager.reqestDownLoadAssetPackBySplitNum(1);
        waitUntil(() -> statuses().contains("COMPLETED"));

        List<String> s = statuses();
        // The reports must start with PENDING then DOWNLOADING and end with TRANSFERRING then
        // COMPLETED.
        assertEquals("PENDING", s.get(0));
        assertEquals("DOWNLOADING", s.get(1));
        assertEquals(List.of("TRANSFERRING", "COMPLETED"), s.subList(s.size() - 2, s.size()));
        // Starting at -1 lets a first report of 0 bytes pass; each later DOWNLOADING report must
        // show strictly more bytes.
        long last = -1;
        for (JSONObject j : states()) {
            if (j.optString("status_name").equals("DOWNLOADING")) {
                assertTrue(j.optLong("bytesDownloaded") > last);
                last = j.optLong("bytesDownloaded");
            }
        }
        assertEquals(8L << 20, last);
        // The key carries a trailing colon because the message uses it that way.
        assertEquals(1, states().get(0).optInt("split_index:"));
        assertTrue(AABManager.isExistInAssetPackBySplitNumAndPath(1, "/video/a.bin"));
        assertFalse(AABManager.isExistInAssetPackBySplitNumAndPath(1, "/video/b.bin"));

        AABManager.removePackBySplitNum(1);
        // Removal finishes in the background; an empty path means the pack is gone.
        waitUntil(() -> AABManager.getAbsoluteAssetPathBySplitNum(1).isEmpty());
    }

    @Test
    public void cancelStopsTheFetch() throws Exception {
        AABManager.reqestDownLoadAssetPackBySplitNum(1);
        // The cancel call hands back the state JSON straight away, before the background fetch has
        // stopped.
        String json = AABManager.cancelAABBySplitNum(1);

        assertEquals("CANCELED", new JSONObject(json).getString("status_name"));
        File download = new File(activity.getFilesDir(), "assetpacks/on_demand_asset_pack1/download");
        // The test waits for both the CANCELED report and the removal of the download folder.
        waitUntil(() -> statuses().contains("CANCELED") && !download.exists());
        // One more idle lets any late posted report arrive before checking that COMPLETED never
        // came.
        ShadowLooper.idleMainLooper();
        assertFalse(statuses().contains("COMPLETED"));
        assertEquals("", AABManager.getAbsoluteAssetPathBySplitNum(1));
    }

    @Test
    public void waitingForWifiAsksThenGoesOn() throws Exception {
        // With this property set to false the fetch waits for Wi-Fi and asks the user through a
        // dialog.
        System.setProperty("sdk.asset_pack_wifi", "false");
        AABManager.reqestDownLoadAssetPackBySplitNum(1);
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AABManager.waitForWifiConfirmationShown());
        // While only the dialog is up nothing is reported; an explicit status query then reports
        // WAITING_FOR_WIFI.
        assertTrue(statuses().isEmpty());
        AABManager.queryAssetPackStatusByName("on_demand_asset_pack1");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("WAITING_FOR_WIFI"), statuses());

        // Accepting the dialog lets the fetch go on to COMPLETED and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> statuses().contains("COMPLETED"));
        assertFalse(dialog.isShowing());
    }

    /** The assetpack states the game received, in order. */
    private static List<JSONObject> states() {
        List<JSONObject> out = new ArrayList<>();
        for (String m : UnityPlayer.messages()) {
            // Messages look like GAME_OBJECT|OnCommonMsg|assetpack:: followed by the JSON state;
            // other messages are skipped.
            String prefix = MainActivity.GAME_OBJECT + "|OnCommonMsg|assetpack::";
            if (!m.startsWith(prefix)) continue;
            try {
                out.add(new JSONObject(m.substring(prefix.length())));
            } catch (Exception e) {
                // A message with the prefix but bad JSON fails the test and names that message.
                throw new AssertionError(m, e);
            }
        }
        return out;
    }

    private static List<String> statuses() {
        List<String> out = new ArrayList<>();
        for (JSONObject j : states()) out.add(j.optString("status_name"));
        return out;
    }

    private static void waitUntil(BooleanSupplier done) {
        // The deadline is 10 seconds; each pass idles the main looper so posted callbacks run
        // before the check, then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; messages " + UnityPlayer.messages());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
