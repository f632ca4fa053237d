/*
 * Stand-in for the ad monitoring library's URL parameter (outside code): a is the value it carries
 * (a device value's name), b its name in the URL, d whether it is added.
 */
package com.tencent.ams.a.a.b;

public class a_2 {
    public String a;
    public String b;
    public boolean d;
}
