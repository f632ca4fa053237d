/*
 * Tests device facts, installed-app lookups and activity handling. Each test first starts the
 * plug-in context through PluginHost.start with config and settings JSON, then checks return
 * values and the reports logged through PluginHost.reported. Static caches such as
 * PluginAdUtil.permissionCache, DeviceInfo.cachedBlocked and DeviceRuleHelper.current are set to
 * null before the code that reads them runs, so values from earlier calls are not reused. A
 * Robolectric ActivityController drives the activity lifecycle, and the main looper is idled so
 * that posted callbacks run before assertions.
 */
package com.qq.ads.comm.plugin.util;

import static com.qq.ads.comm.plugin.util.PluginHost.reported;
import static com.qq.ads.comm.plugin.util.PluginHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.qq.e.comm.plugin.container.ContainerHolder;
import com.qq.e.comm.plugin.core.SdkContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/** The device, the installed apps and the activities the plug-in runs in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void installTimesOfTheListedAppsAreReadAndReportedWithTheVisibilityWarning() throws Exception {
        // The listed-apps map pairs a label with a package name; "no.such.app" is not installed,
        // so its time is expected as 0 rather than left out.
        String listed = new JSONObject().put("game", "com.app").put("gone", "no.such.app").toString();
        Context app = start("{}", new JSONObject().put("", listed).toString());
        // Setting firstInstallTime on the shadow's package info gives the value 1234 expected for
        // "game".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.app").firstInstallTime = 1234;
        // Clearing the cache makes the later permission reads start afresh rather than reuse an
        // earlier test's result.
        PluginAdUtil.permissionCache = null;

        InstallTimeReporter.loadInstallTimes(app);
        JSONObject times = InstallTimeReporter.getInstallTimesJson();
        assertEquals(1234, times.getLong("game"));
        assertEquals(0, times.getLong("gone"));
        // The "data 1006" report comes later than the call, so the test polls up to 50 times at 50
        // ms, about 2.5 s, before asserting.
        for (int i = 0; i < 50 && !reported("data 1006"); i++) {
            Thread.sleep(50);
        }
        assertTrue(reported("data 1006"));

        // For the default Robolectric application, checkTargetSdk is expected to log event
        // 1130005.
        PluginAdUtil.checkTargetSdk(app);
        assertTrue(reported("event 1130005"));
    }

    @Test
    public void deviceFactsTheLowEndRuleAndNoWifiScanWithoutPermission() throws Exception {
        // The settings value is a JSON string holding an object; with 100000 the device is
        // expected to be skipped, and with 0, loaded below, it is not.
        Context app = start("{}", "{\"\": \"{\\\"\\\": 100000}\"}");
        // The cached decision is nulled after each settings load so that shouldSkipByConfig works
        // from the settings just loaded.
        DeviceInfo.cachedBlocked = null;
        assertTrue(DeviceInfo.shouldSkipByConfig());
        SdkContext.getInstance().getSettings().load(new JSONObject("{\"\": \"{\\\"\\\": 0}\"}"));
        DeviceInfo.cachedBlocked = null;
        assertFalse(DeviceInfo.shouldSkipByConfig());

        assertTrue(PackageUtil.isHostPackage(app));
        assertFalse(PackageUtil.isSystemApp(app));
        assertEquals("default", SystemPropertyUtil.getSystemPropertyValue("ro.build.type", "default"));
        assertFalse(NetworkUtils.isNetworkConnected(null));
        // With no scan permission granted to the test application, the scan list is expected to be
        // null.
        assertNull(WifiScanUtil.getWifiScanList(app, 5));
        // Scan costs are in milliseconds: 50 must not give a report with value 0, while 250 gives
        // value 2 and 2500 gives value 12.
        WifiScanUtil.reportScanCost(50);
        WifiScanUtil.reportScanCost(250);
        WifiScanUtil.reportScanCost(2500);
        assertFalse(reported("event 9120001 value=0"));
        assertTrue(reported("event 9120001 value=2"));
        assertTrue(reported("event 9120001 value=12"));
    }

    @Test
    public void foregroundListenersOrientationAndFullScreenFollowTheActivity() throws Exception {
        Context app = start("{}", "{}");
        ForegroundTracker tracker = ForegroundTracker.getInstance();
        // The tracker is initialised before the activity is built, so it is in place when the
        // activity starts.
        tracker.init(app);
        final List<String> changes = new ArrayList<>();
        // The listener records each callback; only the order of the recorded names is checked, not
        // how the return values are used.
        tracker.addListener(new ForegroundTracker.Listener() {
            @Override
            public boolean isForegroundHandled() {
                changes.add("foreground");
                return false;
            }

            @Override
            public boolean isBackgroundHandled() {
                changes.add("background");
                return true;
            }
        });
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs posted callbacks before isForeground is read.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.isForeground());

        assertSame(activity, ActivityUtil.getActivity(new ContextWrapper(activity)));
        assertSame(activity, ActivityUtil.getActivityFromView(activity.getWindow().getDecorView()));
        // switchOrientationSafely is expected to lock portrait, and restoreOrientationSafely to
        // put back the previous request, unspecified here.
        ActivityOrientationLocker locker = new ActivityOrientationLocker();
        locker.switchOrientationSafely(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        locker.restoreOrientationSafely();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // Starting from unspecified, the first toggle gives landscape and the second gives
        // portrait.
        OrientationHelper helper = new OrientationHelper(activity);
        helper.toggleOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        helper.toggleOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // The state is saved before entering full screen so applyFullScreenState can undo it: in
        // full screen the container overlay is hidden and FLAG_FULLSCREEN is set, and afterwards
        // the overlay shows and the flag is cleared.
        int saved = FullScreenUtils.getFullScreenState(activity);
        FullScreenUtils.enterFullScreen(activity);
        assertFalse(ContainerHolder.get(activity).getOverlay().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        FullScreenUtils.applyFullScreenState(activity, saved);
        assertTrue(ContainerHolder.get(activity).getOverlay().isShowing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Pausing and stopping the only activity puts the tracker in the background; after the
        // restart the listener has been called for foreground, then background, once each.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tracker.isForeground());
        controller.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("foreground", "background"), changes);
        // After destroy the activity no longer counts as alive.
        controller.destroy();
        assertFalse(ActivityUtil.isActivityAlive(activity));
    }

    @Test
    public void activityNamesFallBackAndTheVendorRuleGivesTheMarketIntent() throws Exception {
        // The config holds one vendor rule as a JSON string; with no activity name configured,
        // getAdActivityName falls back to "".
        Context app = start("{\"\": \"[{\\\"\\\": 4}]\"}", "{}");
        assertEquals("", AdActivityNames.getAdActivityName());

        // every field of a vendor rule is read under one hidden name, so the rule {"": 4} names vendor "4",
        // market package "4", link "4" and flags 4
        ShadowBuild.setManufacturer("4");
        // The cached rule is cleared after each manufacturer change so the new manufacturer is
        // matched again.
        DeviceRuleHelper.current = null;
        assertTrue(DeviceRuleHelper.isKindFour());
        assertFalse(DeviceRuleHelper.isKindEight());
        // Flags 4 has no 8 bit, so hasFeature(8) is false.
        assertFalse(DeviceRuleHelper.hasFeature(8));
        // With no activity resolving the market intent yet, buildMarketIntent gives null.
        assertNull(DeviceRuleHelper.buildMarketIntent(app, "com.game", 4));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "4";
        market.activityInfo.name = "Market";
        // Registers an activity for an intent with action "", data "4" and package "4", the values
        // the rule gives, so the next call finds a match.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("", Uri.parse("4")).setPackage("4"), market);
        Intent intent = DeviceRuleHelper.buildMarketIntent(app, "com.game", 4);
        assertEquals("4", intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // For a manufacturer no rule names, no feature bit is set.
        ShadowBuild.setManufacturer("other");
        DeviceRuleHelper.current = null;
        assertFalse(DeviceRuleHelper.hasFeature(4));
    }
}
