/*
 * Stand-in for the ad network plug-in's constants (outside code): its default charset.
 */
package com.qq.e.comm.plugin.constant;

import com.qq.e.comm.plugin.charset.CharsetHolder;

import java.nio.charset.Charset;

public class Constants {
    public static final Charset DEFAULT_CHARSET = CharsetHolder.CHARSET;
}
