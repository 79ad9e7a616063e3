/*
 * Checks that the notification click request turns bundle values into text parameters and targets
 * the push callback endpoint.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickEntityTest extends EntityTestBase {

    @Test
    public void sendsEveryNonEmptyBundleValueAsText() {
        Bundle b = new Bundle();
        b.putString("msg_id", "m1");
        // An int is sent as its text, 5; the empty string and the null string are expected to be
        // left out.
        b.putInt("n", 5);
        b.putString("e", "");
        b.putString("z", null);
        NotificationClickEntity.Request r = new NotificationClickEntity.Request(ctx, b);
        Map<String, String> p = r.buildRequestParams();
        has(p, "msg_id=m1", "n=5");
        // Without the two kept values only the base parameters remain, as with no bundle at all.
        p.keySet().removeAll(Arrays.asList("msg_id", "n"));
        assertEquals(new NotificationClickEntity.Request(ctx, null).buildRequestParams().keySet(), p.keySet());
        assertEquals("http://api/?ct=push&ac=callback_token", r.getRequestUrl());
    }
}
