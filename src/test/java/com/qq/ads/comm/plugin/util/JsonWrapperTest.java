/*
 * Checks JsonWrapper, a chained builder over a JSONObject: it covers typed puts read back by
 * parsing the wrapper's string form, puts that are skipped for empty or null keys and values, and
 * the empty-object fallback for unusable input.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonWrapperTest {

    @Test
    public void buildsAJsonObjectFromChainedPuts() throws Exception {
        // The parsed start has one key and five more are added, so the result must hold six keys.
        JsonWrapper wrapper = new JsonWrapper("{\"id\":\"a1\"}")
                .putInt("count", 3)
                .putLong("time", 1700000000123L)
                .putDouble("rate", 0.25)
                .putString("name", "slot")
                .putObject("list", new JSONArray("[1,2]"));

        JSONObject json = new JSONObject(wrapper.toString());
        assertEquals("a1", json.getString("id"));
        assertEquals(3, json.getInt("count"));
        assertEquals(1700000000123L, json.getLong("time"));
        assertEquals(0.25, json.getDouble("rate"), 0);
        assertEquals("slot", json.getString("name"));
        assertEquals(2, json.getJSONArray("list").getInt(1));
        assertEquals(6, json.length());
    }

    @Test
    public void skipsEmptyKeysAndValuesAndFallsBackToAnEmptyObject() {
        // Each put here has an empty or null key or value and is expected to be skipped, which
        // leaves the object empty.
        JsonWrapper wrapper = new JsonWrapper()
                .putInt("", 1)
                .putLong(null, 2L)
                .putDouble("", 3.0)
                .putString("name", "")
                .putString("other", null)
                .putObject("object", null)
                .putObject("", "value");
        assertEquals(0, wrapper.getJson().length());

        // Unparsable, null or blank text gives "{}", and so does a null JSONObject.
        assertEquals("{}", new JsonWrapper("{not json").toString());
        assertEquals("{}", new JsonWrapper((String) null).toString());
        assertEquals("{}", new JsonWrapper("   ").toString());
        assertEquals("{}", new JsonWrapper((JSONObject) null).toString());
        JSONObject given = new JSONObject();
        // A given JSONObject is used as it is, not copied.
        assertSame(given, new JsonWrapper(given).getJson());
    }
}
