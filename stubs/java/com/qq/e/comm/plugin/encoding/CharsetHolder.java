/*
 * Stand-in for the ad network plug-in's charset constant under another name (outside code).
 */
package com.qq.e.comm.plugin.encoding;

public class CharsetHolder extends com.qq.e.comm.plugin.charset.CharsetHolder {
}
