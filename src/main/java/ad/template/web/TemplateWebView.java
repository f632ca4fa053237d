/*
 * Frame layout hosting a transparent WebView that renders template HTML and exposes a JavaScript
 * bridge backed by AdRequest. The constructor builds the WebView with JavaScript on, file access
 * and password saving off, and scrollbars hidden. The bridge takes the listener held at load time,
 * so setTemplateUIControllerAdListener has to come before loadHtml. Detaching from the window
 * destroys the WebView and nulls the field, and this instance does not rebuild it.
 */
package ad.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import sdk.ad.template.AdRequest;
import ad.template.view2.TemplateAdController;

public class TemplateWebView extends EventRecordFrameLayout {

    public WebView webView;
    public WebViewClient webViewClient = new WebViewClient() {
    };

    /**
     * Passed into the JavaScript bridge, and it can be null if loadHtml runs before the setter.
     */
    public TemplateAdController.TemplateEventListener uiListener;

    public TemplateWebView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The application context keeps the WebView from holding a reference to the hosting
        // Activity.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, lp);
    }

    public void loadHtml(String html) {
        // Null or empty HTML is ignored, so nothing loads and the bridge is left as it was.
        if (TextUtils.isEmpty(html))
            return;

        // Removes three named JavaScript interfaces before the bridge is added.
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 184));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 25));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 244));

        // Each load registers a new AdRequest holding the listener current at that moment.
        webView.addJavascriptInterface(new AdRequest(uiListener), Base64DecryptUtils.decrypt(new byte[]{}, 105));
        // With a null base URL the page has no site origin, and the MIME type and encoding are
        // resolved at runtime.
        webView.loadDataWithBaseURL(null, html, HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 127), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed first because a WebView should be out of the view hierarchy before
        // destroy().
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field makes a later detach skip the teardown.
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdController.TemplateEventListener uiListener) {
        this.uiListener = uiListener;
    }
}
