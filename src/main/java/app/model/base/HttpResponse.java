package app.model.base;

import java.io.InputStream;

/**
 * Container for the server response.
 */
public class HttpResponse {
    public int statusCode;
    public InputStream body;
    public String message;

    public HttpResponse(int statusCode, String message, long contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
    }

    /**
     * Get the status code of this response.
     *
     * @return the status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Check to see if this response was 200 OK.
     *
     * @return true if the response was 200 OK.
     */
    public boolean isSuccess() {
        return statusCode == 200;
    }

    /**
     * Get access to the raw response body from the server.
     */
    public InputStream getBody() {
        return body;
    }

    /**
     * Get the response message from the server.
     */
    public String getMessage() {
        return message;
    }
}
