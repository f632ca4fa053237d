package app.netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UrlParamUtilsTest {

    @Test
    public void tellsWhetherALinkCarriesAnyOfTheParams() {
        String link = "https://click.example/go?slot=7&src=feed";

        assertTrue(UrlParamUtils.hasAnyParam(link, Arrays.asList("ts", "src")));
        assertFalse(UrlParamUtils.hasAnyParam(link, Arrays.asList("ts", "sr")));
        assertFalse(UrlParamUtils.hasAnyParam("https://click.example/go", Arrays.asList("src")));
        assertFalse(UrlParamUtils.hasAnyParam("", Arrays.asList("src")));
        assertFalse(UrlParamUtils.hasAnyParam("mailto:ads@example.com", Arrays.asList("src")));
        assertFalse(UrlParamUtils.hasAnyParam(link, Collections.emptyList()));
        assertFalse(UrlParamUtils.hasAnyParam(link, null));
    }

    /**
     * replaceParam takes the name and the value as plain text: a name's regex signs match only
     * themselves, a value's '$' and '\' go in as they are. (The pattern's hidden prefix reads
     * "d" here, its hidden suffix and separator are empty.)
     */
    @Test
    public void replaceParamTakesTheNameAndValueAsPlainText() {
        assertEquals("https://x.example/?price$9\\", UrlParamUtils.replaceParam("https://x.example/?dprice", "price", "$9\\"));
        assertEquals("https://x.example/?[k]1", UrlParamUtils.replaceParam("https://x.example/?d[k]", "[k]", "1"));
    }
}
