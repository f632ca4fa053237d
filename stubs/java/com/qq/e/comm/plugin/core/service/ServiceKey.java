/*
 * Stand-in for the ad network plug-in's session key service (outside code): the value a session is
 * keyed by.
 */
package com.qq.e.comm.plugin.core.service;

public class ServiceKey {
    public int value;

    public void setValue(int value) {
        this.value = value;
    }
}
