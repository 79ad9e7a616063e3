/*
 * Checks how the shared response base reads a raw answer. The Probe subclass keeps whatever object
 * the base hands to parseDataJSON, so each test can see whether data was parsed alongside the
 * state, message and error the base exposes.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How an answer is read: state, message, data object, error. */
@RunWith(RobolectricTestRunner.class)
public class BaseEntityTest extends EntityTestBase {

    /**
     * Smallest concrete response: the constructor passes the raw text to the base, and data stays
     * null unless the base calls the hook.
     */
    static class Probe extends BaseEntity.Response {
        JSONObject data;

        Probe(String raw) {
            super(raw);
        }

        @Override
        protected void parseDataJSON(JSONObject d) {
            data = d;
        }
    }

    @Test
    public void stateOneIsSuccessAndTheDataObjectIsParsed() {
        Probe p = new Probe("{\"state\":1,\"message\":\"done\",\"data\":{\"k\":\"v\"}}");
        assertTrue(p.isSuccess());
        assertEquals(1, p.getState());
        assertEquals("done", p.getErrorMsg());
        assertEquals("v", p.data.optString("k"));
    }

    @Test
    public void otherStateIsAnErrorAndNonObjectDataIsNotParsed() {
        // An array under data still yields a readable state and message, but the hook is not
        // called, so data stays null.
        Probe p = new Probe("{\"state\":107,\"message\":\"used\",\"data\":[1]}");
        assertFalse(p.isSuccess());
        assertNull(p.data);
        assertEquals(107, p.getError().getState());
        assertEquals("used", p.getError().getMsg());
    }

    @Test
    public void nullOrNonJsonAnswerGivesTheNoResponseState() {
        // A null answer and text that is not JSON both end in state -1001, and getRawResponse
        // returns the input unchanged, null included.
        for (String raw : new String[]{null, "<html>"}) {
            Probe p = new Probe(raw);
            assertFalse(p.isSuccess());
            assertNull(p.data);
            assertEquals(-1001, p.getError().getState());
            assertEquals(raw, p.getRawResponse());
        }
    }
}
