/*
 * Checks the config requests and their response parsers. Each request is built from the test
 * context, and its URL is compared with the api host from EntityTestBase plus a ct/ac query. Each
 * response is built from a successful answer made by ok() and read back through its getters. Some
 * responses write to shared static fields of AppConfig, so those tests read the fields right after
 * parsing.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnemex.sdk.core.config.AppConfig;
import com.welnemex.sdk.core.data.entity.ConfigInfoEntity.*;
import com.welnemex.sdk.core.data.info.SecurityQuestionInfo.SecurityQuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigInfoEntityTest extends EntityTestBase {

    @Test
    public void requestsGoToTheirConfigEndpoints() {
        assertEquals("http://api/?ct=config&ac=securityQuestion", new SecurityQuestionRequest(ctx).getRequestUrl());
        assertEquals("http://api/?ct=config&ac=notice", new SoloOutRequest(ctx).getRequestUrl());
        assertEquals("http://api/?ct=appAdvert&ac=getExitResources", new ExitResourcesRequest(ctx).getRequestUrl());
        assertEquals("http://api/?ct=Translate&ac=translate", new TranslateApiInfoRequest(ctx).getRequestUrl());
        assertEquals("http://api/?ct=config&ac=loginType", new LoginTypeRequest(ctx).getRequestUrl());
        assertEquals("http://api/?ct=AdjustConfig&ac=event_token", new AdjustEventTokenRequest(ctx).getRequestUrl());
    }

    @Test
    public void securityQuestionsAreTheDataKeysInOrder() {
        // Each key of the data object becomes one entry, in the order written: the key is the id
        // and the value is the question text, even the number 7.
        List<SecurityQuestionData> l = new SecurityQuestionResponse(ok("{'3':'Pet?','5':7}")).getSecurityQuestionData();
        assertEquals(2, l.size());
        assertEquals("3 Pet? 5 7", l.get(0).getId() + " " + l.get(0).getQuestion() + " " + l.get(1).getId() + " " + l.get(1).getQuestion());
    }

    @Test
    public void soloOutStatusDefaultsAndJumpLinkFromAppUrl() {
        SoloOutResponse r = new SoloOutResponse(ok("{'login_status':'1','login_tip':'Closed','app_url':'http://j'}"));
        // Pay status falls back to 0 and the pay title to an empty string, which is why the
        // expected text has two spaces; the jump URL is taken from app_url.
        assertEquals("1 0 Closed  http://j", r.getLoginStatus() + " " + r.getPayStatus() + " " + r.getLoginTip() + " "
                + r.getPayTitle() + " " + r.getJumpUrl());
        // With no data at all, login status falls back to 0 and the tip to null.
        SoloOutResponse none = new SoloOutResponse(j("{'state':1}"));
        assertEquals(0, none.getLoginStatus());
        assertNull(none.getLoginTip());
    }

    @Test
    public void exitResourcesSetTheSharedJumpLink() {
        ExitResourcesResponse r = new ExitResourcesResponse(ok("{'jump_link':'http://x','type':'2','image_url':'http://i'}"));
        assertEquals("http://x 2 http://i", AppConfig.jumpLink + " " + r.getType() + " " + r.getImageUrl());
        // An answer without jump_link resets AppConfig.jumpLink to an empty string, so the link
        // from the earlier answer does not stay.
        new ExitResourcesResponse(ok("{}"));
        assertEquals("", AppConfig.jumpLink);
    }

    @Test
    public void loginTypesAreOnAboveZeroPerSection() {
        // A login type counts as open only when its value reads as a number above zero: 1 and '2'
        // are open, while 0, -1 and the text 'on' are not.
        LoginTypeResponse r = new LoginTypeResponse(ok("{'login_type_data':{'facebook':1,'google':0,'guest':'2','uid':-1,'hms':'on'}}"));
        assertTrue(r.existLoginTypeJson() && r.isOpenFacebook() && r.isOpenGuest());
        assertFalse(r.isOpenGoogle() || r.isOpenUid() || r.ismOpenHms() || r.existLoginWebJson());
        // Only login_web_data is present here, so existLoginTypeJson is false and the in-app
        // getters stay false even for keys set in the web section.
        LoginTypeResponse web = new LoginTypeResponse(ok("{'login_web_data':{'google':1,'hms':3}}"));
        assertTrue(web.existLoginWebJson() && web.isOpenGoogleWeb() && web.ismOpenHmsWeb());
        assertFalse(web.existLoginTypeJson() || web.isOpenGoogle());
    }

    @Test
    public void adjustTokensReadTheirEventKeys() {
        AdjustEventTokenResponse a = new AdjustEventTokenResponse(ok("{'RegisterGameAccount':'r','JoinGameGuild':'j'}"));
        assertEquals("r j", a.getRegisterGameAccountEventToken() + " " + a.getJoinGameGuildEventToken());
        // A token whose event key is absent comes back as an empty string.
        assertEquals("", a.getAccumulatedTenTimesSuccessfulPaymentEventToken());
    }
}
