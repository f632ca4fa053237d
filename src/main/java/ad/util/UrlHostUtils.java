/*
 * Extracts a URL's host with java.net.URL and tests it against three decrypted suffixes. A URL
 * that fails to parse, including null, is logged as an error and yields "", which isAllowedHost
 * rejects.
 */
package ad.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URL;

public class UrlHostUtils{

    public static String getHost(String url){
        String host;
        try {
            URL uri = new URL(url);
            host = uri.getHost();
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 126), e);
            host = "";
        }
        String hostLine = Base64DecryptUtils.decrypt(new byte[]{}, 104) + host;
        AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 150), hostLine);
        return host;
    }

    public static boolean isAllowedHost(String targetUrl) {
        String host = getHost(targetUrl);
        // Plain endsWith matching: the host passes if it ends with any one of the three strings.
        // An empty host, from a failed parse or a URL with no host, fails.
        return !TextUtils.isEmpty(host) && (host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 62)) || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 134)) || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 218)));
    }
}
