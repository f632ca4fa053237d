/*
 * Stand-in for the ad network SDK's HTTP request (com.miui.zeus.mimo.sdk.server.http): a URL, a
 * method, headers and form parameters as the project's StringPair lists, which the project's
 * UrlConnectionClient sends and RequestSigner signs.
 */
package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.model.base.StringPair;

public class HttpRequest {
    public enum Method {
        GET, POST
    }

    public final String url;
    public Method method = Method.GET;
    public final List<StringPair> headers = new ArrayList<>();
    public final List<StringPair> params = new ArrayList<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    /** The URL. */
    public String a() {
        return url;
    }

    public void a(Method method) {
        this.method = method;
    }

    /** Adds a header. */
    public void a(String name, String value) {
        headers.add(new StringPair(name, value));
    }

    /** The headers. */
    public List<StringPair> b() {
        return headers;
    }

    /** Adds a form parameter. */
    public void b(String name, String value) {
        params.add(new StringPair(name, value));
    }

    /** The method's name, the first input of the signature. */
    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    /** The URL's path, the second input of the signature. */
    public String e() {
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path;
    }

    /** The form parameters. */
    public List<StringPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + headers + " " + params;
    }
}
