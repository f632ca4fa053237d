package app.model.base;

import com.miui.zeus.mimo.sdk.server.http.Error;

/**
 * Generic result of an API call, either a success carrying data or a failure carrying an error.
 *
 * @param <T> type of succeeded data.
 */
public class ApiResult<T> {
    public final T data;
    public final Error error;

    public ApiResult(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public ApiResult(T data) {
        this.data = data;
        this.error = null;
    }

    public ApiResult(Error error) {
        this.data = null;
        this.error = error;
    }

    /**
     * Create a success result carrying the given data.
     *
     * @param data the succeeded data.
     * @return the constructed success result.
     */
    public static <T> ApiResult<T> success(T data) {
        return new ApiResult<T>(data);
    }

    /**
     * Create a failed result carrying the given error.
     *
     * @param error the error.
     * @return the constructed failure result.
     */
    public static <T> ApiResult<T> failure(Error error) {
        return new ApiResult<T>(error);
    }

    /**
     * Create a failed result carrying the given data and error.
     *
     * @param data  the succeeded data.
     * @param error the error.
     * @return the constructed failure result.
     */
    public static <T> ApiResult<T> withError(T data, Error error) {
        return new ApiResult<T>(data, error);
    }

    /**
     * Whether this result is a success.
     *
     * @return true if the result has data and no error.
     */
    public boolean isSuccess() {
        return data != null && error == null;
    }

    /**
     * Get the error of this result.
     *
     * @return the error, or {@code null} for a success result.
     */
    public Error getError() {
        return error;
    }

    /**
     * Get the data of this result.
     *
     * @return the succeeded data, or {@code null} for a failure result.
     */
    public T getData() {
        return data;
    }
}
