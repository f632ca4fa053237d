/*
 * Immutable value for one event supplied whole by a caller: the constructor takes all six fields
 * and the getters return them unchanged.
 */
package com.xiaomi.onetrack.api;

/** An event handed in whole by an API caller: its name, account, time, app and channel. */
public class ApiEvent {
    private final String eventName;
    private final String accountName;
    private final String accountId;
    /**
     * The timestamp is kept as passed; the class neither reads the clock nor checks the value or
     * its unit.
     */
    private final long timestamp;
    private final String appId;
    private final String channel;

    /**
     * Nothing is checked here, so null names, ids, app id or channel pass through as given.
     */
    public ApiEvent(String eventName, String accountName, String accountId, long timestamp, String appId,
            String channel) {
        this.eventName = eventName;
        this.accountName = accountName;
        this.accountId = accountId;
        this.timestamp = timestamp;
        this.appId = appId;
        this.channel = channel;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
