/*
 * Checks the feedback request: its parameters carry the mail and problem text, plus the user id
 * read when buildRequestParams runs rather than when the request is built.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;

import com.welnemex.sdk.core.data.info.SdkUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackEntityTest extends EntityTestBase {

    @Test
    public void sendsMailTextAndTheUserAtBuildTime() {
        FeedbackEntity.Request r = new FeedbackEntity.Request(ctx, "a@b.c", "It crashes");
        // The id changes after construction, so the expected u2 shows the user id is read late.
        SdkUserInfo.getInstance().setUserId("u2");
        has(r.buildRequestParams(), "user_id=u2", "email=a@b.c", "problem_content=It crashes");
        assertEquals("http://api/?ct=problem&ac=feedback", r.getRequestUrl());
    }
}
