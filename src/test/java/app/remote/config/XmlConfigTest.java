/*
 * Checks XmlConfig.parse on flat XML. Each child element's text becomes a value read by getValue,
 * which falls back to the given default when the element has no text or is absent, and a comment
 * between elements is skipped. parse returns null for null, empty or malformed input, such as an
 * unclosed channel tag.
 */
package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigTest {

    @Test
    public void flatXmlGivesItsTextValuesAndDefaultsForTheRest() {
        XmlConfig config = XmlConfig.parse(
                "<config><channel>store</channel><!-- note --><empty/><level>3</level></config>");

        assertEquals("store", config.getValue("channel", "none"));
        assertEquals("3", config.getValue("level", "none"));
        // <empty/> has no text, so it reads as the default.
        assertEquals("none", config.getValue("empty", "none"));
        assertEquals("none", config.getValue("missing", "none"));
    }

    @Test
    public void emptyOrBrokenXmlGivesNoConfig() {
        assertNull(XmlConfig.parse(null));
        assertNull(XmlConfig.parse(""));
        // The channel element is never closed before </config>, so the document is malformed.
        assertNull(XmlConfig.parse("<config><channel>store</config>"));
    }
}
