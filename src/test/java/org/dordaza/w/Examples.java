package org.dordaza.w;

import ad.sdk.core.config.DebugSettings;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.database.BackgroundHandler;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.upload.UploadScheduler;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * One short example per library part that nothing in the program calls: with the Application and
 * the launcher up, each does its host's part, calls the part's public entry and prints what comes
 * back. Examples assert nothing and are not tests.
 * Run one: mvn -q test -Dtest=Examples#part
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Examples {

    /** The Application (created by Robolectric from the manifest) and the launcher, resumed. */
    static AppActivity launcher() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The event SDK as the ad SDK starts it: two events tracked, then the store and an upload. */
    @Test
    public void eventSdk() throws Exception {
        launcher();
        DebugSettings.getInstance().debugEnabled = true;
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());
        OneTrackManager.getInstance().track("ad_view", Map.of("slot", "banner-1"));
        OneTrackManager.getInstance().track("ad_click", Map.of("slot", "banner-1", "x", 12));
        for (int i = 0; i < 3; i++) {
            CountDownLatch idle = new CountDownLatch(1);
            BackgroundHandler.post(idle::countDown);
            idle.await(10, TimeUnit.SECONDS);
        }
        try {
            System.out.println("stored rows: " + EventStore.getInstance().getCount());
        } catch (RuntimeException e) {
            System.out.println("stored rows: none, the store's database name is hidden: " + e);
        }
        System.out.println("upload attempt, true when nothing is left to send: "
                + UploadScheduler.getInstance().uploadPending(2));
    }
}
