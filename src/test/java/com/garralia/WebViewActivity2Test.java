/*
 * Tests the web page activity WebViewActivity2. The tests check that LaunchHelper starts the page
 * with extras it loads, that its JS bridge sets result codes and finishes, and that a download
 * from the page first shows a dialog. Most tests build the page through open(), which passes one
 * url under the empty key. The @After clears SdkManager's activity list and current activity,
 * which would otherwise still refer to the activities made here.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.launch.LaunchHelper;
import org.dordaza.w.AppActivity;

import app.startup.bootstrap.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    /** The activities this test made leave SdkManager, which outlives the test. */
    @After
    public void forgetActivities() {
        SdkManager.instance().activities.clear();
        SdkManager.instance().currentActivity = null;
    }

    /**
     * LaunchHelper opens the page with its url, title and type; the page loads the url extra. (The
     * three extras' keys are hidden and fall together, so the page gets the last one given.) The
     * page's web view never loads http content into an https page.
     */
    @Test
    public void launchPageOpensThePageWhichLoadsItsUrlExtra() {
        AppActivity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        LaunchHelper.getShared().launchPage(launcher, "http://127.0.0.1/page", "Title", "http://127.0.0.1/type");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), started.getComponent().getClassName());

        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, started).setup().get();

        // Reads the value under the bundle's first key without naming that key. The web view's
        // last loaded url must equal that value.
        String extra = started.getStringExtra(started.getExtras().keySet().iterator().next());
        assertEquals(extra, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void theJsBridgeSetsTheResultsAndGoesBack() {
        WebViewActivity2 page = open();
        WebViewActivity2.JsBridge bridge = page.new JsBridge();

        // giveReward sets result code 2, and jumpTo then overwrites it with 3, so each assert
        // checks the code right after its own call. goback finishes the activity.
        bridge.giveReward("10");
        assertEquals(2, shadowOf(page).getResultCode());
        bridge.jumpTo("shop");
        assertEquals(3, shadowOf(page).getResultCode());
        bridge.goback();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDownloadFromThePageAsksFirstAndNoLeavesIt() {
        WebViewActivity2 page = open();
        // Fires the web view's download listener directly with an apk url, as a download link on
        // the page would. The page answers with a showing alert dialog rather than downloading at
        // once.
        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://127.0.0.1/game.apk", "", "", "", 10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // Clicks the negative button, then idles the main looper so the dismissal runs before the
        // check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aDownloadPromptCancelledByBackAsksAgainOnTheNextDownload() {
        WebViewActivity2 page = open();
        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://127.0.0.1/game.apk", "", "", "", 10);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // cancel stands for the back key here. After it, a second download must build a new
        // dialog, and the identity check second != first proves it is not the old one reshown.
        first.cancel();
        ShadowLooper.idleMainLooper();

        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://127.0.0.1/game.apk", "", "", "", 10);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second != first && second.isShowing());
    }

    static WebViewActivity2 open() {
        // The url goes under the empty key, which is where the page reads its url from, as the
        // first test shows.
        Intent intent = new Intent().putExtra("", "http://127.0.0.1/page");
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }
}
