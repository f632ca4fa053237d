/*
 * Sends a string as a gzip-compressed, form-encoded POST over HTTPS and returns the HTTP status
 * code, or 0 when nothing was sent or the request failed.
 */
package app.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtils {

    /**
     * The response code is read only after the compressed body has been written and closed; an
     * empty or null body, or any exception, leaves the result at 0.
     */
    public static int post(String url, String body) {
        int responseCode = 0;
        HttpsURLConnection conn = null;

        try {
            URL url_ = new URL(url);
            conn = (HttpsURLConnection) url_.openConnection();

            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Connection", "close");
            conn.setUseCaches(false);
            conn.setReadTimeout(60 * 1000);
            conn.setConnectTimeout(60 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // TextUtils.isEmpty treats null and "" alike, so neither writes a body.
            if (!TextUtils.isEmpty(body)) {
                byte[] buffer = body.getBytes("utf-8");
                GZIPOutputStream output = new GZIPOutputStream(conn.getOutputStream());
                output.write(buffer);
                output.flush();
                output.close();
                responseCode = conn.getResponseCode();
            }
        } catch (Exception e) {
            Log.w("NetworkUtils", "postWithoutResbody: ", e);
        } finally {
            if (conn != null) {
                try {
                    // Closes the response stream before disconnecting; an IOException from an
                    // error status is caught here so that disconnect still runs.
                    conn.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                conn.disconnect();
            }
        }
        return responseCode;
    }
}
