package app.stats.sync;

import java.util.HashMap;

/**
 * The answer to a campaign report: the server's result code (204 when the report failed).
 */
public interface AdError {
    void onResult(int code, String eventName, String name, HashMap<String, Object> params);
}
