/*
 * Opens the strategy station dialog after login and checks how it lists tasks and tabs. It asks
 * the game for task statuses and turns each answer into go or claim rows. Setup waits for the
 * first status query before taking the dialog, so every test starts with the dialog built. list,
 * item and rows read the dialog's views by resource name, and answer sends the game's status JSON
 * and waits until the rows match. A task's go button asks the game to jump to that task and closes
 * the dialog.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;
import standin.TestApp;

/* The strategy station, its task statuses from the game and its jumps. */
@RunWith(RobolectricTestRunner.class)
public class StrategyStationTest {

    private SdkServer server;
    private AskjSdkHelper helper;
    private Dialog dialog;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        ActivityController<MainActivity> app = TestApp.startApp();
        helper = app.get().sdkHelper;
        ShadowDialog.getLatestDialog().dismiss();
        helper.login();
        assertTrue(TestApp.await(() -> TestApp.count("|OnSuccessLogin|") == 1));
        // LoadStrategy leads to a status query for the first tab's tasks; the dialog is taken only
        // after that query is counted.
        helper.common_fun_void("LoadStrategy", "x", "x");
        TestApp.await(() -> TestApp.count("sdkquerytaskstatus::") == 1);
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Resolves the id in the package of the dialog's own context, where the station layout's ids
     * are found.
     */
    private ViewGroup list(String idName) {
        View decor = dialog.getWindow().getDecorView();
        return decor.findViewById(decor.getResources().getIdentifier(idName, "id", decor.getContext().getPackageName()));
    }

    /**
     * Returns the first child whose text matches exactly; every child is read as a TextView, and
     * no match fails the test with the text that was sought.
     */
    private View item(String listId, String text) {
        ViewGroup list = list(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }

    /* The task rows shown: "title:go" or "title:claim". */
    private String rows() {
        ViewGroup list = list("layout_strategy_station_task_rv");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as go when its go icon is visible, and as claim otherwise.
            boolean go = row.findViewById(com.welnemex.sdk.R.id.layout_strategy_station_task_item_go_iv).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(com.welnemex.sdk.R.id.layout_strategy_station_task_title_tv)).getText() + (go ? ":go" : ":claim"));
        }
        return String.join(",", rows);
    }

    /**
     * The expected rows double as the assert message, so a timeout shows what was awaited.
     */
    private void answer(String statuses, String rows) {
        helper.common_fun_void("UpdateTaskStatus", statuses, "x");
        assertTrue(rows, TestApp.await(() -> rows().equals(rows)));
    }

    @Test
    public void gameAnswersStatusesAndGoJumpsToTheTask() {
        // The first query names task ids 7 and 9, each followed by the separator.
        assertEquals(1, TestApp.count("|sdkquerytaskstatus::7::9::"));
        assertTrue(item("layout_strategy_station_menu_rv", "Beginner guide").isShown());
        assertTrue(item("layout_strategy_station_menu_rv", "Arena").isShown());
        // Status 2 shows as claim and 1 as go: task 7, Clear stage 3, can be claimed, and task 9,
        // Join a guild, still shows go.
        answer("{\"7\":2,\"9\":1}", "Clear stage 3:claim,Join a guild:go");

        // Child 1 is the Join a guild row; clicking its go icon asks the game to jump to task 9,
        // closes the dialog and sends show and click events with ids 1 and 9.
        ViewGroup row = (ViewGroup) list("layout_strategy_station_task_rv").getChildAt(1);
        row.findViewById(com.welnemex.sdk.R.id.layout_strategy_station_task_item_go_iv).performClick();
        TestApp.settle();
        assertEquals(1, TestApp.count("|sdkjumptask::9"));
        assertFalse(dialog.isShowing());
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("strategy.show") && l.contains("\"strategy_id\":\"1\"")));
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("strategy.click") && l.contains("\"strategy_class_details_id\":\"9\"")));
    }

    @Test
    public void eachTabAndMenuAsksForItsOwnTasks() {
        // A reply that is no JSON leaves every task at go.
        answer("none", "Clear stage 3:go,Join a guild:go");

        // Switching to the Gifts tab queries only task 15.
        item("layout_strategy_station_tab_rv", "Gifts").performClick();
        assertTrue(TestApp.await(() -> TestApp.count("|sdkquerytaskstatus::15::") == 1));
        answer("{\"15\":2}", "Starter gift:claim");

        // The Arena menu rebuilds the tabs with Weekly first and queries task 23; id 7 in the
        // reply adds no row, since only task 23 is listed.
        item("layout_strategy_station_menu_rv", "Arena").performClick();
        assertTrue(TestApp.await(() -> TestApp.count("|sdkquerytaskstatus::23::") == 1));
        assertEquals("Weekly", ((TextView) list("layout_strategy_station_tab_rv").getChildAt(0)).getText().toString());
        answer("{\"7\":2,\"23\":1}", "Win 5 arena fights:go");
    }
}
