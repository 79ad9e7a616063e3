package com.welnemex.sdk.core.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoro.txj.AskjSdkHelper;
import com.dranoro.txj.MainActivity;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LayoutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.PhoneRoutes;
import standin.SdkServer;
import standin.TestApp;

/* The phone verification screen in the SDK's layout dialog. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyLayoutTest {

    /**
     * The screen shows only the part after '#', as the first test asserts.
     */
    private static final String PHONE = "82#1012345678";
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private SdkServer server;
    private ActivityController<MainActivity> app;
    private LayoutDialog dialog;

    /* A signed-in user whose account has a bound phone, with the verification screen open. */
    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        app = TestApp.startApp();
        // Dismisses the dialog the app shows on start, so it is not the one under test.
        ShadowDialog.getLatestDialog().dismiss();
        AskjSdkHelper helper = app.get().sdkHelper;
        helper.login();
        // The bind call needs the token of a signed-in user, so this waits for the first login to
        // finish.
        TestApp.await(() -> !SdkUserInfo.getInstance().getUserId().isEmpty());
        PhoneRoutes.bindPhone(SdkUserInfo.getInstance().getUserToken(), PHONE);
        // Signing out and in again makes the SDK load the user anew, and the wait below holds
        // until the bound phone has arrived.
        helper.common_fun_void("SwitchLogin", "", "");
        helper.login();
        TestApp.await(() -> PHONE.equals(SdkUserInfo.getInstance().getBindPhone()));
        // Output is redirected only now, so the captured text begins with this screen. Autoflush
        // keeps it current for code().
        System.setOut(new PrintStream(printed, true));
        dialog = LayoutDialog.show(app.get(), "phone_verify");
        TestApp.settle();
    }

    /* Lets a running countdown end, as its count is static and outlives the test. */
    @After
    public void stop() {
        // 121 seconds outlasts the 120-second countdown the send button shows.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        System.setOut(stdout);
        server.stop();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        TestApp.settle();
    }

    /**
     * The id names a container whose first child is the text field.
     */
    private void type(int inputId, String text) {
        ((EditText) ((ViewGroup) dialog.findViewById(inputId)).getChildAt(0)).setText(text);
    }

    /* The code the server printed for the phone, as a person at the console reads it. */
    private String code(String phone) {
        // Only six-digit codes match. The loop keeps the last match, so after a second send the
        // newest code is used, and null comes back if none was printed.
        Matcher m = Pattern.compile("code for " + Pattern.quote(phone) + ": (\\d{6})").matcher(printed.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private Button sendButton() {
        return dialog.findViewById(R.id.layout_user_phoneverify_sendcode_btn);
    }

    @Test
    public void sendAndConfirmOpensChangePhoneThatChangesTheBoundPhone() {
        assertEquals("Phone:1012345678", ((TextView) dialog.findViewById(R.id.layout_user_phoneverify_tv)).getText().toString());
        click(R.id.layout_user_phoneverify_sendcode_btn);
        assertEquals("120S", sendButton().getText().toString());
        assertFalse(sendButton().isEnabled());
        type(R.id.layout_user_phoneverify_vercode_eiv, code(PHONE));
        click(R.id.layout_user_phoneverify_confirm_btn);
        assertNotNull(dialog.findViewById(R.id.layout_user_changebindphone_phone_eiv));

        click(R.id.layout_user_changebindphone_back_iv);
        assertNotNull(dialog.findViewById(R.id.layout_user_phoneverify_tv));
        // Going back does not stop the countdown started earlier, so the button stays off until
        // the looper passes its 120 seconds.
        assertFalse(sendButton().isEnabled());
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertTrue(sendButton().isEnabled());

        click(R.id.layout_user_phoneverify_sendcode_btn);
        type(R.id.layout_user_phoneverify_vercode_eiv, code(PHONE));
        click(R.id.layout_user_phoneverify_confirm_btn);
        type(R.id.layout_user_changebindphone_phone_eiv, "1098765432");
        click(R.id.layout_user_changebindphone_sendcode_btn);
        type(R.id.layout_user_changebindphone_vercode_eiv, code("1098765432"));
        click(R.id.layout_user_changebindphone_confirm_btn);
        assertFalse(dialog.isShowing());
        assertEquals("1098765432", SdkUserInfo.getInstance().getBindPhone());
        assertEquals("Your phone number was changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        click(R.id.layout_user_phoneverify_confirm_btn);
        assertEquals("Please get and enter the verification code first", ShadowToast.getTextOfLatestToast());
        // An empty code is refused on the device, so no code check reaches the server log.
        assertTrue(server.log().stream().noneMatch(l -> l.startsWith("user.checkPhoneCode")));

        click(R.id.layout_user_phoneverify_sendcode_btn);
        String code = code(PHONE);
        // Changing only the first digit keeps six digits yet always differs from the real code:
        // 123456 becomes 223456, and any code not starting with 1 gets a leading 1.
        type(R.id.layout_user_phoneverify_vercode_eiv, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        click(R.id.layout_user_phoneverify_confirm_btn);
        assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog.findViewById(R.id.layout_user_phoneverify_tv));
    }
}
