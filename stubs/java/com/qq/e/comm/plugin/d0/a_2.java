/*
 * Stand-in for the ad network plug-in's download-app detail under its short name (outside code): the
 * values of the app's detail block, set one by one as the ad JSON is read.
 */
package com.qq.e.comm.plugin.d0;

public class a_2 {
    public String stringA;
    public String stringB;
    public long longA;
    public String stringC;
    public String stringD;
    public String stringE;

    public void a(String value) {
        stringA = value;
    }

    public void b(String value) {
        stringB = value;
    }

    public void a(long value) {
        longA = value;
    }

    public void c(String value) {
        stringC = value;
    }

    public void d(String value) {
        stringD = value;
    }

    public void e(String value) {
        stringE = value;
    }
}
