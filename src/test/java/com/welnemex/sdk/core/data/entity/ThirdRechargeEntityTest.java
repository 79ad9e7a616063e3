/*
 * Checks the third recharge entities. Four requests send the current role to thirdRecharge methods
 * on the bulletin host. List, history, init and gift code responses are read from the answer's
 * data. TWO is a successful answer with one full item and one holding only an id. Passing a
 * context decides whether a list is built at all and, for init, whether an icon file is set.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.data.entity.ThirdRechargeEntity.*;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.ThirdRechargeInfo.RechargeItem;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdRechargeEntityTest extends EntityTestBase {

    /**
     * The first item sets every field, with total_gift_num as a number and the rest as text; the
     * second has only an id, so its other fields show the defaults.
     */
    static final String TWO = j("{'state':1,'data':[{'anniversary_id':'a1','img':'http://i/1.png','status':'2',"
            + "'gift_code':'G','get_gift_num':'3','total_gift_num':5,'get_time':'t'},{'anniversary_id':'a2'}]}");

    @Test
    public void requestsCarryTheRoleCurrentAtBuildTime() {
        // The role id is changed to old before the requests are made and back to r1 afterwards, so
        // assertRole passing shows the role is read at build time.
        GameRoleInfo.getInstance().setRoleId("old");
        BaseEntity.Request[] rs = {new RechargeInitRequest(ctx), new RechargeListRequest(ctx),
                new RechargeHistoryRequest(ctx), new RechargeGiftCodeRequest(ctx, "a7")};
        GameRoleInfo.getInstance().setRoleId("r1");
        String[] urls = {"getImg", "getList", "getCodeList", "getCode"};
        for (int i = 0; i < rs.length; i++) {
            assertRole(rs[i].buildRequestParams());
            assertEquals("http://bul/?method=thirdRecharge." + urls[i], rs[i].getRequestUrl());
        }
        has(rs[3].buildRequestParams(), "anniversary_id=a7");
    }

    @Test
    public void listHistoryAndInitItemsAreReadFromTheDataArray() {
        List<RechargeItem> l = new RechargeListResponse(ctx, TWO).getRechargeItemList();
        assertEquals(2, l.size());
        RechargeItem a = l.get(0);
        // content is absent and reads as an empty string, and the gift counts come back as the
        // ints 3 and 5.
        assertEquals("a1||2|G|3|5|t", String.join("|", a.getAnniversaryId(), a.getContent(), a.getStatus(),
                a.getGiftCode(), "" + a.getGetGiftNum(), "" + a.getTotalGiftNum(), a.getGetTime()));
        // The list response sets no icon file even with a context; only the init response below
        // does.
        assertNull(a.getLocalFile());
        assertEquals(0, l.get(1).getGetGiftNum());
        assertEquals("G", new RechargeHistoryResponse(ctx, TWO).getRechargeHistory().get(0).getGiftCode());
        // The init response maps img to a cache file named by the MD5 of its URL, and it leaves
        // gift_code empty even though the answer has G.
        RechargeItem init = new RechargeInitResponse(ctx, TWO).getRechargeItemList().get(0);
        assertEquals(new File(ctx.getCacheDir(), Encryption.encodeMD5("http://i/1.png")), init.getLocalFile());
        assertEquals("", init.getGiftCode());
        assertNull(new RechargeInitResponse(TWO).getRechargeItemList().get(0).getLocalFile());
    }

    @Test
    public void failedEmptyOrUnparsedAnswersGiveNoItems() {
        String fail = j("{'state':0,'data':[{'anniversary_id':'a1'}]}");
        String empty = j("{'state':1,'data':[]}");
        // List and init answers that failed, were empty, or were built without a context give
        // null, while the history response gives an empty list.
        assertNull(new RechargeListResponse(ctx, fail).getRechargeItemList());
        assertNull(new RechargeListResponse(ctx, empty).getRechargeItemList());
        assertNull(new RechargeListResponse(TWO).getRechargeItemList());
        assertNull(new RechargeInitResponse(ctx, empty).getRechargeItemList());
        assertTrue(new RechargeHistoryResponse(ctx, fail).getRechargeHistory().isEmpty());
        assertTrue(new RechargeHistoryResponse(TWO).getRechargeHistory().isEmpty());
        // A non-object element ends the loop; the items before it stay.
        assertEquals(1, new RechargeListResponse(ctx, j("{'state':1,'data':[{},5,{}]}")).getRechargeItemList().size());
        assertEquals("C1", new RechargeGiftCodeResponse(ok("{'gift_code':'C1'}")).getGiftCode());
        // A missing gift_code reads as an empty string.
        assertEquals("", new RechargeGiftCodeResponse(ok("{}")).getGiftCode());
    }
}
