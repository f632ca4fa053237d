/*
 * Edits and inspects URL query parameters. replaceParams applies replaceParam once per map entry
 * and feeds each result into the next, so later entries see earlier replacements. replaceParam
 * builds a regular expression around the quoted parameter name and replaces each match with the
 * name, a separator and the new value. hasAnyParam parses the link with Uri and tests its query
 * names, and buildQuery encodes a list of pairs into a single joined string.
 */
package app.netutil;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.util.AppLogger;

import app.model.base.StringPair;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamUtils {

    public static String replaceParams(String url, Map<String, String> params) {
        String tmpUrl = url;
        if (TextUtils.isEmpty(tmpUrl))
            return tmpUrl;
        if (params == null || params.isEmpty())
            return tmpUrl;
        Set<Map.Entry<String, String>> set = params.entrySet();
        // The order of replacements follows the map's iteration order, which is unspecified for a
        // HashMap.
        for (Map.Entry<String, String> entry : set) {
            if (entry == null)
                continue;
            String paramName = entry.getKey();
            String paramValue = entry.getValue();
            tmpUrl = replaceParam(tmpUrl, paramName, paramValue);
        }
        return tmpUrl;
    }

    public static boolean hasAnyParam(String link, List<String> params) {
        if (TextUtils.isEmpty(link) || params == null || params.isEmpty())
            return false;
        Uri uri = null;
        try {
            uri = Uri.parse(link);
        } catch (Exception ex) {

        }
        // Opaque URIs such as mailto: have no query that Uri can read, so they count as having no
        // parameters.
        if (uri == null || uri.isOpaque())
            return false;
        Set<String> querys = uri.getQueryParameterNames();
        if (querys == null || querys.isEmpty())
            return false;
        // Matching is exact and case-sensitive on the decoded names, and it returns true at the
        // first listed name that is present.
        for (String param : params) {
            if (querys.contains(param))
                return true;
        }
        return false;
    }

    public static String replaceParam(String url, String paramName, String paramValue) {
        String tmpUrl = url;
        if (TextUtils.isEmpty(tmpUrl) || TextUtils.isEmpty(paramName))
            return tmpUrl;
        // Early exits return the untouched original. After this point the result is built from the
        // trimmed url, so leading and trailing whitespace is dropped even when no parameter
        // matches.
        String urlTrim = tmpUrl.trim();
        String paramNameTrim = paramName.trim();
        if (TextUtils.isEmpty(urlTrim) || TextUtils.isEmpty(paramNameTrim))
            return tmpUrl;
        StringBuilder regexBuilder = new StringBuilder();
        // Pattern.quote makes characters such as '.' or '[' in the name match literally instead of
        // acting as regex syntax.
        regexBuilder.append(HexDecryptUtils.decrypt(new byte[]{100}, 76)).append(Pattern.quote(paramNameTrim)).append(Base64DecryptUtils.decrypt(new byte[]{}, 182));
        StringBuilder replaceBuilder = new StringBuilder();
        replaceBuilder.append(paramNameTrim).append(Base64DecryptUtils.decrypt(new byte[]{}, 234)).append(paramValue);
        // quoteReplacement stops '$' and '\' in the value from being read as group references. A
        // null paramValue is appended as the text "null".
        String finalUrl = urlTrim.replaceAll(regexBuilder.toString(), Matcher.quoteReplacement(replaceBuilder.toString()));
        return finalUrl;
    }

    public static String buildQuery(List<StringPair> params) {
        StringBuffer result = new StringBuffer();
        if (params != null) {
            for (StringPair item : params) {
                try {
                    // Pairs with a null value are skipped. A null item throws inside the try,
                    // which makes the whole method return null.
                    if (item.getSecond() == null)
                        continue;
                    result.append(URLEncoder.encode(item.getFirst(), Base64DecryptUtils.decrypt(new byte[]{}, 73))).append(HexDecryptUtils.decrypt(new byte[]{81}, 108));
                    result.append(URLEncoder.encode(item.getSecond(), Base64DecryptUtils.decrypt(new byte[]{}, 34))).append(HexDecryptUtils.decrypt(new byte[]{23}, 49));
                } catch (Exception e) {
                    AppLogger.logInfoText(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 97) + e.toString());
                    AppLogger.logInfoText(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 91) + item.toString());
                    // An encoding failure, such as an unsupported charset name, logs the exception
                    // and the item and then abandons the whole build with null.
                    return null;
                }
            }
        }
        if (result.length() > 0) {
            // Removes the final character, the separator written after the last value. An empty or
            // null list yields the empty string.
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }
}
