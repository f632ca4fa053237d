/*
 * Stand-in for the ad monitoring library's URL tools (outside code): the host of a URL, the URL without
 * some of its parameters, a parameter value made fit for a URL, and a URL's signature (its MD5).
 */
package com.tencent.ams.a.a.c;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class a_2 {
    /** The name under which a(url, names, ...) gives back the URL without those parameters. */
    public static final String URL = "url";

    public static String b(String url) {
        return Uri.parse(url).getHost();
    }

    /** The URL without the named parameters under URL, and each removed parameter's value under its name. */
    public static Map<String, String> a(String url, List<String> names, String separator, String equalizer,
            String unused) {
        Map<String, String> parts = new HashMap<>();
        parts.put(URL, strip(url, names, separator, equalizer, parts));
        return parts;
    }

    public static String a(String url, List<String> names, String separator, String equalizer) {
        return strip(url, names, separator, equalizer, new HashMap<String, String>());
    }

    private static String strip(String url, List<String> names, String separator, String equalizer,
            Map<String, String> removed) {
        if (url == null || TextUtils.isEmpty(separator)) {
            return url;
        }
        String[] parts = url.split(Pattern.quote(separator), -1);
        StringBuilder kept = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            int at = parts[i].indexOf(equalizer);
            String name = at < 0 ? parts[i] : parts[i].substring(0, at);
            if (names.contains(name)) {
                removed.put(name, at < 0 ? "" : parts[i].substring(at + equalizer.length()));
            } else {
                kept.append(separator).append(parts[i]);
            }
        }
        return kept.toString();
    }

    public static String a(String value, com.tencent.ams.a.a.b.a_2 argument, com.tencent.ams.a.a.b.b company) {
        return a(value == null ? "" : value);
    }

    public static String a(Context context, String url) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String a(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
