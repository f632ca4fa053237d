package ad.popup.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.R;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ad.sdk.core.internal.impl.schedule.AdRequest;
import app.ad.AdFixtures;
import app.ad.download.js.DownloadJsCallee;
import org.dordaza.w.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupAdSchedulerTest {
    AppActivity activity;
    Application app;
    BaseAdInfo ad;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        app = activity.getApplication();
        AdDownloadRecords.store = null;
        ad = AdFixtures.ad(30, null);
        ad.packageName = "com.other.game";
        ad.appName = "Other Game";
        ad.deeplink = "game://open";
        ad.activatePopup = new BaseAdInfo.ActivatePopup();
        ad.activatePopup.validDuration = 60_000;
        ad.activatePopup.displayTime = 5_000;
        ad.setLaunchActivity(activity);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.other.game";
        shadowOf(app.getPackageManager()).installPackage(game);
    }

    @After
    public void reset() {
        AdFixtures.reset();
    }

    /**
     * A download started from a landing page marks its ad; when the system says the app is
     * installed (to the manifest's receiver, here called as the system calls it: Robolectric gives
     * manifest receivers their actions only, not their data scheme), the receiver queues the popup task, which the scheduler keeps in its
     * records. The records' keys are hidden strings, all one key, so the count written after the list
     * takes its place: reading the list back fails and the popup loop stops there, before any popup.
     */
    @Test
    public void anInstalledAdAppIsQueuedAndKeptForItsPopup() throws Exception {
        new DownloadJsCallee(activity, new WebView(activity), ad).downloadStart("{}");
        assertTrue(PopupAdScheduler.getInstance().pendingInfos.containsKey("com.other.game"));

        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.game")));
        assertFalse(PopupAdScheduler.getInstance().pendingInfos.containsKey("com.other.game"));
        AdFixtures.waitFor(() -> AdDownloadRecords.getStore().prefs.getAll().get("") instanceof Integer);
        assertEquals(1, AdDownloadRecords.getRecordCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The popup, as the scheduler shows it once the ad's activity has the focus: a dialog on the
     * current activity naming the app; "open" closes it and launches the app by its deep link.
     */
    @Test
    public void thePopupShowsOnTheCurrentActivityAndOpenLaunchesTheApp() throws Exception {
        long now = System.currentTimeMillis();
        AdRequest task = AdRequest.create(ad, now);
        PopupAdScheduler.getInstance().showPopup(task, ActivatePopupStyleType.typeOf(task.getPopupStyle()), now);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) popup.findViewById(R.id.ad_popup_title)).getText().toString().contains("Other Game"));

        popup.findViewById(R.id.ad_popup_open).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("game://open", launch.getDataString());
        assertEquals("com.other.game", launch.getPackage());
        assertFalse(PopupAdScheduler.getInstance().paused);
    }
}
