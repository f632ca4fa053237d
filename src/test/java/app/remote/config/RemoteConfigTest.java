/*
 * Checks RemoteConfig's lookup and its failure paths. findEntry matches the section name and then
 * the entry name, ignoring case in both. It returns null for an unknown section, an unknown entry,
 * an empty section name or a null entry name. parse returns null for null input, text that is not
 * JSON and an empty object, and load returns null in the test application.
 */
package app.remote.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The JSON keys, asset name and file name are hidden strings: only paths that hold whatever they are run here.
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void findsAnEntryBySectionAndNameIgnoringCase() {
        RemoteConfig config = new RemoteConfig();
        RemoteConfig.ConfigSection other = new RemoteConfig.ConfigSection();
        other.name = "Shop";
        RemoteConfig.ConfigSection pay = new RemoteConfig.ConfigSection();
        pay.name = "Pay";
        RemoteConfig.ConfigEntry first = new RemoteConfig.ConfigEntry();
        first.name = "Count";
        RemoteConfig.ConfigEntry price = new RemoteConfig.ConfigEntry();
        price.name = "Price";
        // Price comes second in its section and Pay second in the config, so the match has to be
        // found past the first element of each list.
        pay.entries.add(first);
        pay.entries.add(price);
        config.sections.add(other);
        config.sections.add(pay);

        // "PAY" against "Pay" and "price" against "Price" show case is ignored for both names.
        assertSame(price, config.findEntry("PAY", "price"));
        assertNull(config.findEntry("pay", "tax"));
        assertNull(config.findEntry("bank", "price"));
        assertNull(config.findEntry("", "price"));
        assertNull(config.findEntry("pay", null));
    }

    @Test
    public void missingOrUnusableConfigGivesNone() {
        assertNull(RemoteConfig.parse(null));
        assertNull(RemoteConfig.parse("not json"));
        assertNull(RemoteConfig.parse("{}"));
        assertNull(RemoteConfig.load(RuntimeEnvironment.getApplication()));
    }
}
