/*
 * Stand-in for the ad network plug-in's HTTP response (outside code): its status code.
 */
package com.qq.e.comm.plugin.network.http;

public class HttpResponse {
    private final int statusCode;

    public HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
