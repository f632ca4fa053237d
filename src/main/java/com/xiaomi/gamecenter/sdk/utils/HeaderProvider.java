package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Gives the data SDK the current event header: time, network, fuid and SDK type brought up to date. */
public class HeaderProvider {
    public HBean getHeader() {
        if (ReportData.header == null) {
            ReportData.header = DataSDK.getHeader();
        }
        ReportData.initHeader();
        return ReportData.header;
    }
}
