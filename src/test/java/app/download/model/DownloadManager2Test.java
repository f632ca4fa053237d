/*
 * Checks how DownloadManager2 in app.download.model keeps its listeners: adding appends to its
 * receiver's list, and removing takes that exact listener out.
 */
package app.download.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    /**
     * Listeners join the receiver that the first of them registers, and leave it again. (The
     * status broadcast's action is hidden, so the receiver drops each broadcast it gets.)
     */
    @Test
    public void listenersJoinTheRegisteredReceiverAndLeaveIt() {
        // Clearing the static instance makes getInstance build a fresh manager instead of reusing
        // one left by another test.
        DownloadManager2.instance = null;
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadListener first = new Listener();
        DownloadListener second = new Listener();

        manager.addListener(first);
        manager.addListener(second);
        manager.removeListener(first);

        // The receiver is still registered with one listener remaining.
        assertTrue(manager.registered);
        assertEquals(1, manager.receiver.listeners.size());
        // Only second is left, so removal took out the exact object that was passed in.
        assertEquals(second, manager.receiver.listeners.get(0));
    }

    /**
     * No-op implementation of every DownloadListener callback; the test needs distinct objects,
     * not behaviour.
     */
    static class Listener implements DownloadListener {
        public void onDownloadStarted(String p) { }
        public void onDownloadPaused(String p) { }
        public void onDownloadProgressUpdated(String p, int progress) { }
        public void onCancelDownload(String p) { }
        public void onDownloadFinished(String p) { }
        public void onDownloadFailed(String p, int code) { }
        public void onInstallStart(String p) { }
        public void onInstallFailed(String p, int code) { }
        public void onInstallSuccess(String p) { }
    }
}
