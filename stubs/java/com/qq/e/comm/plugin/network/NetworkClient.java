/*
 * Stand-in for the ad network plug-in's network client (outside code): hands each request on to okhttp,
 * high-priority requests on one dispatcher and low-priority ones on another, and answers the callback
 * from okhttp's thread.
 */
package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.network.http.HttpRequest;
import com.qq.e.comm.plugin.network.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    private final OkHttpClient high = new OkHttpClient();
    private final OkHttpClient low = new OkHttpClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void execute(final HttpRequest request, RequestExecutor.RequestPriority priority,
            final NetworkCallback callback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(request.getUrl());
        } catch (IllegalArgumentException e) {
            callback.onFailure(e);
            return;
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        OkHttpClient client = priority == RequestExecutor.RequestPriority.High ? high : low;
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                callback.onSuccess(request, new HttpResponse(response.code()));
            }
        });
    }
}
