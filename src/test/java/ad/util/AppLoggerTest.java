/*
 * Checks AppLogger's output through Robolectric's ShadowLog. It covers which levels are printed
 * with debug on and off, argument joining, splitting long text, stripping IP addresses from logged
 * exceptions, and the parts built into the tag. The logger keeps static state: the debug flag,
 * module name and session tag. The @After hook restores these so that tests do not affect each
 * other. Each test reads only the entries whose tag contains its own tag.
 */
package ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {
    private static final String TAG = "AppLoggerTag";

    /**
     * Matches by containment rather than equality, because buildTag can add module, session and
     * thread names around the given tag.
     */
    private static List<ShadowLog.LogItem> mine() {
        List<ShadowLog.LogItem> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.contains(TAG)) {
                logs.add(item);
            }
        }
        return logs;
    }

    @After
    public void restore() {
        AppLogger.setDebugEnabled(false);
        AppLogger.moduleName = null;
        AppLogger.sessionTag = null;
    }

    @Test
    public void logsOnlyWarnAndErrorUntilDebugIsEnabled() {
        AppLogger.logDebugText(TAG, "debug");
        AppLogger.logInfoText(TAG, "info");
        AppLogger.logWarn(TAG, "warn");
        AppLogger.logErrorText(TAG, "error");
        List<ShadowLog.LogItem> logs = mine();
        // With debug off, only the warn and error calls produce entries.
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("warn", logs.get(0).msg);
                assertEquals(Log.ERROR, logs.get(1).type);

        AppLogger.setDebugEnabled(true);
        // The null argument adds nothing, so "a", null and 3 are joined into "a3".
        AppLogger.logDebugArgs(TAG, "a", null, 3);
        AppLogger.logInfoText(TAG, "info");
        logs = mine();
        assertEquals(Log.DEBUG, logs.get(2).type);
        assertEquals("a3", logs.get(2).msg);
        assertEquals(Log.INFO, logs.get(3).type);

        AppLogger.setDebugEnabled(false);
        AppLogger.logDebugText(TAG, "debug");
        // After debug is turned off again the new debug call is dropped, so the count stays at the
        // four earlier entries.
        assertEquals(4, mine().size());
    }

    @Test
    public void splitsLongTextInto3000CharChunksAndSkipsEmptyText() {
        StringBuilder text = new StringBuilder();
        // 6001 characters split into 3000 + 3000 + 1, giving three entries; the empty warn after
        // it adds none.
        for (int i = 0; i < 6001; i++) {
            text.append((char) ('a' + i % 26));
        }
        AppLogger.logWarn(TAG, text.toString());
        AppLogger.logWarn(TAG, "");

        List<ShadowLog.LogItem> logs = mine();
        assertEquals(3, logs.size());
        assertEquals(3000, logs.get(0).msg.length());
        assertEquals(3000, logs.get(1).msg.length());
        assertEquals(text.toString(), logs.get(0).msg + logs.get(1).msg + logs.get(2).msg);
    }

    @Test
    public void scrubsIpAddressesFromLoggedStackTraces() {
        Random random = new Random();
        // The four parts are random values from 1 to 254, so the check does not depend on one
        // fixed address.
        String ip = (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254)) + "."
                + (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254));

        AppLogger.logError(TAG, "failed", new IllegalStateException("peer " + ip));

        String msg = mine().get(0).msg;
        assertTrue(msg.startsWith("failed"));
        assertTrue(msg.contains("IllegalStateException: peer"));
        assertFalse(msg.contains(ip));
    }

    @Test
    public void tagNamesModuleSessionAndTheWorkerThread() throws Exception {
        AppLogger.moduleName = "mod";
        AppLogger.sessionTag = "sess";
        String[] tag = new String[1];
        // buildTag runs on a thread named worker-7 so its name can appear in the tag; on the test
        // thread (checked last) that name must not appear.
        Thread worker = new Thread(() -> tag[0] = AppLogger.buildTag(TAG), "worker-7");
        worker.start();
        worker.join();

        assertTrue(tag[0].contains(TAG));
        assertTrue(tag[0].contains("mod"));
        assertTrue(tag[0].contains("sess"));
        assertTrue(tag[0].contains("worker-7"));
        assertFalse(AppLogger.buildTag(TAG).contains("worker-7"));
    }
}
