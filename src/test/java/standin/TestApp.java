package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranoro.txj.MainActivity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in and the app as the console does, for tests.
 */
public final class TestApp {

    private TestApp() {
    }

    /* A server stand-in on a free loopback port with the example data, the SDK's hosts pointed at it. */
    public static SdkServer startServer() throws Exception {
        SdkServer server = SdkServer.start(0, "stubs/standin/standin_data.json");
        UnityConsole.pointHostsAt(server);
        return server;
    }

    /* Starts the app as a new process would: nobody signed in, no messages yet. */
    public static ActivityController<MainActivity> startApp() {
        UnityPlayer.clear();
        SdkUserInfo.getInstance().clearUserInfo();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /* Runs the main looper until the app has been quiet for a while (network answers included). */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 100 && quiet < 5; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /* Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle();
        }
        return condition.getAsBoolean();
    }

    /* The messages the game received whose text contains the given part. */
    public static long count(String part) {
        List<String> messages = UnityPlayer.messages();
        return messages.stream().filter(m -> m.contains(part)).count();
    }
}
