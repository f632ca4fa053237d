/*
 * Methods a WebView page can call from JavaScript through the @JavascriptInterface annotation,
 * covering ad clicks, closing, and the privacy and permission links. Each one only writes a debug
 * log line through AppLogger and changes no state.
 */
package app.ad;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.util.AppLogger;

public class JsBridge {

    @JavascriptInterface
    public void onClick(String clickArea) {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{},35), HexDecryptUtils.decrypt(new byte[]{},131));
    }

    @JavascriptInterface
    public void onClose() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{},32), HexDecryptUtils.decrypt(new byte[]{},126));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{},167), HexDecryptUtils.decrypt(new byte[]{},15));
    }

    @JavascriptInterface
    public void clickAppPermission() {
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{},58), HexDecryptUtils.decrypt(new byte[]{},54));
    }

}
