package app.asset.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {
    static final long HOUR = 3600_000L;

    @After
    public void reset() {
        TimeSync.instance = null;
    }

    /** Waits (up to the time given) for the sync task, which runs on a worker thread, to sync. */
    static void awaitSync(TimeSync sync, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!sync.synced && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /**
     * Job: the stats SDK's trusted time. With the program's server list, which is empty, no sync
     * happens and the time is this device's clock; with a time server on this machine in the list,
     * the time follows that server's clock.
     */
    @Test
    public void theTimeFollowsTheFirstServerThatAnswers() throws Exception {
        TimeSync sync = TimeSync.getInstance();
        sync.syncTime();
        awaitSync(sync, 300);
        assertFalse(sync.synced);
        assertEquals(System.currentTimeMillis(), sync.getCurrentDate().getTime(), 1000);

        try (NtpAnswer server = new NtpAnswer(HOUR, 0x24, 2)) {
            sync.servers = new String[]{"127.0.0.1"};
            sync.syncTime();
            awaitSync(sync, 10000);
        }
        assertTrue(sync.synced);
        assertEquals(System.currentTimeMillis() + HOUR, sync.getCurrentDate().getTime(), 1000);
    }

    /** An answer from an unsynchronized server (leap indicator 3), of stratum 0, or in client mode is refused. */
    @Test
    public void aFaultyAnswerIsRefused() throws Exception {
        int[][] answers = {{0xE4, 2}, {0x24, 0}, {0x23, 2}};
        for (int[] answer : answers) {
            try (NtpAnswer server = new NtpAnswer(HOUR, answer[0], answer[1])) {
                assertFalse(new NtpClient().syncWithServer("127.0.0.1", 2000));
            }
        }
        try (NtpAnswer server = new NtpAnswer(HOUR, 0x24, 2)) {
            NtpClient client = new NtpClient();
            assertTrue(client.syncWithServer("127.0.0.1", 2000));
            assertEquals(HOUR, client.getClockOffset(), 1000);
        }
    }
}
