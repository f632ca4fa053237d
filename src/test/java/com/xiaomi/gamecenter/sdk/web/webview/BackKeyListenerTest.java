/*
 * Checks that the back key first walks the web view's own page history and only then hands the key
 * to the page. The test builds the activity with Robolectric and searches its view tree for the
 * SdkWebView. It then seeds one history entry and presses back twice through a BackKeyListener
 * built around that view.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackKeyListenerTest {

    @Test
    public void backGoesThroughThePagesHistoryThenToThePage() {
        ViewFaultNoticeActivity screen = Robolectric.buildActivity(ViewFaultNoticeActivity.class).setup().get();
        SdkWebView web = find(screen.getWindow().getDecorView());
        web.historyBridge.push("file:///android_asset/first.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // the listener SdkWebView sets on its WebView, which under Robolectric has no key dispatch of its own
        BackKeyListener listener = new BackKeyListener(web);

        // With one history entry, the first press is consumed and loads that entry's URL.
        assertTrue(listener.onKey(web.getWebView(), KeyEvent.KEYCODE_BACK, back));
        assertEquals("file:///android_asset/first.html", shadowOf(web.getWebView()).getLastLoadedUrl());

        // The second press finds no history left, so the page is told through a script that
        // dispatches a window event, and the listener still reports the key as consumed.
        assertTrue(listener.onKey(web.getWebView(), KeyEvent.KEYCODE_BACK, back));
        assertTrue(shadowOf(web.getWebView()).getLastEvaluatedJavascript().startsWith("window.dispatchEvent"));
    }

    /**
     * Searches the view tree depth-first and returns the first SdkWebView found, or null if there
     * is none, in which case the test fails at its first use of the view.
     */
    private static SdkWebView find(android.view.View view) {
        if (view instanceof SdkWebView) {
            return (SdkWebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SdkWebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
