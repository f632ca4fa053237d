/*
 * Handles hardware back presses for an SdkWebView. On a back key-down it first asks the view's
 * history bridge for a URL and loads it. Failing that, it uses the embedded web view's own back
 * history. With no go-back history at all, it dispatches an event to the view instead. Returning
 * true consumes the key, while false lets the system handle it.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BackKeyListener implements View.OnKeyListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView webview) {
        webView = webview;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // When the patch proxy reports the call as supported, its boxed result is returned and the
        // rest of the method is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only the back key's key-down is handled, so the matching key-up and every other key fall
        // through to false and are not consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (SdkWebView.hasGoBackHistory(webView)) {
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 102));
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 137));
                // The bridge URL takes precedence; a null or empty result falls back to the web
                // view's native back navigation.
                String webviewBackUrl = webView.historyBridge.gobackHistory();
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 206) + webviewBackUrl);
                if (!TextUtils.isEmpty(webviewBackUrl)) {
                    webView.goBackTo(webviewBackUrl);
                    return true;
                } else if (webView.getWebView().canGoBack()) {
                    webView.getWebView().goBack();
                    return true;
                }
            } else {
                // With no go-back history the press is always consumed, so the view gets an event
                // rather than the system acting on the key.
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                webView.dispatchEvent(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                return true;
            }
        }
        return false;
    }
}
