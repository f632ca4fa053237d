/*
 * Sends an event number to the statistics collector: report wraps the number in a OneTrackNumBean
 * and hands it to DataCollectFactory's trackNum, through one shared instance.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

/** Reports a numbered SDK event. */
public class ReporterUtils {
    private static final ReporterUtils instance = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return instance;
    }

    public void report(int num) {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).build());
    }
}
