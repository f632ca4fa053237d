package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's requests to the game-center server: each posts a JSON object to a path under
 * {@link #serverUrl} and gets the response text back, or null where the server can't be reached.
 */
public class MessageFactory {
    /** The game-center server's address, set by the host; none is built in. */
    public static volatile String serverUrl = "";

    public static String post(String path, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl + "/" + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            }
        } catch (IOException e) {
            Logger.e("request " + path + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Claims a reward for the game's report data; the server's answer, or null. */
    public static String requestReward(Context context, String appId, String reportData, int versionCode, String versionName) {
        try {
            return post("reward", new JSONObject().put("appId", appId).put("packageName", context.getPackageName())
                    .put("data", reportData).put("versionCode", versionCode).put("versionName", versionName));
        } catch (JSONException e) {
            return null;
        }
    }
}
