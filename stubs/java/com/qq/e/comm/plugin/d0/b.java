/*
 * Stand-in for the ad network plug-in's download-app model under its short name (outside code): the
 * values of one download ad, set one by one as the ad JSON is read; e() is the app's package name,
 * which c(String) sets.
 */
package com.qq.e.comm.plugin.d0;

public class b {
    public a_2 detail;
    public long longA;
    public double doubleA;
    public String stringA;
    public int intB;
    public long longB;
    public String stringB;
    public String packageName;
    public int installStatus;
    public String stringD;

    public void a(a_2 detail) {
        this.detail = detail;
    }

    public void a(long value) {
        longA = value;
    }

    public void a(double value) {
        doubleA = value;
    }

    public void a(String value) {
        stringA = value;
    }

    public void b(int value) {
        intB = value;
    }

    public void b(long value) {
        longB = value;
    }

    public void b(String value) {
        stringB = value;
    }

    public void c(String packageName) {
        this.packageName = packageName;
    }

    public void c(int installStatus) {
        this.installStatus = installStatus;
    }

    public void d(String value) {
        stringD = value;
    }

    public String e() {
        return packageName;
    }
}
