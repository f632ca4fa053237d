package app.netutil;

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
        assertFalse(UrlParamUtils.hasAnyParam(link, Collections.emptyList()));
        assertFalse(UrlParamUtils.hasAnyParam(link, null));
    }
}
