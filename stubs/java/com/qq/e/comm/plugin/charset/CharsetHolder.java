/*
 * Stand-in for the ad network plug-in's charset constant (outside code): UTF-8. The plug-in names it
 * under four packages; common, encoding and constant.Constants give the same charset.
 */
package com.qq.e.comm.plugin.charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetHolder {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
