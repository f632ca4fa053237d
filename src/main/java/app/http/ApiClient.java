/*
 * Wraps the shared HttpClient with JSON, form and GET helpers. postJsonAsync runs the blocking
 * post on TaskExecutor's thread and hands the HttpResponse to Callback on the main thread. The
 * synchronous helpers all end in HttpClient.postSync or HttpClient.getWithParams.
 */
package app.http;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.util.MainThreadRunner;
import app.core.task.TaskExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public class ApiClient {
    public interface Callback {
        void onResponse(HttpResponse response);
    }
    /**
     * Calling HttpClient.getInstance() makes sure the shared OkHttp client exists once any
     * ApiClient has been constructed.
     */
    public final void initHttpClient() {
        HttpClient.getInstance();
    }
    public ApiClient() {
        RequestConfig config = new RequestConfig();
        initHttpClient();
    }

    /**
     * A null callback is allowed; the post still runs and its result is dropped.
     */
    public void postJsonAsync(final String url, final String json, final Callback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the executor's thread, so the blocking call stays off the caller's
                // thread.
                final HttpResponse result = postJsonSync(url, json);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    public HttpResponse postJsonSync(String url, String json) {
        return execute(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{},135)), json));
    }

    public HttpResponse postFormSync(String url, String data) {
        return execute(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{},96)), data));
    }

    /**
     * Any exception is swallowed and a fresh HttpResponse comes back, still holding its default
     * code 500 and empty url and message.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClient.getInstance().getWithParams(url, params);
        } catch (Exception e) {}
        return new HttpResponse();
    }

    /**
     * appendParams returns the url unchanged for a null map, so this is a plain GET.
     */
    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Logs the url and body text, then posts on the calling thread; the reply text ends up in the
     * result's url field.
     */
    public final HttpResponse execute(String url, RequestBody body) {
        String log = Base64DecryptUtils.decrypt(new byte[]{},227) + url + Base64DecryptUtils.decrypt(new byte[]{},118) + body.toString();
        Log.i(HexDecryptUtils.decrypt(new byte[]{},170), log);
        return HttpClient.getInstance().postSync(url, body);
    }
}
