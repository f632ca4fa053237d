/*
 * Stand-in for the ad network plug-in's report context (outside code): the placement, position, trace
 * and ad data an event is about. event.ReportContext and stat.ReportContext are the same context.
 */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

public class ReportContext {
    private String posId;
    private AdPosition adPosition;
    private String traceId;
    private JSONObject adData;

    public static ReportContext from(AdItem adItem) {
        ReportContext context = new ReportContext().setPosId(adItem.getPosId());
        context.setTraceId(adItem.getAdId());
        return context;
    }

    public ReportContext setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public void setAdPosition(AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setAdData(JSONObject adData) {
        this.adData = adData;
    }

    @Override
    public String toString() {
        return "{posId=" + posId + ", position=" + adPosition + ", traceId=" + traceId + ", ad=" + adData + "}";
    }
}
