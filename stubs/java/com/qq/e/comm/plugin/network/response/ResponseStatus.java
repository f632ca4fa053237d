/*
 * Stand-in for the ad network plug-in's response status (outside code): the code the ad server
 * answers with.
 */
package com.qq.e.comm.plugin.network.response;

public class ResponseStatus {
    private final int code;

    public ResponseStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
