/*
 * Stand-in for the ad network plug-in's ad data (outside code): the placement, position and display
 * constraints of one ad, as the plug-in fills them from the ad server's answer. model.AdItem,
 * addata.AdItem and landing.LandingAd are kinds of it.
 */
package com.qq.e.comm.plugin.data;

import com.qq.e.comm.plugin.ad.AdPosition;

public class AdItem {
    public String posId;
    public AdPosition position;
    public AdConstraints constraints;

    public String getPosId() {
        return posId;
    }

    public AdPosition getPosition() {
        return position;
    }

    public AdConstraints getConstraints() {
        return constraints;
    }
}
