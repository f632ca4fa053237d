/*
 * Stand-in for the ad network plug-in's event builder (outside code): an event type with its
 * placement, event id, context and parameters.
 */
package com.qq.e.comm.plugin.report;

public class EventBuilder {
    final int eventType;
    long posId;
    int eventId;
    ReportContext context;
    EventParams params;

    public EventBuilder(int eventType) {
        this.eventType = eventType;
    }

    public EventBuilder setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    public EventBuilder setEventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public void setReportContext(ReportContext context) {
        this.context = context;
    }

    public void setParams(EventParams params) {
        this.params = params;
    }
}
