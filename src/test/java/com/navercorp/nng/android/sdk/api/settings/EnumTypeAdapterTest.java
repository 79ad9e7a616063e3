/*
 * Registers EnumTypeAdapter.factory with Gson and reads a small enum from JSON and back, checking
 * main names, alternates and the constant marked as default.
 */
package com.navercorp.nng.android.sdk.api.settings;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import nng.sdk.internal.android.core.settings.annotation.DefaultEnumValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Names, alternates and the default constant through a Gson round trip. */
@RunWith(RobolectricTestRunner.class)
public class EnumTypeAdapterTest {

    /**
     * GOLD is read from gold or from G; NONE, marked as default, is what unknown text and null
     * become.
     */
    enum Grade {
        @SerializedName(value = "gold", alternate = {"G"}) GOLD,
        @DefaultEnumValue @SerializedName("none") NONE
    }

    static class Holder {
        Grade a, b, c, d;
    }

    @Test
    public void readsAlternatesAndUnknownAsDefault() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(EnumTypeAdapter.factory).create();
        Holder h = gson.fromJson("{\"a\":\"gold\",\"b\":\"G\",\"c\":\"platinum\",\"d\":null}", Holder.class);
        assertEquals(Grade.GOLD, h.a);
        assertEquals(Grade.GOLD, h.b);
        assertEquals(Grade.NONE, h.c);
        assertEquals(Grade.NONE, h.d);
        // Written back, every field uses its main serialized name, so G comes out as gold and the
        // defaults as none.
        assertEquals("{\"a\":\"gold\",\"b\":\"gold\",\"c\":\"none\",\"d\":\"none\"}", gson.toJson(h));
    }
}
