/*
 * Stand-in for the ad network plug-in's ad slot (outside code): the placement an ad request is for.
 */
package com.qq.e.comm.plugin.ad;

public class AdSlot {
    private final String posId;
    private final AdPosition adPosition;

    public AdSlot(String posId, AdPosition adPosition) {
        this.posId = posId;
        this.adPosition = adPosition;
    }

    public String getPosId() {
        return posId;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }
}
