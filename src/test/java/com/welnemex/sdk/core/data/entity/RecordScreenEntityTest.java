/*
 * Checks the screen recording log request: the event and state constants become text values, the
 * duration and file size are sent as decimal text, and the current role set in EntityTestBase goes
 * along.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;

import com.welnemex.sdk.core.data.entity.RecordScreenEntity.RecordStateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordScreenEntityTest extends EntityTestBase {

    @Test
    public void sendsTheRecordingEventWithTheRole() {
        RecordStateRequest r = new RecordStateRequest(ctx, RecordStateRequest.RECORDSCREEN_EVENT_STOP,
                RecordStateRequest.RECORDSCREEN_STATE_SUCCESS, 1500L, 2048L);
        Map<String, String> p = r.buildRequestParams();
        has(p, "recordscreen_event=recordscreen_stop", "recordscreen_state=1", "recordscreen_duration=1500",
                "recordscreen_filesize=2048");
        assertRole(p);
        assertEquals("http://api/?ct=RecordScreen&ac=record_android_log", r.getRequestUrl());
    }
}
