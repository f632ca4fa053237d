/*
 * Stand-in for the ad network plug-in's GET request (outside code); a GET sends no body.
 */
package com.qq.e.comm.plugin.network.http;

public class GetRequest extends HttpRequest {
    public GetRequest(String url, Method method, Object body) {
        super(url, method);
    }
}
