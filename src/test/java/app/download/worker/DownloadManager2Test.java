/*
 * Tests two parts of the download worker. DownloadManager2 takes DownloadEvents from EventBus and
 * passes each one to the listener stored under the event's task id. NotificationHelper keeps one
 * notification per download, with an id derived from the file path by hashToId. The post helper
 * sends an event from a fresh thread and then runs the main looper, so any delivery queued for the
 * main thread has happened before the asserts.
 */
package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import app.core.notify.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    /**
     * The worker's news, posted on EventBus from its thread, reaches the listener of its task on the
     * main thread; a cancelled task's listener hears no more.
     */
    @Test
    public void workerNewsReachesItsTasksListenerOnTheMainThreadUntilCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh manager is built here; it is unregistered from EventBus at the end so later
        // posts do not reach it.
        DownloadManager2.instance = null;
        DownloadManager2 manager = DownloadManager2.getInstance(app);
        // Plain lists are used because the test expects delivery on the main looper's thread.
        final List<Integer> states = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        manager.addListener(7L, new DownloadManager2.TaskListener() {
            @Override
            public void onEvent(DownloadEvent event) {
                states.add(event.getState());
                threads.add(Thread.currentThread());
            }
        });
        DownloadManager2.TaskInfo task = new DownloadManager2.TaskInfo("http://127.0.0.1/game.apk");
        // The task must be in tasks under id 7 so that cancelling by its URL can find it and drop
        // it.
        manager.tasks.put(7L, task);

        post(new DownloadEvent(7L, DownloadEvent.PROGRESS, 40, "/tmp/game.apk"));
        // This event is for id 8, which has no listener, so it must not reach the id-7 listener.
        post(new DownloadEvent(8L, DownloadEvent.DONE, 100, "/tmp/other.apk"));
        // Cancelling by URL stops delivery; the DONE event that follows is dropped, leaving only
        // PROGRESS.
        manager.cancel(task.url);
        post(new DownloadEvent(7L, DownloadEvent.DONE, 100, "/tmp/game.apk"));

        assertEquals(1, states.size());
        assertEquals(DownloadEvent.PROGRESS, (int) states.get(0));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        assertTrue(manager.tasks.isEmpty());
        // Without this, the manager would keep receiving events from later tests.
        EventBus.getDefault().unregister(manager);
    }

    /**
     * Two downloads at once, the first with the worker's progress views and the second plain: each
     * one's progress is posted from its own notification, title and progress bar included.
     */
    @Test
    public void progressOfTwoDownloadsAtOnceGoesToEachDownloadsOwnNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so getInstance builds a helper for this test's application.
        NotificationHelper.instance = null;
        NotificationHelper helper = NotificationHelper.getInstance(app);
        // the service name is a hidden string
        helper.notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The Robolectric shadow records each notify call, so the test can read what was posted
        // under each id.
        ShadowNotificationManager posted = Shadows.shadowOf(helper.notificationManager);

        // The first download's last argument is 2 and the second's is 1, matching the two
        // notification styles the test doc names.
        helper.show("First game", "http://127.0.0.1/first.apk", "/tmp/first.apk", 0, 2);
        helper.show("Second game", "http://127.0.0.1/second.apk", "/tmp/second.apk", 0, 1);
        // Progress is routed by file path, so each update must land on that path's own
        // notification.
        helper.updateProgress(40, "/tmp/first.apk");
        helper.updateProgress(60, "/tmp/second.apk");

        // hashToId gives the same path-derived id that the helper posted under.
        Notification first = posted.getNotification(helper.hashToId("/tmp/first.apk"));
        assertEquals("First game", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Notification second = posted.getNotification(helper.hashToId("/tmp/second.apk"));
        assertEquals(60, second.extras.getInt(Notification.EXTRA_PROGRESS));
        // Cleared again so no later test gets this helper with its replaced manager.
        NotificationHelper.instance = null;
    }

    /**
     * join waits until the event has been posted from the other thread, then idleMainLooper runs
     * anything queued to the main thread, so delivery has finished when post returns.
     */
    static void post(final DownloadEvent event) throws InterruptedException {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
    }
}
