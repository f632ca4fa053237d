/*
 * Stand-in for the ad network plug-in's ad request object (outside code): the placement, ad type and
 * flag of one request.
 */
package com.qq.e.comm.plugin.model;

public class AdObject {
    private final String posId;
    private final int adType;
    private final boolean flag;

    public AdObject(String posId, int adType, boolean flag) {
        this.posId = posId;
        this.adType = adType;
        this.flag = flag;
    }

    public String getPosId() {
        return posId;
    }

    public int getAdType() {
        return adType;
    }

    public boolean hasFlag() {
        return flag;
    }
}
