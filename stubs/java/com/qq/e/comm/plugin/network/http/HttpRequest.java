/*
 * Stand-in for the ad network plug-in's HTTP request (outside code): method, URL and headers.
 */
package com.qq.e.comm.plugin.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    public enum Method {
        GET
    }

    private final String url;
    private final Method method;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + headers;
    }
}
