/*
 * Stand-in for the ad network plug-in's ad data under its short name (outside code): V0() tells whether
 * the ad is to be reported, N() is its report URL.
 */
package com.qq.e.comm.plugin.d0;

public class e {
    private final boolean reported;
    private final String reportUrl;

    public e(boolean reported, String reportUrl) {
        this.reported = reported;
        this.reportUrl = reportUrl;
    }

    public boolean V0() {
        return reported;
    }

    public String N() {
        return reportUrl;
    }
}
