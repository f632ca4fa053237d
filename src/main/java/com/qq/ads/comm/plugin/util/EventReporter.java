/*
 * Builds report events and hands them to EventDispatcher: both methods put the position id, event
 * id and report context on an EventBuilder with a fixed code, then attach one or two params before
 * dispatching.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.EventBuilder;
import com.qq.e.comm.plugin.report.EventDispatcher;
import com.qq.e.comm.plugin.report.EventParams;
import com.qq.e.comm.plugin.report.ReportContext;

public class EventReporter {


    public static void reportEventWithParams(long posId, int eventId, String traceId, ReportContext reportContext) {
        EventBuilder builder = new EventBuilder(2020001).setPosId(posId).setEventId(eventId);
        builder.setReportContext(reportContext);
        // The page type comes from the current session at call time rather than from the caller.
        int pageType = SdkContext.getInstance().getSession().getPageInfo().getType();
        builder.setParams(new EventParams()
                .put(HexDecryptUtils.decrypt(new byte[]{}, 175), pageType)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 170), traceId)
        );
        EventDispatcher.report(builder);
    }

    public static void reportSimpleEvent(long posId, int eventId, String extInfo, ReportContext reportContext) {
        EventBuilder builder = new EventBuilder(2020002).setPosId(posId).setEventId(eventId);
        builder.setReportContext(reportContext);
        // Only extInfo is attached here; no page type is added.
        builder.setParams(new EventParams()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 160), extInfo)
        );
        EventDispatcher.report(builder);
    }
}
