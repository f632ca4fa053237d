/*
 * Holds one OkHttpClient behind a lazily created shared instance. The client is built with
 * RequestConfig's timeouts and no proxy. Blocking and queued calls are turned into HttpResponse
 * objects: GET helpers first pass their parameter map through appendParams, and POST helpers build
 * a RequestBody and hand it to postSync or postRaw. Exceptions thrown while a call executes are
 * logged or printed and not rethrown, so callers get whatever fields were set before the failure.
 * postAsync instead reports a failure to its callback with ERROR_CODE.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClient {
    /**
     * Guards creation of the shared instance in getInstance.
     */
    public static ReentrantLock lock = new ReentrantLock();
    public static HttpClient instance;
    public OkHttpClient client;
    public RequestConfig config;
    public static String TAG = "HttpClientManager";
    /**
     * Placed in the HttpResponse by postAsync when the call fails before any response arrives.
     */
    public static int ERROR_CODE=-1;

    /**
     * Timeouts come from a fresh RequestConfig and are taken as seconds, 60 each by default.
     * Proxy.NO_PROXY makes connections go direct whatever the system proxy is. If building throws,
     * the exception is ignored and client stays null.
     */
    public HttpClient() {
        try {
            config = new RequestConfig();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception ignored) {}
    }


    /**
     * Checks without the lock first, then again while holding it, so only early callers contend
     * and the constructor runs at most once.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClient();
            }
            lock.unlock();
        }
        return instance;
    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * The reply comes back as text in url, through postSync.
     */
    public HttpResponse postBytesSync(String url, byte[] buffer) {
        return postSync(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{},217)), buffer));
    }

    public HttpResponse postJsonSync(String url, String json) {
        return postSync(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{},47)), json));
    }

    /**
     * Returns url unchanged for a null or empty map. The first entry gets one pair of separators
     * only when url lacks a given marker string. Every later entry, and also the first one when
     * the marker is already present, gets the other pair. Entries follow the map's iteration
     * order, and keys and values are appended exactly as given, with no encoding.
     */
    public final String appendParams(String url, Map<String, String> params) {
        if (params == null) return url;
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                if(!url.contains(HexDecryptUtils.decrypt(new byte[]{},149))){
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{},168));
                    sb.append(entry.getKey());
                    sb.append(HexDecryptUtils.decrypt(new byte[]{},171));
                    sb.append(entry.getValue());
                    first = false;
                    continue;
                }
            }
            sb.append(Base64DecryptUtils.decrypt(new byte[]{},84));
            sb.append(entry.getKey());
            sb.append(Base64DecryptUtils.decrypt(new byte[]{},118));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }
    /**
     * Unlike postSync, this keeps the reply as raw bytes in body and leaves url empty. If the call
     * throws, code and message keep whatever was set before the failure.
     */
    public HttpResponse postRaw(String posturl, RequestBody body) {
        LogUtils.logInfo(  TAG,               Base64DecryptUtils.decrypt(new byte[]{},2) + posturl + HexDecryptUtils.decrypt(new byte[]{},51) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(posturl);
        builder.post(body);
        Request request = builder.build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // bytes() reads the whole body into memory at once.
            byte[] bytes = response.body().bytes();
            result.setBody(bytes);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e.getMessage());
        }
        return result;
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Blocking POST on the calling thread. The whole reply body is read as a String and stored
     * through setUrl, so callers read it with getUrl() while body stays null.
     */
    public HttpResponse postSync(String posturl, RequestBody body) {
        LogUtils.logInfo(  TAG,          Base64DecryptUtils.decrypt(new byte[]{},116) + posturl +  HexDecryptUtils.decrypt(new byte[]{},204) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(posturl);
        builder.post(body);
        Request request = builder.build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            String bodyText = response.body().string();
            result.setUrl(bodyText);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Blocking GET on the calling thread, with the parameter map appended to the url.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        String postUrl = appendParams(url, params);
        builder.url(postUrl);
        builder.get();
        Request request = builder.build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            String bodyText = response.body().string();
            result.setUrl(bodyText);
        } catch (Exception e) {
            // Fields are set one by one, so a partial result is possible. For example, if reading
            // the body fails after a 200 reply, code is 200 but url stays empty.
            e.printStackTrace();
        }
        return result;   }

    /**
     * Builds a GET request, even though the method is named postAsync, and queues it on OkHttp's
     * dispatcher with selfObject as its tag. The callback runs on an OkHttp background thread, not
     * the main thread as in ApiClient.postJsonAsync.
     */
    public void postAsync(String posturl, Map<String, String> params, final ApiClient.Callback callback, String selfObject) {
        try {
            Request.Builder builder = new Request.Builder();
            String postUrl = appendParams(posturl, params);
            builder.url(postUrl);
            builder.tag(selfObject);
            builder.get();
            final Request request = builder.build();
            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.logInfo(getTAG(),                      HexDecryptUtils.decrypt(new byte[]{},173) + e.toString());
                    // With a null callback the failure is only logged.
                    if (callback != null) {
                        result.setCode(ERROR_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.logInfo(getTAG(), HexDecryptUtils.decrypt(new byte[]{},106) + response.toString());
                    // With a null callback the response is logged but its body is never read.
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        String bodyText = response.body().string();
                        result.setUrl(bodyText);
                        callback.onResponse(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts bytes like postBytesSync, but through postRaw, so the reply comes back as bytes in
     * body rather than as text in url.
     */
    public HttpResponse postBytesRaw(String url, byte[] buffer) {
        return postRaw(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{},83)), buffer));
    }
}
