/*
 * Checks PrefsStore round-trips: a value stored with a(key, value) is read back by b, and after
 * the one-argument a(key), b returns null.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void aValuePutIsReadBackAndRemoved() {
        PrefsStore store = new PrefsStore("5601751766517", RuntimeEnvironment.getApplication());

        store.a("patch_version", "12");
        assertEquals("12", store.b("patch_version"));

        // The one-argument a removes the key, so the read that follows finds nothing.
        store.a("patch_version");
        assertNull(store.b("patch_version"));
    }
}
