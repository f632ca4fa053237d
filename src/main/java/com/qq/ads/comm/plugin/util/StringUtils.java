package com.qq.ads.comm.plugin.util;

import android.net.Uri;

/**
 * Query parameters of URLs: appendParam always adds one, setUrlParam replaces the parameter's values,
 * addUrlParam adds it only where the URL doesn't have it yet.
 */
public class StringUtils {
    public static String appendParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public static String setUrlParam(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String kept : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, kept);
                }
            }
        }
        return builder.appendQueryParameter(key, value).build().toString();
    }

    public static String addUrlParam(String url, String key, String value) {
        return Uri.parse(url).getQueryParameter(key) != null ? url : appendParam(url, key, value);
    }
}
