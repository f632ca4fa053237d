package com.xiaomi.gamecenter.sdk.web.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The SDK's web view. Its pages keep their own history through the historyBridge; the back key goes
 * back through that history, then the WebView's, and else is handed to the page as an event.
 */
public class SdkWebView extends FrameLayout {
    public final HistoryBridge historyBridge = new HistoryBridge();
    private final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(historyBridge, "historyBridge");
        webView.setOnKeyListener(new BackKeyListener(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static boolean hasGoBackHistory(SdkWebView view) {
        synchronized (view.historyBridge) {
            if (!view.historyBridge.urls.isEmpty()) {
                return true;
            }
        }
        return view.webView.canGoBack();
    }

    public WebView getWebView() {
        return webView;
    }

    public void goBackTo(String url) {
        webView.loadUrl(url);
    }

    public void dispatchEvent(String event) {
        webView.evaluateJavascript("window.dispatchEvent(new Event('" + event + "'))", null);
    }

    /** The pages' own history: each page pushes the address it moves away from. */
    public static class HistoryBridge {
        private final Deque<String> urls = new ArrayDeque<>();

        @JavascriptInterface
        public synchronized void push(String url) {
            urls.addLast(url);
        }

        @JavascriptInterface
        public synchronized String gobackHistory() {
            return urls.pollLast();
        }
    }
}
