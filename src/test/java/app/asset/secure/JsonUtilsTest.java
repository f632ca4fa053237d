/*
 * Tests `JsonUtils` getters: a present field is read, a missing one returns the caller's default,
 * and a mismatched type is coerced where JSON allows it.
 */
package app.asset.secure;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void readsAFieldOrFallsBackToTheDefault() throws Exception {
        // `ratio` and `bad` hold strings so the integer getter's coercion can be checked.
        JSONObject json = new JSONObject("{\"name\":\"banner\",\"level\":3,\"ratio\":\"2\",\"bad\":\"x\"}");

        assertEquals("banner", JsonUtils.getString(json, "name", "none"));
        assertEquals(3, JsonUtils.getInt(json, "level", -1));
        assertEquals("none", JsonUtils.getString(json, "missing", "none"));
        assertEquals(-1, JsonUtils.getInt(json, "missing", -1));
        // values are coerced where JSON allows it, else the default is kept
        assertEquals("3", JsonUtils.getString(json, "level", "none"));
        // The string "2" parses to the integer 2; the string "x" can't, so -1, the default, comes
        // back.
        assertEquals(2, JsonUtils.getInt(json, "ratio", -1));
        assertEquals(-1, JsonUtils.getInt(json, "bad", -1));
    }
}
