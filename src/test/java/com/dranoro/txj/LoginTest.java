/*
 * Robolectric tests of login, account switch and account deletion, checked through the game
 * messages and the test server's request log. Each test starts the server and the app and
 * dismisses the launch dialog. lastLogin() returns the text after the last '|' of the newest login
 * success message, which holds user id and token joined by "::". clickInDialog() taps a view by id
 * name in the latest dialog and settles.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.welnemex.sdk.core.control.SharedPreferencesControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.SdkServer;
import standin.TestApp;

/* Login, switch account, delete account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SdkServer server;
    private ActivityController<MainActivity> app;
    private AskjSdkHelper helper;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        app = TestApp.startApp();
        helper = app.get().sdkHelper;
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void stop() {
        server.stop();
    }

    private String lastLogin() {
        List<String> messages = UnityPlayer.messages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).contains("|OnSuccessLogin|")) {
                // For example "...|OnSuccessLogin|u1::t9" gives "u1::t9".
                return messages.get(i).substring(messages.get(i).lastIndexOf('|') + 1);
            }
        }
        return null;
    }

    private void clickInDialog(String idName) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        decor.findViewById(decor.getResources().getIdentifier(idName, "id", app.get().getPackageName())).performClick();
        TestApp.settle();
    }

    @Test
    public void loginTellsTheGameTheUserAndToken() {
        helper.login();
        // This second call arrives while the first is in flight, so only one guest sign-in request
        // reaches the server.
        helper.login();
        TestApp.await(() -> lastLogin() != null);
        String[] user = lastLogin().split("::");
        assertEquals(helper.common_fun_string("GetSDKUserID", "x", "x"), user[0]);
        assertEquals(helper.GetSDKToken(), user[1]);
        // The second call came while the first was in flight.
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("user.appGuest")).count());

        // A returning user signs in by the saved token as the same user.
        helper.common_fun_void("SwitchLogin", "", "");
        // After the switch call, this login goes through the saved token and gives back the same
        // user id.
        helper.login();
        TestApp.await(() -> server.log().stream().anyMatch(l -> l.startsWith("user.tokenLogin")));
        TestApp.settle();
        assertEquals(user[0], lastLogin().split("::")[0]);
    }

    @Test
    public void refusedTokenFailsThenGuestSignsIn() {
        // A token the server does not know makes the first login fail with one loginFail message;
        // the next login then signs in.
        SharedPreferencesControl.putString(app.get(), "sdk_user_token", "unknown-token");
        helper.login();
        assertTrue(TestApp.await(() -> TestApp.count("|loginFail") == 1));
        helper.login();
        assertTrue(TestApp.await(() -> lastLogin() != null));
    }

    @Test
    public void switchAccountConfirmsOrCancels() {
        helper.login();
        TestApp.await(() -> lastLogin() != null);
        String first = lastLogin().split("::")[0];

        helper.switchLogin();
        TestApp.settle();
        // Cancelling the switch keeps the account and sends no onSwitchAccount message.
        clickInDialog("layout_confirm_negative_btn");
        assertEquals(0, TestApp.count("|onSwitchAccount"));

        helper.switchLogin();
        TestApp.settle();
        clickInDialog("layout_confirm_positive_btn");
        assertEquals(1, TestApp.count("|onSwitchAccount"));
        // Confirming sends one onSwitchAccount message and then a login as a different user.
        TestApp.await(() -> !lastLogin().startsWith(first));
        assertNotEquals(first, lastLogin().split("::")[0]);
    }

    @Test
    public void deleteAccountClearsTheSession() {
        helper.login();
        TestApp.await(() -> lastLogin() != null);
        helper.common_fun_void("delAccount", "x", "x");
        TestApp.settle();
        // Confirming the delete clears the session, so the user id turns empty.
        clickInDialog("layout_confirm_positive_btn");
        TestApp.await(() -> helper.common_fun_string("GetSDKUserID", "x", "x").isEmpty());
        assertEquals("", helper.common_fun_string("GetSDKUserID", "x", "x"));
        // assertFalse on noneMatch requires at least one delAccount request in the server log.
        assertFalse(server.log().stream().noneMatch(l -> l.startsWith("user.delAccount")));
    }
}
