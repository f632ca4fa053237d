package app.service.task;

import android.text.TextUtils;

import app.http.ApiClient;
import app.http.HttpResponse;

import java.io.IOException;

/**
 * A start-up task that AdCallbacks runs off the main thread: it succeeds when run() returns and
 * fails with what it throws.
 */
public abstract class BaseTask {
    public abstract void run() throws Exception;

    public abstract void onFailure(Throwable error);

    public void onSuccess() {
    }

    /**
     * The first-start request to the host's start-up server (url, set by the host, empty by
     * default); an empty address or an answer other than 200 is a failure.
     */
    public abstract static class AdRequest extends BaseTask {
        public static String url = "";

        @Override
        public void run() throws Exception {
            if (TextUtils.isEmpty(url)) {
                throw new IOException("no start-up server");
            }
            HttpResponse response = new ApiClient().get(url);
            if (response.getCode() != 200) {
                throw new IOException("start-up server answered " + response.getCode());
            }
        }
    }
}
