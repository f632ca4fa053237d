/*
 * Stand-in for the ad network SDK's landing page (com.miui.zeus.mimo.sdk.view): a WebView that opens
 * the web address found among the intent's extras (their keys are the caller's).
 */
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && URLUtil.isNetworkUrl((String) value)) {
                    webView.loadUrl((String) value);
                    return;
                }
            }
        }
    }
}
