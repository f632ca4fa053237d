/*
 * Reports a MiReportOrder through ReqReportOrder, using the application context and app info held
 * statically on MiCommplatform, after it records tracking event 10000. Both steps share one try
 * block that swallows every Throwable. A failed tracking call therefore skips the report, and a
 * failed report leaves no log entry.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public class ReportOrderTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final MiReportOrder order;

    public ReportOrderTask(MiCommplatform miCommplatform, MiReportOrder miReportOrder) {
        this.commplatform = miCommplatform;
        this.order = miReportOrder;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The tracking event is sent before the report, so it counts attempts, not successful
            // reports.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10000).eventType(HexDecryptUtils.decrypt(new byte[]{}, 30)).build());
            ReqReportOrder.report(MiCommplatform.sApplication, this.order, MiCommplatform.appInfo);
        } catch (Throwable e) {
        }
    }
}
