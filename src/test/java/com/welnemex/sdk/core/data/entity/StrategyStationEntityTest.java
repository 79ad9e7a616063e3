/*
 * Checks the strategy station entities. Four requests send the role with its open-server time to
 * gameStrategy methods on the bulletin host. Three responses read menus with labels, grouped task
 * lists, and an init answer that writes into the StrategyInitInfo singleton. TaskListResponse
 * builds its list only when it is given a context.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.data.entity.StrategyStationEntity.*;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StrategyStationEntityTest extends EntityTestBase {

    @Test
    public void requestsCarryRoleAndOpenServerTimeToTheirEndpoints() {
        // All four requests share the role and open-server time, which the loop checks; the extra
        // ids are checked per request afterwards.
        BaseEntity.Request[] rs = {new StationMenuRequest(ctx), new StationTaskListRequest(ctx, "s9"),
                new StationCheckLimitRequest(ctx, "s9", "d3"), new StationInitRequest(ctx)};
        String[] urls = {"getStrategyMenu", "getStrategyChildMenu", "checkLimitBuy", "getStrategyInit"};
        for (int i = 0; i < rs.length; i++) {
            Map<String, String> p = rs[i].buildRequestParams();
            assertRole(p);
            has(p, "open_server_time=ost");
            // These requests use the bulletin host and a method= query, not the api host.
            assertEquals("http://bul/?method=gameStrategy." + urls[i], rs[i].getRequestUrl());
        }
        has(rs[1].buildRequestParams(), "strategy_id=s9");
        has(rs[2].buildRequestParams(), "strategy_id=s9", "strategy_class_details_id=d3");
    }

    @Test
    public void menusAndLabelsAreReadFromTheirArrays() {
        // data is an array of menu objects and label_data an array of strings, and both are read
        // in order.
        StationMenuResponse r = new StationMenuResponse(j("{'state':1,'data':[{'strategy_id':'1','strategy_name':'Boss',"
                + "'type':'2','url':'http://u'}],'label_data':['new','hot']}"));
        assertEquals(1, r.getStationMenuList().size());
        StrategyStationMenuInfo m = r.getStationMenuList().get(0);
        assertEquals("1 Boss 2 http://u", m.getStrategyId() + " " + m.getStrategyName() + " " + m.getType() + " " + m.getUrl());
        assertEquals(Arrays.asList("new", "hot"), r.getLabelList());
        // Without label_data the label list is empty rather than null, and an empty object still
        // yields a menu entry.
        StationMenuResponse noLabels = new StationMenuResponse(ctx, j("{'state':1,'data':[{}]}"));
        assertTrue(noLabels.getStationMenuList().size() == 1 && noLabels.getLabelList().isEmpty());
        // A state other than 1 leaves the menu list empty.
        assertTrue(new StationMenuResponse(j("{'state':0,'data':[{}]}")).getStationMenuList().isEmpty());
    }

    @Test
    public void tasksAreGroupedWithTheirDetailsAndIconFiles() {
        // Each group carries its id, name and a list of details.
        String raw = j("{'state':1,'data':[{'strategy_class_id':'c1','name':'Daily','list':[{'strategy_id':'s',"
                + "'strategy_class_details_id':'d1','icon_url':'http://i/a.png','title':'T',"
                + "'product_id':'p1','amount':'0.99','amount_type':'USD'}]}]}");
        StrategyStationTaskInfo g = new TaskListResponse(ctx, raw).getTaskInfos().get(0);
        assertEquals("c1 Daily", g.getId() + " " + g.getName());
        StrategyStationTaskInfo.StrategyStationTaskDetail d = g.getList().get(0);
        // content is absent from the answer and comes back as an empty string.
        assertEquals("s|d1|T||p1|0.99|USD", String.join("|", d.getStrategyId(), d.getStrategyClassDetailId(),
                d.getTitle(), d.getContent(), d.getProductId(), d.getAmount(), d.getAmountType()));
        // The icon file sits in the cache directory and is named by the MD5 of its URL, so the
        // same URL maps to the same file.
        assertEquals(new File(ctx.getCacheDir(), Encryption.encodeMD5("http://i/a.png")), d.getTargetFile());
        // Without a context the getter returns null, while a failed state with a context gives an
        // empty list.
        assertNull(new TaskListResponse(raw).getTaskInfos());
        assertTrue(new TaskListResponse(ctx, j("{'state':0}")).getTaskInfos().isEmpty());
    }

    @Test
    public void initAnswerSetsTheStationTypeAndLevel() {
        new StationInitResponse(ok("{'type':'tab','role_level':12}"));
        assertEquals("tab 12", StrategyInitInfo.getInstance().getType() + " " + StrategyInitInfo.getInstance().getRoleLevel());
        // An empty answer resets the type to an empty string and the role level to -1, so values
        // from the earlier answer do not stay in the singleton.
        new StationInitResponse(ok("{}"));
        assertEquals(" -1", StrategyInitInfo.getInstance().getType() + " " + StrategyInitInfo.getInstance().getRoleLevel());
    }
}
