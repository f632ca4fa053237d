/*
 * Checks that Logger2 writes nothing while disabled and that, once enabled, it sends one Android
 * log entry per call at the matching level, read back through Robolectric's ShadowLog.
 */
package util.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {

    /**
     * Logger2's switch is set through a static call, so it is turned off after each test to keep
     * the state from carrying into later tests.
     */
    @After
    public void switchOff() {
        Logger2.setEnabled(false);
    }

    @Test
    public void logsAtEachLevelOnlyWhenSwitchedOn() {
        Logger2.setEnabled(false);
        Logger2.debug("Store", "hidden");
        Logger2.error("Store", "hidden");
        assertTrue(ShadowLog.getLogsForTag("Store").isEmpty());

        Logger2.setEnabled(true);
        Logger2.debug("Store", "d");
        Logger2.info("Store", "i");
        Logger2.warn("Store", "w");
        Logger2.error("Store", "e");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Store");
        assertEquals(4, logs.size());
        // Entries are compared by position, so they must appear in call order: debug, info, warn,
        // error.
        int[] levels = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        String[] messages = {"d", "i", "w", "e"};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], logs.get(i).type);
            assertEquals(messages[i], logs.get(i).msg);
        }
    }
}
