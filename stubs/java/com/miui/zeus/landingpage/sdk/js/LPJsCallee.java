/*
 * Stand-in for the ad network landing-page SDK's JavaScript callee (com.miui.zeus.landingpage.sdk.js):
 * the page calls downloadStart with the download's JSON; the store app that would download is absent,
 * so it is logged.
 */
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class LPJsCallee {
    public final Context context;
    public final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void downloadStart(String json) {
        Log.i("LPJsCallee", "downloadStart " + json);
    }
}
