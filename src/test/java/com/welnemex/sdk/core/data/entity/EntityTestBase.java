/*
 * Before each test this base saves four system properties, points the api, log and bulletin hosts
 * at fixed test URLs, clears the channel control property, and fills the user and role singletons.
 * After each test it empties the singletons and puts every saved property back. The static helpers
 * build JSON answers and check request parameter maps against those fixed values, so the
 * subclasses only state what differs.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Shared setup of the entity tests: one host per kind, a signed-in user and a current role. */
abstract class EntityTestBase {
    /**
     * These are the properties that setUp or a test may change; the After step restores each one
     * from saved, so a test that sets sdk.obtain_channel_control does not affect later tests.
     */
    private static final String[] KEYS = {"sdk.api_host", "sdk.log_host", "sdk.bulletin_host",
            "sdk.obtain_channel_control"};
    /**
     * Holds each value as it was before setUp, null when the property was unset, so the restore
     * step can tell clearing apart from setting.
     */
    private final Map<String, String> saved = new HashMap<>();
    Context ctx;

    @Before
    public void setUpHostsUserAndRole() {
        // Saving happens first, before any property is overwritten.
        for (String k : KEYS) saved.put(k, System.getProperty(k));
        System.setProperty("sdk.api_host", "http://api/");
        System.setProperty("sdk.log_host", "http://log/");
        System.setProperty("sdk.bulletin_host", "http://bul/");
        System.clearProperty("sdk.obtain_channel_control");
        ctx = RuntimeEnvironment.getApplication();
        SdkUserInfo.getInstance().setUserId("u1");
        SdkUserInfo.getInstance().setUserToken("t1");
        setRole("r1", "Rn", "9", "s1", "Sn", "ost");
    }

    @After
    public void restoreSettingsUserAndRole() {
        // The singletons outlive a single test, so user and role are emptied here and the next
        // test starts only from what setUp writes.
        SdkUserInfo.getInstance().clearUserInfo();
        setRole("", "", "", "", "", "");
        for (String k : KEYS) {
            // A property that was unset before the test is cleared instead of set, because
            // System.setProperty does not accept a null value.
            if (saved.get(k) == null) System.clearProperty(k);
            else System.setProperty(k, saved.get(k));
        }
    }

    static void setRole(String id, String name, String level, String serverId, String serverName, String openTime) {
        GameRoleInfo role = GameRoleInfo.getInstance();
        role.setRoleId(id);
        role.setRoleName(name);
        role.setRoleLevel(level);
        role.setServerId(serverId);
        role.setServerName(serverName);
        role.setOpenServerTime(openTime);
    }

    /** JSON written with ' for ". */
    static String j(String s) {
        return s.replace('\'', '"');
    }

    /** A successful answer around the given data. */
    static String ok(String data) {
        // For example, ok("{}") yields {"state":1,"message":"ok","data":{}}. The data text is
        // inserted as is, so it may be an object, an array or any JSON value.
        return j("{'state':1,'message':'ok','data':" + data + "}");
    }

    static String b64(String s) {
        // Standard Base64 of the UTF-8 bytes; it builds expected values for fields that the code
        // under test sends encoded.
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Each "key=value" is in the parameters. */
    static void has(Map<String, String> p, String... keyValues) {
        for (String kv : keyValues) {
            // Splits at the first '=', so a value may itself contain '=' such as Base64 padding.
            // "ext_data=" expects an empty string, and a missing key fails because get returns
            // null.
            int i = kv.indexOf('=');
            assertEquals(kv, kv.substring(i + 1), p.get(kv.substring(0, i)));
        }
    }

    /** The signed-in user and the role set in setUp. */
    static void assertRole(Map<String, String> p) {
        has(p, "user_id=u1", "role_id=r1", "role_name=Rn", "role_level=9", "server_id=s1", "server_name=Sn");
    }
}
