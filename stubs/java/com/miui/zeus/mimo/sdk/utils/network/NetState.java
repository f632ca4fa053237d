/*
 * Stand-in for the ad network SDK's network states (com.miui.zeus.mimo.sdk.utils.network).
 */
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
