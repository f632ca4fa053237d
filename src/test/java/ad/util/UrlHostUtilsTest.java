package ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlHostUtilsTest {

    @Test
    public void takesTheHostOfAUrl() {
        assertEquals("cdn.example.com", UrlHostUtils.getHost("https://cdn.example.com:8443/a/b?c=d#e"));
        assertEquals("example.org", UrlHostUtils.getHost("http://user@example.org"));
    }

    @Test
    public void givesNoHostAndNoPermissionForABadUrl() {
        assertEquals("", UrlHostUtils.getHost("not a url"));
        assertEquals("", UrlHostUtils.getHost(null));
        assertEquals("", UrlHostUtils.getHost("file:///sdcard/x.apk"));
        assertFalse(UrlHostUtils.isAllowedHost("not a url"));
        assertFalse(UrlHostUtils.isAllowedHost("file:///sdcard/x.apk"));
    }
}
