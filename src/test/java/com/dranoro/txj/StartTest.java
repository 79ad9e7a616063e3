/*
 * Covers app start and the helper's bridge calls: the update dialog and its answers, a customer
 * red point sent to the game, a runtime permission request, and plain queries that return config
 * values. Each test gets a new server and app. clickInDialog finds a view by resource name in the
 * newest dialog, clicks it and lets pending work run. Effects on the game side are read through
 * TestApp.count, keyed by the callback name and its arguments.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.SdkServer;
import standin.TestApp;

/* Start, app-update check, permission request, red point, bridge queries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SdkServer server;
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        app = TestApp.startApp();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Resolves the id by name in the app's package at run time, and settle runs the queued work
     * the click starts before the caller asserts.
     */
    private void clickInDialog(String idName) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int id = decor.getResources().getIdentifier(idName, "id", app.get().getPackageName());
        decor.findViewById(id).performClick();
        TestApp.settle();
    }

    @Test
    public void updateCheckAsksAndTellsTheGame() {
        // The data file's version 2 is newer than the SDK's: the update dialog shows at start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Declining the update sends stopGameUpdate with 0 to the game, and SetCheckAppUpdate
        // sends that same 0 a second time.
        clickInDialog("layout_confirm_negative_btn");
        assertEquals(1, TestApp.count("|stopGameUpdate|0"));
        app.get().sdkHelper.SetCheckAppUpdate();
        assertEquals(2, TestApp.count("|stopGameUpdate|0"));

        // A manual check shows the dialog again; accepting it sends 1 and starts a view intent for
        // this package's store page.
        app.get().sdkHelper.OnSDKCheckUpadateApp();
        TestApp.settle();
        clickInDialog("layout_confirm_positive_btn");
        assertEquals(1, TestApp.count("|stopGameUpdate|1"));
        Intent store = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example.test/app/com.dranoro.txj", store.getDataString());
    }

    @Test
    public void redPointReachesTheGame() {
        // One red point message with arguments 1 and 3 reaches the game during start, with no call
        // from the test.
        assertEquals(1, TestApp.count("|CustomerRedPoint::1::3"));
    }

    @Test
    public void permissionRequestAnswersGrantedOrDenied() {
        // Runs once with the permission granted and once denied; the helper logs onSuccess for the
        // first and onError for the second, each with the permission name.
        for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            // Android takes one request at a time per activity: each answer goes to a new start.
            app = TestApp.startApp();
            app.get().sdkHelper.common_fun_void("RECORD_AUDIO", Manifest.permission.RECORD_AUDIO, "x");
            ShadowActivity.PermissionsRequest request = shadowOf(app.get()).getLastRequestedPermission();
            assertNotNull(request);
            assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
            // The result is fed back by hand, since Robolectric records the request but does not
            // answer it.
            app.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        }
        StringBuilder logs = new StringBuilder();
        ShadowLog.getLogsForTag(AskjSdkHelper.TAG).forEach(item -> logs.append(item.msg).append('\n'));
        assertTrue(logs.indexOf("onSuccess() status:" + Manifest.permission.RECORD_AUDIO) >= 0);
        assertTrue(logs.indexOf("onError() status:" + Manifest.permission.RECORD_AUDIO) >= 0);
    }

    @Test
    public void bridgeQueriesAnswer() {
        AskjSdkHelper helper = app.get().sdkHelper;
        // These come from the app's config: game id 30098, app id 10001 and auto_login 1; an
        // unknown key gives an empty string, and function support reads as 1 or 0.
        assertEquals(30098, helper.common_fun_int("GetGameId", "", ""));
        assertEquals("10001", helper.common_fun_string("GetAppId", "x", "x"));
        assertEquals(1, helper.isSupportFunc("switchLogin"));
        assertEquals(0, helper.isSupportFunc("logout"));
        assertEquals("1", helper.GetValue("auto_login"));
        assertEquals("", helper.GetValue("other"));
    }
}
