/*
 * Robolectric tests of the exit confirmation dialog and of the pages the SDK opens in its web
 * dialog. Each test starts the test server and the app through TestApp and dismisses the dialog
 * shown at launch, so the latest dialog is the one under test. view() finds a view by resource id
 * name in the latest dialog, and webView() searches a view tree for its first WebView.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;
import standin.TestApp;

/* The exit dialog and the SDK's pages. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndPagesTest {

    private SdkServer server;
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        app = TestApp.startApp();
        // Without this dismiss, the dialog shown at launch would be the latest dialog and view()
        // would search it.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void stop() {
        server.stop();
    }

    private View view(String idName) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The id is looked up by name in the app package; a missing name gives 0, and findViewById
        // then returns null.
        return decor.findViewById(decor.getResources().getIdentifier(idName, "id", app.get().getPackageName()));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The loop condition also checks the type, so a view that is not a group skips the loop
        // and gives null; the search is depth-first in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void exitDialogReturnsOrExits() {
        app.get().sdkHelper.exit();
        // await polls until the dialog's image view is shown.
        assertTrue(TestApp.await(() -> view("layout_confirm_image_iv").getVisibility() == View.VISIBLE));
        view("layout_confirm_image_iv").performClick();
        // Clicking the image starts an activity with the offer URL as its data.
        assertEquals("https://event.example.test/exit-offer", shadowOf(app.get()).getNextStartedActivity().getDataString());
        // The negative button keeps the app running and sends no exit message.
        view("layout_confirm_negative_btn").performClick();
        TestApp.settle();
        assertFalse(app.get().isFinishing());
        assertEquals(0, TestApp.count("onSdkExit"));

        app.get().sdkHelper.exit();
        TestApp.settle();
        view("layout_confirm_positive_btn").performClick();
        TestApp.settle();
        // Confirming sends exactly one onSdkExit message to the Lua side and finishes the
        // activity.
        assertEquals(1, TestApp.count("|OnCommonMsgToLua|onSdkExit::"));
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void pagesOpenInTheWebDialog() {
        // The page command loads the URL it is given into the web dialog's WebView.
        app.get().sdkHelper.common_fun_void("Korea_Naver2", "https://example.test/page", "x");
        TestApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("https://example.test/page",
                shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl());
        dialog.dismiss();

        // This command ignores its arguments here and loads the red-packet URL.
        app.get().sdkHelper.common_fun_void("Korea_red_packet", "x", "x");
        TestApp.settle();
        assertEquals("https://event.example.test/red-packet",
                shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl());

        // An empty URL opens nothing and shows the vsdk_link_missing toast instead.
        app.get().sdkHelper.common_fun_void("Korea_Naver2", "", "x");
        TestApp.settle();
        assertEquals(app.get().getString(com.welnemex.sdk.R.string.vsdk_link_missing), ShadowToast.getTextOfLatestToast());
    }
}
