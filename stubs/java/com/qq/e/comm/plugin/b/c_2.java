/*
 * Stand-in for the ad network plug-in's ad under its short name (outside code): y() is its report
 * mode, 1 for an ad that reports by itself.
 */
package com.qq.e.comm.plugin.b;

public class c_2 {
    private final int reportMode;

    public c_2(int reportMode) {
        this.reportMode = reportMode;
    }

    public int y() {
        return reportMode;
    }
}
