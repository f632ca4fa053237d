package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gamesdk.GameApplication;

import org.dordaza.w.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;

import app.sdk.core.lib.service.api.LaunchService;
import app.sdk.service.impl.UpdateChecker;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @After
    public void tearDown() throws Exception {
        UpdateChecker.serverUrl = "";
        // FileProvider keeps each authority's roots, which name this test's own folders
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The launch service's update check asks the update server and hands its answer to the update
     * dialog on the game; an update to download is scheduled, and its prompt stops at its views'
     * hidden names. (The message-only dialog needs an empty value under the hidden key, which the
     * update info can't read as its number.)
     */
    @Test
    public void theUpdateCheckSchedulesThePromptOnTheGame() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppActivity.class).setup();
        UpdateDialog.shared().config = null;
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"\":\"1\",\"versionName\":\"2.0\",\"downloadUrl\":\"http://127.0.0.1/game.apk\"}"));
            server.start();
            UpdateChecker.serverUrl = server.url("/update").toString();
            app.each(LaunchService.class, launch -> {
                try {
                    launch.checkUpdate(app);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            waitFor(() -> UpdateDialog.shared().config != null);
        }
        assertEquals("2.0", UpdateDialog.shared().config.getVersionName());
        assertEquals("http://127.0.0.1/game.apk", UpdateDialog.shared().config.getDownloadUrl());
        assertThrows(NullPointerException.class, () -> ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS));
    }

    /**
     * The download goes to the common layer's worker queue, which stops at taking the file's name
     * from the address (its separator is hidden); a downloaded file opens the installer.
     */
    @Test
    public void theDownloadStopsAtTheFileNameAndADownloadedFileOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        HashMap<String, String> info = new HashMap<>();
        info.put("", "1");
        info.put("downloadUrl", "http://127.0.0.1/game.apk");
        AppConfig update = new AppConfig(info);
        ProgressBar bar = new ProgressBar(game, null, android.R.attr.progressBarStyleHorizontal);
        TextView status = new TextView(game);
        assertThrows(StringIndexOutOfBoundsException.class, () -> UpdateDialog.shared().startDownloadTask(game, bar, status, update, 2));

        File apk = new File(app.getCacheDir(), "game.apk");
        assertTrue(apk.createNewFile());
        UpdateDialog.shared().handleDownload(game, apk.getPath(), update, status, bar, 2);
        Intent installer = Shadows.shadowOf(game).getNextStartedActivity();
        assertTrue(installer.getDataString().endsWith("game.apk"));
    }
}
