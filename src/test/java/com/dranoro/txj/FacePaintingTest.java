/*
 * Robolectric tests of the face-painting popups, checked through the show reports the test server
 * logs. Setup logs in, waits for one login message and submits role data, because which popups
 * show depends on the role. popup() triggers a run and waits for a running total of shows. items()
 * edits the server's popup list before a run, and rechargeAsks() counts the recharge image
 * requests sent once the last popup closes. view() and click() act on the latest dialog, and
 * click() settles pending work.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.welnemex.sdk.core.control.PreferencesControl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.SdkServer;
import standin.TestApp;

/* Face-painting popups. */
@RunWith(RobolectricTestRunner.class)
public class FacePaintingTest {

    private SdkServer server;
    private MainActivity activity;
    private AskjSdkHelper helper;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        activity = TestApp.startApp().get();
        helper = activity.sdkHelper;
        ShadowDialog.getLatestDialog().dismiss();
        helper.login();
        TestApp.await(() -> TestApp.count("|OnSuccessLogin|") == 1);
        // Role level 12 keeps out the popup that needs a level above 30, and role id 88 is part of
        // the preference key for the hidden-today flags.
        helper.SubmitExtraData("{\"serverID\":3,\"serverName\":\"S3\",\"roleID\":\"88\",\"roleName\":\"Ann\",\"roleLevel\":12}", 3);
        TestApp.settle();
    }

    @After
    public void stop() {
        server.stop();
    }

    /* The image ids of the popups shown so far, in order, from the show reports the server got. */
    private List<String> shown() {
        // The regex reduces each show line to its image id, for example a line holding
        // "image_id":"fp2" gives fp2.
        return server.log().stream().filter(l -> l.startsWith("facePainting.log ") && l.contains("\"event\":\"show\""))
                .map(l -> l.replaceAll(".*\"image_id\":\"([^\"]*)\".*", "$1")).collect(Collectors.toList());
    }

    private void popup(int shows) {
        helper.common_fun_void("bulletinEventDialogPopup", "x", "x");
        // The argument is the total number of shows so far, not the number added by this call.
        assertTrue(TestApp.await(() -> shown().size() == shows));
    }

    private View view(String idName) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return decor.findViewById(decor.getResources().getIdentifier(idName, "id", decor.getContext().getPackageName()));
    }

    private void click(String idName) {
        view(idName).performClick();
        TestApp.settle();
    }

    private JSONArray items() throws Exception {
        return server.data().getJSONObject("face_painting").getJSONArray("items");
    }

    private long rechargeAsks() {
        return server.log().stream().filter(l -> l.startsWith("thirdRecharge.getImg")).count();
    }

    @Test
    public void popupsShowInTurnAndJumpIntoTheGame() {
        popup(1);
        assertEquals(Arrays.asList("fp1"), shown());
        // Clicking the image jumps into the game with task_1001 and closes the popup.
        click("layout_face_content_iv");
        assertEquals(1, TestApp.count("sdkjumptask::task_1001"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // fp1 shows once only and fp3 wants a role above level 30.
        popup(2);
        // Closing a popup shows the next one that is allowed.
        click("layout_face_close_iv");
        assertEquals(Arrays.asList("fp1", "fp2", "fp4"), shown());
        // No recharge request goes out while popups are still showing; it comes only after the
        // last one closes.
        assertEquals(0, rechargeAsks());
        click("layout_face_close_iv");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestApp.await(() -> rechargeAsks() == 1));
    }

    /* The page of an internal link shows in the popup, also for the next popup after one was shown. */
    @Test
    public void eachInternalLinkShowsItsPage() throws Exception {
        for (int i = 0; i < 2; i++) {
            // The first two items become internal links with distinct URLs ending in 0 and 1.
            items().getJSONObject(i).put("jump_type", "internal").put("jump_data", "https://event.example.test/" + i);
        }
        popup(1);
        click("layout_face_content_iv");
        ViewGroup content = (ViewGroup) view("layout_face_content_ll");
        // The page's WebView is the last child of the content layout.
        WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, web.getVisibility());
        click("layout_face_close_iv");
        // Closing hides the page, so the next popup starts without it until its image is clicked.
        assertEquals(View.GONE, web.getVisibility());
        click("layout_face_content_iv");
        assertEquals(View.VISIBLE, web.getVisibility());
        // The second popup loads its own URL, with a query string added after it.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://event.example.test/1?"));
    }

    /* In landscape a centred popup after a corner one sits in the centre, and big popups keep their button size. */
    @Test
    @Config(qualifiers = "+land")
    public void landscapePopupsAreCentredAndKeepTheirSize() throws Exception {
        // The first popup sits in a corner, so its window x is not 0.
        items().getJSONObject(0).put("position_type", "left_up");
        // Showing the level-limited popup to all roles lets all four popups show.
        items().getJSONObject(2).put("level_type", "all");
        popup(1);
        WindowManager.LayoutParams attrs = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        assertNotEquals(0, attrs.x);
        click("layout_face_close_iv");
        // The centred popup after the corner one has x and y set back to 0.
        assertEquals(0, attrs.x);
        assertEquals(0, attrs.y);

        click("layout_face_close_iv");
        // The jump button's width on a big popup is kept for comparison with the next popup.
        int width = view("layout_face_jump_iv").getLayoutParams().width;
        click("layout_face_close_iv");
        assertEquals(Arrays.asList("fp1", "fp2", "fp3", "fp4"), shown());
        assertEquals(width, view("layout_face_jump_iv").getLayoutParams().width);
    }

    @Test
    public void hiddenTodaySkipsThePopupUntilAnotherDay() throws Exception {
        popup(1);
        click("layout_face_close_iv");
        // The hint is tapped on fp2, the popup showing at that point, to hide it for today.
        click("layout_face_hint_tv");
        click("layout_face_close_iv");
        click("layout_face_close_iv");
        assertEquals(Arrays.asList("fp1", "fp2", "fp4"), shown());

        // On the second run fp1 has already shown once, fp2 is hidden today and fp3 is still
        // level-limited, so fp4 is the only show.
        popup(4);
        assertEquals("fp4", shown().get(3));

        // The key is the fixed prefix followed by the role id 88.
        String key = "facePaintTodayShow88";
        JSONObject flags = new JSONObject(PreferencesControl.getString(activity, key, ""));
        // Rewriting tpInputTime to a past day makes the stored hide flag count for another day, so
        // fp2 shows again.
        PreferencesControl.putString(activity, key, flags.put("tpInputTime", "2000-01-01").toString());
        click("layout_face_close_iv");
        popup(5);
        assertEquals("fp2", shown().get(4));
    }
}
