/*
 * Sends role reports through SubmitExtraData with a type number and checks which report methods
 * reach the server and with which fields. The reports helper filters the server log down to role,
 * user role and cdn lines. reportLogs gathers the helper's log messages so callback results can be
 * matched. A report made before login fails with an error and sends nothing, while after login the
 * mapped types each send reports.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import standin.SdkServer;
import standin.TestApp;

/* Role and event reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Role JSON shared by all reports; the create check below expects role_level 12 to arrive
     * quoted as a string.
     */
    private static final String ROLE = "{\"serverID\":3,\"serverName\":\"S3\",\"roleID\":\"88\",\"roleName\":\"Ann\","
            + "\"roleLevel\":12,\"openServertime\":\"1700000000\",\"resourceUrl\":\"u\",\"resourceSize\":\"5\"}";

    private SdkServer server;
    private AskjSdkHelper helper;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        helper = TestApp.startApp().get().sdkHelper;
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Keeps only lines whose request key starts with role., user.role_ or cdn., so other requests
     * such as login are not counted.
     */
    private List<String> reports() {
        return server.log().stream().filter(l -> l.startsWith("role.") || l.startsWith("user.role_")
                || l.startsWith("cdn.")).collect(Collectors.toList());
    }

    private String reportLogs() {
        StringBuilder logs = new StringBuilder();
        ShadowLog.getLogsForTag(AskjSdkHelper.TAG).forEach(item -> logs.append(item.msg).append('\n'));
        return logs.toString();
    }

    @Test
    public void reportsReachTheServerWithTheRole() {
        // Type 3 before login sends no report, and the enter callback logs an error.
        helper.SubmitExtraData(ROLE, 3);
        TestApp.settle();
        assertTrue(reports().isEmpty());
        assertTrue(reportLogs().contains("reportRoleEnter() onError"));

        helper.login();
        TestApp.await(() -> TestApp.count("|OnSuccessLogin|") == 1);
        // Type 2 after login gives two reports, a server enter and a role create, which may arrive
        // in either order.
        helper.SubmitExtraData(ROLE, 2);
        TestApp.await(() -> reports().size() == 2);
        assertTrue(reports().get(0).startsWith("role.server_enter") || reports().get(1).startsWith("role.server_enter"));
        assertTrue(reports().stream().anyMatch(l -> l.startsWith("role.create")
                && l.contains("\"role_id\":\"88\"") && l.contains("\"role_level\":\"12\"")
                && l.contains("\"server_name\":\"S3\"")));
        assertTrue(TestApp.await(() -> reportLogs().contains("reportRoleCreate() onSuccess")));

        // Types 3, 4, 8 and 110 bring the total to six reports; the wait also holds until a
        // Config.guibin request is logged.
        for (int type : new int[]{3, 4, 8, 110}) {
            helper.SubmitExtraData(ROLE, type);
        }
        TestApp.await(() -> reports().size() == 6 && server.log().stream().anyMatch(l -> l.startsWith("Config.guibin")));
        // The keys are sorted so the check does not depend on the order in which the asynchronous
        // reports arrive.
        String keys = reports().stream().map(l -> l.split(" ")[0]).sorted().collect(Collectors.joining(","));
        assertEquals("role.create,role.diamond,role.enter,role.level_up,role.server_enter,user.role_vip_task", keys);
    }

    @Test
    public void typeMappingEdges() {
        helper.login();
        TestApp.await(() -> TestApp.count("|OnSuccessLogin|") == 1);
        // Types 0 and 7 send no report at all.
        helper.SubmitExtraData(ROLE, 0);
        helper.SubmitExtraData(ROLE, 7);
        TestApp.settle();
        assertTrue(reports().isEmpty());

        // Types 200 and 221 each send one report: one with result 0 and the role's resource size
        // 5, the other with result 1 and resource size 1000.
        helper.SubmitExtraData(ROLE, 200);
        helper.SubmitExtraData(ROLE, 221);
        TestApp.await(() -> reports().size() == 2);
        assertTrue(reports().stream().anyMatch(l -> l.contains("\"result\":\"0\"") && l.contains("\"resource_size\":\"5\"")));
        assertTrue(reports().stream().anyMatch(l -> l.contains("\"result\":\"1\"") && l.contains("\"resource_size\":\"1000\"")));
    }
}
