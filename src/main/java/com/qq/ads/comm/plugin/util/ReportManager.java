/*
 * Sends fire-and-forget GET requests to report URLs through the shared NetworkClient. The shorter
 * overloads default to high priority, no extra headers and a callback that only logs. The full
 * form builds a GetRequest, copies the headers onto it, and submits it at the priority chosen by
 * isHigh.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.network.NetworkCallback;
import com.qq.e.comm.plugin.network.NetworkClient;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.http.GetRequest;
import com.qq.e.comm.plugin.network.http.HttpRequest;
import com.qq.e.comm.plugin.network.http.HttpResponse;

import java.util.Map;

public class ReportManager {
    public static void report(String url) {
        report(url, true, null);
    }

    public static void report(String url, boolean isHigh) {
        report(url, isHigh, null);
    }

    public static void report(String url, boolean isHigh, final NetworkCallback callback) {
        report(url, isHigh, null, callback);
    }
    /**
     * An empty or null url is logged and returns without sending anything.
     */
    public static void report(final String url, boolean isHigh, Map<String, String> headers, final NetworkCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 28));
            return;
        }

        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 50) + url);

        final HttpRequest request = new GetRequest(url, HttpRequest.Method.GET, null);
        if (headers != null) {
            for (Map.Entry<String, String> header: headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }

        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 88), Logger2.toLogString(request));

        // A caller-supplied callback fully replaces the default one, so the success and failure
        // logging below happens only when callback is null. On success the default logs the url
        // with the status code; on failure it logs the exception message.
        NetworkClient.getInstance().execute(request, isHigh ? RequestExecutor.RequestPriority.High : RequestExecutor.RequestPriority.Low, callback != null ? callback : new NetworkCallback() {
            @Override
            public void onSuccess(HttpRequest request, HttpResponse response) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 2) + url + Base64DecryptUtils.decrypt(new byte[]{}, 110) + response.getStatusCode());
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 183) + url + HexDecryptUtils.decrypt(new byte[]{}, 30) + e.getMessage());
            }
        });
    }
}
