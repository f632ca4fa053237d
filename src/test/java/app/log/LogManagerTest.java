/*
 * Checks LogManager, a singleton that hands each message whole to a pluggable printer and, while
 * loggable, writes it to logcat, splitting long text into chunks. Robolectric's ShadowLog captures
 * the logcat lines, filtered here by tag suffix. Because the manager is shared by every test,
 * restore clears the printer and turns logging back on after each one.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// VERBOSE/DEBUG only: at INFO and above the caller prefix needs a hidden separator (see report).
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    private static final String TAG = "ChunkTest";

    private final List<String> received = new ArrayList<>();

    @After
    public void restore() {
        // Without this reset, a later test would log into a printer that still appends to an
        // earlier test's list.
        LogManager.getInstance().printer = null;
        LogManager.getInstance().setLoggable(true);
    }

    private static List<ShadowLog.LogItem> logcat() {
        List<ShadowLog.LogItem> items = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // endsWith rather than equals, since the logged tag may carry text in front of TAG.
            if (item.tag.endsWith(TAG)) {
                items.add(item);
            }
        }
        return items;
    }

    private static String repeat(char c, int n) {
        // A fresh char array is all '\0', so replacing that character gives n copies of c. For
        // example, repeat('a', 3) is "aaa".
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void longMessageGoesToLogcatInChunksAndWholeToThePluggedPrinter() {
        LogManager manager = LogManager.getInstance();
        manager.printer = (priority, tag, msg, tr) -> received.add(priority + "|" + tag + "|" + msg);
        // 7000 characters in all. The two expected logcat lines are 3000 and 4000 characters long,
        // with the split falling right after the a's.
        String msg = repeat('a', 3000) + repeat('b', 3000) + repeat('c', 1000);
        RuntimeException error = new RuntimeException("boom");

        manager.log(Log.DEBUG, TAG, msg, error);

        assertEquals(1, received.size());
        assertEquals(Log.DEBUG + "|" + TAG + "|" + msg, received.get(0));
        List<ShadowLog.LogItem> items = logcat();
        assertEquals(2, items.size());
        assertEquals(repeat('a', 3000), items.get(0).msg);
        assertEquals(repeat('b', 3000) + repeat('c', 1000), items.get(1).msg);
        for (ShadowLog.LogItem item : items) {
            assertEquals(Log.DEBUG, item.type);
            // Every chunk carries the same Throwable instance, not just the first chunk.
            assertSame(error, item.throwable);
        }
    }

    @Test
    public void shortEmptyAndSilencedMessages() {
        LogManager manager = LogManager.getInstance();
        manager.printer = (priority, tag, msg, tr) -> received.add(msg);

        // Exactly 3000 characters goes out as a single logcat line.
        manager.log(Log.VERBOSE, TAG, repeat('x', 3000), null);
        List<ShadowLog.LogItem> items = logcat();
        assertEquals(1, items.size());
        assertEquals(Log.VERBOSE, items.get(0).type);
        assertEquals(3000, items.get(0).msg.length());

        // An empty message adds no logcat line but still reaches the printer.
        manager.log(Log.DEBUG, TAG, "", null);
        assertEquals(1, logcat().size());

        // Once silenced, logcat stays untouched while the printer still receives "quiet", so
        // setLoggable gates only the logcat side.
        manager.setLoggable(false);
        manager.log(Log.DEBUG, TAG, "quiet", null);
        assertEquals(1, logcat().size());

        // Three printer calls: the 3000 x's, the empty string and "quiet".
        assertEquals(3, received.size());
        assertTrue(received.get(1).isEmpty());
        assertEquals("quiet", received.get(2));
    }
}
