/*
 * Stand-in for the ad network plug-in's ad info (outside code): the fields of one ad's info block.
 */
package com.qq.e.comm.plugin.model;

import java.util.Arrays;

public class AdInfo2 {
    public String name;
    public String id;
    public String desc;
    public String extra;
    public String type;
    public String value;
    public String[] values;

    @Override
    public String toString() {
        return "AdInfo{name=" + name + ", id=" + id + ", type=" + type + ", desc=" + desc + ", extra=" + extra
                + ", value=" + value + ", values=" + Arrays.toString(values) + "}";
    }
}
