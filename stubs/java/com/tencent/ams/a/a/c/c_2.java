/*
 * Stand-in for the ad monitoring library's config loader (outside code): c(context) takes the config
 * saved last time, c(context, url) fetches it through okhttp from the address the caller gives and
 * saves it, a() is the config now. The config is JSON:
 * {"companies": [{"name", "domain", "separator", "equalizer", "signature",
 *   "arguments": [{"key", "name", "required"}], "values": {...}}]}
 */
package com.tencent.ams.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ams.a.a.b.a_2;
import com.tencent.ams.a.a.b.b;
import com.tencent.ams.a.a.b.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the parsed config in one volatile static, null until a load succeeds. A failed fetch or
 * parse leaves both the config and the saved text unchanged, because parsing comes before either
 * is stored. A company without separator or equalizer gets "&" and "=". Missing arguments or
 * values give an empty list or map.
 */
public class c_2 {
    private static volatile g config;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_monitor", Context.MODE_PRIVATE);
    }

    public static void c(Context context) throws JSONException {
        String saved = prefs(context).getString("config", null);
        if (saved != null) {
            config = parse(saved);
        }
    }

    public static void c(Context context, String url) throws IOException, JSONException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("config " + response.code());
            }
            String text = response.body().string();
            config = parse(text);
            prefs(context).edit().putString("config", text).apply();
        }
    }

    public static g a() {
        return config;
    }

    private static g parse(String text) throws JSONException {
        g parsed = new g();
        parsed.b = new ArrayList<>();
        JSONArray companies = new JSONObject(text).getJSONArray("companies");
        for (int i = 0; i < companies.length(); i++) {
            JSONObject json = companies.getJSONObject(i);
            b company = new b();
            company.a = json.optString("name");
            company.b = new b.Domain();
            company.b.a = json.optString("domain");
            if (json.has("signature")) {
                company.c = new b.Signature();
                company.c.b = json.getString("signature");
            }
            company.e = new b.Arguments();
            company.e.a = new ArrayList<>();
            JSONArray arguments = json.optJSONArray("arguments");
            for (int j = 0; arguments != null && j < arguments.length(); j++) {
                a_2 argument = new a_2();
                argument.a = arguments.getJSONObject(j).optString("key");
                argument.b = arguments.getJSONObject(j).optString("name");
                argument.d = arguments.getJSONObject(j).optBoolean("required");
                company.e.a.add(argument);
            }
            company.f = json.optString("separator", "&");
            company.g = json.optString("equalizer", "=");
            company.i = new HashMap<>();
            JSONObject values = json.optJSONObject("values");
            for (Iterator<String> keys = values == null ? null : values.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                company.i.put(key, values.getString(key));
            }
            parsed.b.add(company);
        }
        return parsed;
    }
}
