package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** The float ball's page views in the SDK's data report: the ball shown, its menu shown. */
public class MiFloatDataReport {
    static final String PAGE_FLOAT = "mifloat";
    static final String PAGE_MENU = "mifloat_menu";

    public static void reportShow() {
        ReportData.createViewData(PAGE_FLOAT);
    }

    public static void reportMenuShow() {
        ReportData.createViewData(PAGE_MENU);
    }
}
