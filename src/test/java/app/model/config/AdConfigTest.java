/*
 * Checks AdConfig's gate on its items: getItems returns the array only when code is 0 and the
 * array is non-empty, and null otherwise. Parsing {} gives a reply that is not a success, and
 * parsing text that is not JSON throws JSONException.
 */
package app.model.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The reply's keys are hidden strings, so code and items are set here as parsing would set them.
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void itemsAreHandedOutOnlyForCodeZeroWithANonEmptyList() throws JSONException {
        AdConfig reply = AdConfig.parse("{}");
        assertFalse(reply.isSuccess());
        assertNull(reply.getItems());

        JSONArray items = new JSONArray("[{\"id\":1}]");
        // Items alone are not enough, because code, as left by parsing {}, is not 0.
        reply.items = items;
        assertNull(reply.getItems());

        reply.code = 0;
        assertSame(items, reply.getItems());

        // An empty array counts as no items even with code 0.
        reply.items = new JSONArray();
        assertNull(reply.getItems());
    }

    @Test(expected = JSONException.class)
    public void aReplyThatIsNotJsonIsRefused() throws JSONException {
        AdConfig.parse("<html>busy</html>");
    }
}
