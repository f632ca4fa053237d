/*
 * Stand-in for the ad network plug-in's device identifiers under a second name (outside code).
 */
package com.qq.e.comm.plugin.device;

import com.qq.e.comm.plugin.identity.DeviceIdType;

public interface DeviceIdentifier {
    DeviceIdType IMEI = DeviceIdType.IMEI;
}
