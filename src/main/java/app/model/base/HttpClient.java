package app.model.base;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * HTTP client that executes {@link HttpRequest} to produce {@link HttpResponse}.
 */
public interface HttpClient {
    /**
     * Execute the given request and return its response.
     *
     * @param request the request to execute.
     * @return the response, or {@code null} on failure.
     */
    HttpResponse execute(HttpRequest request);
}
