/*
 * Drives the SDK helper's in-app purchase path against a local server and a billing client whose
 * next purchase can be marked paid. It checks each outcome through log lines, server request
 * counts, the stored pay-result table and the purchases left in the billing client. Each test gets
 * a fresh server and app from the before hook, and the dialog shown at start is dismissed so later
 * dialog lookups find the pay screens. The static helpers login, logged and served are also used
 * by the reissue and pre-registration tests, and a login must come before Pay for an order to be
 * created.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.PayRoutes;
import standin.SdkServer;
import standin.TestApp;

/* In-app purchase through RechargeControl on the Google Play stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Pay request as the game passes it: a JSON string with product id p1, which the billing
     * client and the prereg count key on, and cpOrderId A1; the other test classes reuse it.
     */
    static final String PAY = "{\"andProdID\":\"p1\",\"itemId\":\"1\",\"itemName\":\"Gems\",\"price\":0.99,\"currency\":\"USD\","
            + "\"roleId\":\"88\",\"name\":\"Ann\",\"level\":\"12\",\"serverId\":\"3\",\"serverName\":\"S3\",\"cpOrderId\":\"A1\",\"vip\":\"1\"}";

    private SdkServer server;
    private ActivityController<MainActivity> app;
    private AskjSdkHelper helper;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        app = TestApp.startApp();
        helper = app.get().sdkHelper;
        // The dialog shown at start is dismissed so that the pay-choice and web dialogs read later
        // are the newest ones.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Asserts on the await result, so a login that never completes fails here rather than at a
     * later pay step.
     */
    static void login(AskjSdkHelper helper) {
        helper.login();
        assertTrue(TestApp.await(() -> TestApp.count("|OnSuccessLogin|") == 1));
    }

    /**
     * Scans every captured log line of any tag for the substring, so a match anywhere earlier in
     * the run counts too.
     */
    static boolean logged(String part) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(part));
    }

    /**
     * Counts server log lines holding the substring; callers pass a method name or a quoted JSON
     * fragment such as the pay.order method, so the match depends on how the server writes each
     * line.
     */
    static long served(SdkServer server, String part) {
        return server.log().stream().filter(l -> l.contains(part)).count();
    }

    @Test
    public void unpaidPurchaseCreatesTheOrderAndIsCancelled() {
        // Before login, Pay fails at once with an error, and no order reaches the server.
        helper.Pay(PAY);
        TestApp.settle();
        assertTrue(logged("Pay() onError() error:ErrorInfo{state=-1004"));
        assertEquals(0, served(server, "\"method\":\"pay.order\""));

        // After login the same request creates one order; the purchase is not marked paid, so it
        // ends in onCancel and nothing is sent to pay.callback.
        login(helper);
        helper.Pay(PAY);
        assertTrue(TestApp.await(() -> logged("Pay() onCancel()")));
        assertEquals(1, served(server, "\"method\":\"pay.order\""));
        assertEquals(0, served(server, "pay.callback"));
        // By this point the game-side count is expected to hold two prereg::p1 entries.
        assertEquals(2, TestApp.count("prereg::p1"));
    }

    @Test
    public void keyAllOffersThePayChoiceAndWebOpensTheWebPay() {
        // With the authorize key set to all, Pay shows a choice dialog first; picking the other
        // pay type opens a web dialog instead of a store purchase.
        PayRoutes.setAuthorizeKey("all");
        login(helper);
        helper.Pay(PAY);
        TestApp.settle();
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        choice.findViewById(choice.getResources().getIdentifier("layout_payoptionmenu_pay_type_other_rl", "id",
                app.get().getPackageName())).performClick();
        TestApp.settle();
        Dialog web = ShadowDialog.getLatestDialog();
        WebView page = web.findViewById(web.getContext().getResources().getIdentifier("layout_web_wv", "id",
                app.get().getPackageName()));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://pay.example.test/sdkpay.html?"));
        // The web path creates no order, so pay.order is never called.
        assertEquals(0, served(server, "\"method\":\"pay.order\""));
    }

    @Test
    public void paidPurchaseReachesTheServerIsConsumedAndRemoved() {
        login(helper);
        // Marks the next purchase as paid so the flow goes past billing to the server callback.
        BillingClient.setNextPurchasePaid(true);
        helper.Pay(PAY);
        assertTrue(TestApp.await(() -> logged("Pay() onSuccess()")));
        // The stored pay result goes once the server has it.
        assertTrue(TestApp.await(() -> new GoogleIabDbHelper(app.get()).queryAll().isEmpty()));
        // Only one callback is sent: the stored row goes after the first accepted send and the
        // purchase is consumed, so nothing is left to query.
        assertEquals(1, served(server, "pay.callback"));
        assertTrue(new BillingClient().queryPurchases("inapp").isEmpty());
    }
}
