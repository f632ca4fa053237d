package app.sdk.core.lib.service.report.model;

import java.util.Map;

/**
 * An app event that waits for the next launch stage before it is reported.
 */
public class PendingReport {
    public final String eventName;
    public final Map<String, String> params;

    public PendingReport(String eventName, Map<String, String> params) {
        this.eventName = eventName;
        this.params = params;
    }
}
