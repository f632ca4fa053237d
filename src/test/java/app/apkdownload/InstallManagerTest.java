package app.apkdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.ad.AdFixtures;
import app.ads.click.handler.AdClickHandler;
import app.analytics.tracker.AdEventTracker;
import app.download.worker.DownloadEvent;
import app.download.worker.DownloadManager2;

@RunWith(RobolectricTestRunner.class)
public class InstallManagerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AdClickHandler<BaseAdInfo> clicks = new AdClickHandler<>(app, new AdEventTracker<>(app, "downloads"));
    final BaseAdInfo ad = AdFixtures.ad(40, null);

    /** Also forgets the file provider's roots, which it keeps from this test's folders for the process. */
    @After
    public void reset() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        if (DownloadManager2.instance != null) {
            EventBus.getDefault().unregister(DownloadManager2.instance);
            DownloadManager2.instance = null;
        }
        AdFixtures.reset();
    }

    /**
     * A download ad's APK goes to the common downloader, one downloader per ad; the downloader's
     * file-name separator is a hidden string, so scheduling the download fails and the failure is
     * reported (APP_DOWNLOAD_FAIL).
     */
    @Test
    public void theApksDownloadGoesToTheCommonDownloaderAndStopsAtItsHiddenFileName() throws Exception {
        ad.actionUrl = "https://cdn.example/game.apk";
        ad.packageName = "com.other.game";

        clicks.startDownload(ad);

        assertSame(clicks.downloadTask, InstallManager.getInstance().handlers.get(ad));
        assertFalse(clicks.downloadTask.running);
        assertEquals(Downloader.STATUS_FAILED, clicks.downloadTask.status);
        AdFixtures.waitFor(() -> AdFixtures.trackedEvents().toString().contains("APP_DOWNLOAD_FAIL"));
    }

    /**
     * When the downloader's news says the APK is written, the installer is opened on it; a click on
     * the ad later installs the same file again instead of downloading it.
     */
    @Test
    public void aFinishedApkIsHandedToTheInstallerAndAgainOnTheNextClick() throws Exception {
        File apk = new File(app.getCacheDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(1);
        }
        Downloader downloader = new Downloader(app);
        downloader.setListener(clicks.downloadListener);
        clicks.downloadTask = downloader;

        downloader.onEvent(new DownloadEvent(1L, DownloadEvent.DONE, 100, apk.getPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals(Downloader.STATUS_SUCCESSFUL, downloader.status);
        AdFixtures.waitFor(() -> AdFixtures.trackedEvents().toString().contains("APP_INSTALL_START"));

        clicks.startDownload(ad);
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
