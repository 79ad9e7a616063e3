/*
 * Stand-in for the Unity game's side of the bridge: a console that starts the SDK server stand-in
 * and the app under Robolectric (its host here), then reads lines from standard input and calls
 * the bridge as the game would. It is not a test: the README's start command runs it.
 *
 *   <bridge method> [args]        e.g. login, Pay {json}, SubmitExtraData 3 {json},
 *                                 common_fun_void prereg {json}, common_fun_string GetProductPrice x p1
 *   AABManager <static> [args]    e.g. AABManager reqestDownLoadAssetPackBySplitNum 1
 *   click <view id name or text>  clicks a view of the dialog that shows
 *   type <view id name> <text>    types into the first text field inside that view
 *   phone_verify                  opens the SDK's phone verification screen
 *   bind_phone <phone>            binds a phone to the signed-in account on the server stand-in
 *   back                          the back key (on the dialog that shows, else the activity)
 *   grant | deny                  answers the permission request that shows
 *   server stop                   stops the server stand-in
 *   server paykey md5|rsa|all     the server's authorize key (store, web pay, pay choice)
 *   quit                          ends the console
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoro.txj.AABManager;
import com.dranoro.txj.AskjSdkHelper;
import com.dranoro.txj.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LayoutDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityConsole {

    private ActivityController<MainActivity> controller;
    private int seenLogs;
    private Toast seenToast;
    private ShadowActivity.PermissionsRequest answered;
    private ShadowActivity.PermissionsRequest announced;

    public static void main(String[] args) {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("[console] the app ended the process")));
        System.exit(new JUnitCore().run(UnityConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(0, System.getProperty("sdk.data", "stubs/standin/standin_data.json"));
        pointHostsAt(server);
        System.out.println("[console] server stand-in at " + server.baseUrl());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                System.out.println("> " + line);
                command(line, server);
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("[console] failed: " + cause);
            }
            settle();
        }
        server.stop();
    }

    /* Points every SDK host setting at the server stand-in. */
    public static void pointHostsAt(SdkServer server) {
        for (String key : new String[]{"sdk.api_host", "sdk.log_host", "sdk.bulletin_host", "sdk.gam_host",
                "sdk.ugcoin_host", "sdk.nng_host"}) {
            System.setProperty(key, server.baseUrl());
        }
    }

    private void command(String line, SdkServer server) throws Exception {
        List<String> words = tokens(line);
        String name = words.remove(0);
        if (name.equals("click")) {
            View view = find(decor(), String.join(" ", words));
            // A row's label clicks the row.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null) {
                System.out.println("[console] no such view in the dialog");
            } else {
                view.performClick();
            }
        } else if (name.equals("type") && !words.isEmpty()) {
            View view = find(decor(), words.remove(0));
            EditText field = view == null ? null : (EditText) view.getTouchables().stream()
                    .filter(v -> v instanceof EditText).findFirst().orElse(null);
            if (field == null) {
                System.out.println("[console] no such text field in the dialog");
            } else {
                field.setText(String.join(" ", words));
            }
        } else if (name.equals("phone_verify")) {
            LayoutDialog.show(controller.get(), "phone_verify");
        } else if (name.equals("bind_phone") && words.size() == 1) {
            PhoneRoutes.bindPhone(SdkUserInfo.getInstance().getUserToken(), words.get(0));
        } else if (name.equals("back")) {
            View decor = decor();
            if (decor != null) {
                ShadowDialog.getShownDialogs().stream().filter(d -> d.getWindow().getDecorView() == decor)
                        .findFirst().get().onBackPressed();
            } else {
                controller.get().onBackPressed();
            }
        } else if (name.equals("grant") || name.equals("deny")) {
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request == null || request == answered) {
                System.out.println("[console] no permission request shows");
                return;
            }
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, name.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            answered = request;
            ReflectionHelpers.setField(controller.get(), "mHasCurrentPermissionsRequest", false);
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (name.equals("server") && words.size() == 1 && words.get(0).equals("stop")) {
            server.stop();
        } else if (name.equals("server") && words.size() == 2 && words.get(0).equals("paykey")) {
            PayRoutes.setAuthorizeKey(words.get(1));
        } else if (name.equals("AABManager") && !words.isEmpty()) {
            call(AABManager.class, null, words.remove(0), words);
        } else {
            call(AskjSdkHelper.class, controller.get().sdkHelper, name, words);
        }
    }

    /* Calls the public method of that name whose arity fits; ints take the integer words. */
    private static void call(Class<?> type, Object target, String name, List<String> words) throws Exception {
        Method method = null;
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && (target != null) != Modifier.isStatic(m.getModifiers())
                    && (method == null || Math.abs(m.getParameterCount() - words.size())
                    < Math.abs(method.getParameterCount() - words.size()))) {
                method = m;
            }
        }
        if (method == null) {
            System.out.println("[console] cannot parse: no bridge call named " + name);
            return;
        }
        Class<?>[] params = method.getParameterTypes();
        Object[] args = new Object[params.length];
        List<String> rest = new ArrayList<>(words);
        for (int i = 0; i < params.length; i++) {
            if (params[i] == int.class) {
                String number = rest.stream().filter(w -> w.matches("-?\\d+")).findFirst().orElse("0");
                rest.remove(number);
                args[i] = Integer.parseInt(number);
            }
        }
        for (int i = 0; i < params.length; i++) {
            if (params[i] == String.class) {
                args[i] = rest.isEmpty() ? "" : rest.remove(0);
            } else if (params[i] != int.class) {
                System.out.println("[console] cannot parse: " + name + " takes " + params[i].getSimpleName());
                return;
            }
        }
        Object result = method.invoke(target, args);
        if (method.getReturnType() != void.class) {
            System.out.println("[console] " + name + " -> " + result);
        }
    }

    /* Words split on spaces; a word starting with { or [ runs to its closing bracket. */
    static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (line.charAt(i) == ' ') {
                i++;
                continue;
            }
            int start = i;
            int depth = 0;
            boolean quoted = false;
            while (i < line.length()) {
                char c = line.charAt(i);
                if (c == '"' && (i == 0 || line.charAt(i - 1) != '\\')) {
                    quoted = !quoted;
                } else if (!quoted && (c == '{' || c == '[')) {
                    depth++;
                } else if (!quoted && (c == '}' || c == ']')) {
                    depth--;
                } else if (c == ' ' && depth == 0 && !quoted) {
                    break;
                }
                i++;
            }
            out.add(line.substring(start, i));
        }
        return out;
    }

    /* Runs the app until it is quiet, then prints what the game and the user would see. */
    private void settle() throws InterruptedException {
        // The bridge looks for the game's answers once a second: give it its turn, and go on
        // while the app still talks to the server or the game.
        for (int round = 0, before = -1; round < 10 && before != activity(); round++) {
            before = activity();
            TestApp.settle();
            Thread.sleep(1100);
            TestApp.settle();
        }
        // The bridge's answers from the SDK (its callbacks log them).
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AskjSdkHelper.TAG);
        for (; seenLogs < logs.size(); seenLogs++) {
            String msg = logs.get(seenLogs).msg;
            if (msg.contains("onSuccess") || msg.contains("onError") || msg.contains("onCancel")) {
                System.out.println("[bridge] " + msg);
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != seenToast) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        seenToast = toast;
        for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("[console] the app opens " + intent.getAction() + " " + intent.getDataString());
            }
        }
        View decor = decor();
        if (decor != null) {
            System.out.println("[dialog]");
            dump(decor);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        if (request != null && request != answered && request != announced) {
            announced = request;
            System.out.println("[console] the app asks for " + Arrays.toString(request.requestedPermissions)
                    + ": answer grant or deny");
        }
        if (controller.get().isFinishing()) {
            System.out.println("[console] the activity finished");
        }
    }

    /* The newest dialog that shows (a loading indicator may have come and gone after it). */
    private static int activity() {
        SdkServer server = SdkServer.current();
        return UnityPlayer.messages().size() + (server == null ? 0 : server.log().size());
    }

    private static View decor() {
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).reduce((a, b) -> b).orElse(null);
        return dialog != null ? dialog.getWindow().getDecorView() : null;
    }

    private static void dump(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + id + "] " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("  [" + id + "] web page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ImageView && !id.isEmpty()) {
            System.out.println("  [" + id + "] (image)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View find(View view, String idOrText) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idOrText.equals(idName(view))
                || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
