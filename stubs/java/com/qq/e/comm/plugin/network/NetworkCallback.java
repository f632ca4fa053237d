/*
 * Stand-in for the ad network plug-in's request callback (outside code).
 */
package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.network.http.HttpRequest;
import com.qq.e.comm.plugin.network.http.HttpResponse;

public interface NetworkCallback {
    void onSuccess(HttpRequest request, HttpResponse response);

    void onFailure(Exception e);
}
