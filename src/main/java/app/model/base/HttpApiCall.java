package app.model.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.util.AppLogger;
import ad.util.IdGenerator;
import app.io.StreamUtils;
import app.netutil.RequestSigner;

import org.json.JSONObject;

/**
 * Abstract base for HTTP API calls. Subclasses implement {@link #buildRequest()} and
 * {@link #parseResult(String)}; this class runs the request and builds a consistent response.
 *
 * @param <T> type of the parsed response body (must extend {@link JsonConfig}).
 */
public abstract class HttpApiCall<T extends JsonConfig> {
    public final String tag;
    public String appId;
    public String secret;

    /**
     * @param tag identifier of this call; must not be empty.
     * @throws IllegalArgumentException if {@code tag} is null or empty.
     */
    public HttpApiCall(String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 183));
        }
        this.tag = tag;
        System.currentTimeMillis();
    }

    public final void signRequest(HttpRequest httpRequest) {
        if (httpRequest == null) {
            AppLogger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 242));
            return;
        }

        if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.secret)) {
            AppLogger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 155));
            return;
        }

        httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 1), appId);
        String sign = RequestSigner.buildSignedQuery(httpRequest.c(), httpRequest.e(),
                httpRequest.f(), secret);
        httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 255), sign);
    }

    public final ApiResult<T> parseResponse(HttpResponse httpResponse) {
        String responseBodyStr = readBody(httpResponse);
        if (TextUtils.isEmpty(responseBodyStr)) {
            AppLogger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 35));
            return ApiResult.failure(Error.NULL_RESPONSE);
        }

        T json = parseResult(responseBodyStr);
        if (json == null) {
            AppLogger.logWarn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 57));
            return ApiResult.failure(Error.INVALID_RESPONSE);
        }

        if (!json.isSuccess()) {
            AppLogger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 223) + json.getMessage());
            return ApiResult.withError(json, Error.SERVER);
        }

        if (!json.hasData()) {
            AppLogger.logWarn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 254));
            return ApiResult.withError(json, Error.NO_CONTENT);
        }

        return ApiResult.success(json);
    }

    /**
     * Build the outgoing {@link HttpRequest}; the base adds common headers around the result.
     *
     * @return the request to send.
     */
    public abstract HttpRequest buildRequest();

    /**
     * Parse the raw response body into the typed config.
     *
     * @param response the response body string (not empty).
     * @return the config, or {@code null} when parsing fails.
     */
    public abstract T parseResult(String response);

    /**
     * Adds the common header to the request.
     *
     * @param request the request to decorate. May be {@code null}.
     * @return the given request decorated with the common header.
     */
    public final HttpRequest applyCommonHeaders(HttpRequest request) {
        if (request == null) {
            return null;
        }

        String headerValue = getCommonHeaderValue();
        request.b(Base64DecryptUtils.decrypt(new byte[]{}, 209), headerValue);
        return request;
    }

    public final String getCommonHeaderValue() {
        return IdGenerator.generateId();
    }

    /**
     * This tag used in log for debug.
     *
     * @return the log tag.
     */
    public abstract String getLogPrefix();

    public final String getLogTag() {
        return getLogPrefix() + Base64DecryptUtils.decrypt(new byte[]{}, 191)
                + Base64DecryptUtils.decrypt(new byte[]{}, 63);
    }

    /**
     * Execute this call with the default client.
     *
     * @return {@link ApiResult}
     */
    public final ApiResult<T> execute(Context ctx, String appId, String secret) {
        return executeWithParams(ctx, appId, secret, null);
    }

    public final ApiResult<T> executeWithParams(Context ctx, String appId, String secret, JSONObject jsonObject) {
        HttpClient client = new UrlConnectionClient();
        return executeWithClient(client, ctx, appId, secret);
    }

    public final ApiResult<T> executeWithClient(HttpClient client, Context ctx, String appId, String secret) {
        try {
            this.appId = appId;
            this.secret = secret;
            HttpRequest httpRequest = buildRequest();
            httpRequest = applyCommonHeaders(httpRequest);
            signRequest(httpRequest);
            AppLogger.logInfoText(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 131) + httpRequest.toString());
            long startTime = System.currentTimeMillis();
            HttpResponse response = client.execute(httpRequest);
            onResponseReceived(response, startTime);
            return parseResponse(response);
        } catch (Exception e) {
            AppLogger.logError(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 126), e);
            return ApiResult.failure(Error.EXCEPTION);
        }
    }

    /**
     * Hook invoked when a response is received, with the start time.
     *
     * @param response  the response received.
     * @param startTime the start time in milliseconds.
     */
    public void onResponseReceived(HttpResponse response, long startTime) {
    }

    public final String readBody(HttpResponse response) {
        if (response == null || response.getBody() == null) {
            return null;
        }

        byte[] data = StreamUtils.readAllBytes(response.getBody());
        if (data != null) {
            String result = new String(data);
            AppLogger.logInfoText(getLogTag(), String.format(Base64DecryptUtils.decrypt(new byte[]{}, 201), result));
            return result;
        }
        return null;
    }
}
