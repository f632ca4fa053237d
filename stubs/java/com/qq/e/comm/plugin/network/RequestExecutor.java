/*
 * Stand-in for the ad network plug-in's request executor (outside code): its request priorities.
 */
package com.qq.e.comm.plugin.network;

public class RequestExecutor {
    public enum RequestPriority {
        High, Low
    }
}
