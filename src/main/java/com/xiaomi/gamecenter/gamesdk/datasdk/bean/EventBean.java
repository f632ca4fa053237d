package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** One saved event: its type, trace id, header and page. */
public class EventBean {
    final String eventType;
    final String traceId;
    final HBean header;
    final PageBean page;

    public EventBean(String eventType, String traceId, HBean header, PageBean page) {
        this.eventType = eventType;
        this.traceId = traceId;
        this.header = header;
        this.page = page;
    }
}
