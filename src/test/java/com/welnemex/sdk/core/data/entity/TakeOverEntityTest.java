/*
 * Checks the account takeover entities. Requests send an MD5 of the password, the signed-in user's
 * token as guest_token and an open type to user methods on the api host. Responses decode the
 * imported user, compare a stored password and report whether an outer account is linked.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.data.entity.TakeOverEntity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TakeOverEntityTest extends EntityTestBase {
    private static final String USER = "http://api/?method=user.";

    @Test
    public void accountRequestsHashThePasswordAndSendTheNameOnlyWhenGiven() {
        TakeOverAccountImportRequest in = new TakeOverAccountImportRequest(ctx, "bob", "pw");
        has(in.buildRequestParams(), "user_name=bob", "password=" + Encryption.encodeMD5("pw"));
        // An empty name leaves user_name out, while the password is still sent.
        assertFalse(new TakeOverAccountImportRequest(ctx, "", "pw").buildRequestParams().containsKey("user_name"));
        assertEquals(USER + "citationLogin", in.getRequestUrl());
        TakeOverAccountRegisterRequest reg = new TakeOverAccountRegisterRequest(ctx, "pw");
        // guest_token is the user token t1 set in setUp.
        has(reg.buildRequestParams(), "guest_token=t1", "password=" + Encryption.encodeMD5("pw"));
        assertEquals(USER + "citationRegister", reg.getRequestUrl());
    }

    @Test
    public void outerAccountRequestsCarryOpenTypeAndGuestToken() {
        TakeOverOuterImportRequest imp = new TakeOverOuterImportRequest(ctx, "twitter", "ot");
        TakeOverOuterConnectRequest con = new TakeOverOuterConnectRequest(ctx, "twitter", "ot");
        TakeOverOuterDisConnectRequest dis = new TakeOverOuterDisConnectRequest(ctx, "twitter");
        TakeOverConnectionStateRequest state = new TakeOverConnectionStateRequest(ctx);
        has(imp.buildRequestParams(), "open_type=twitter", "token=ot");
        has(con.buildRequestParams(), "open_type=twitter", "token=ot", "guest_token=t1");
        has(dis.buildRequestParams(), "open_type=twitter", "guest_token=t1");
        has(state.buildRequestParams(), "guest_token=t1");
        assertEquals(USER + "thirdConnectGuestLoign", imp.getRequestUrl());
        assertEquals(USER + "thirdConnectGuestBund", con.getRequestUrl());
        assertEquals(USER + "thirdConnectGuestUnbund", dis.getRequestUrl());
        assertEquals(USER + "thirdConnectGuestState", state.getRequestUrl());
    }

    @Test
    public void importedUserTypeAndOpenIdAreDecoded() {
        // guest_token in this answer is Base64 text, and the open id is its decoded form.
        TakeOverAccountImportUserResponse r = new TakeOverAccountImportUserResponse(
                ok("{'user_type':'4','guest_token':'" + b64("open-1") + "'}"));
        assertEquals(4, r.getUserType());
        assertEquals("open-1", r.getAppOpenId());
        // A non-numeric user type falls back to 0, and a guest token that is not valid Base64
        // falls back to an empty string.
        TakeOverAccountImportUserResponse bad = new TakeOverAccountImportUserResponse(ok("{'user_type':'x','guest_token':'%%'}"));
        assertEquals(0, bad.getUserType());
        assertEquals("", bad.getAppOpenId());
    }

    @Test
    public void registeredPasswordIsDoubleMd5AndTwitterIsLinkedAboveZero() {
        // The answer holds MD5 applied twice to the plain password; isEqualsOfPassword matches it
        // for pw and not for px.
        TakeOverAccountRegisterResponse r = new TakeOverAccountRegisterResponse(
                ok("{'user_name':'bob','password':'" + Encryption.encodeMD5(Encryption.encodeMD5("pw")) + "'}"));
        assertEquals("bob", r.getUserName());
        assertTrue(r.isEqualsOfPassword("pw"));
        assertFalse(r.isEqualsOfPassword("px"));
        TakeOverConnectionStateResponse s = new TakeOverConnectionStateResponse(ok("{'user_name':'bob','twitter':1}"));
        // twitter 1 counts as linked and 0 does not.
        assertTrue(s.isConnectTwitter());
        assertEquals("bob", s.getTakeOverUserName());
        assertFalse(new TakeOverConnectionStateResponse(ok("{'twitter':0}")).isConnectTwitter());
    }
}
