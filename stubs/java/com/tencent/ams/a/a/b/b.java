/*
 * Stand-in for the ad monitoring library's company config (outside code): a is the company's name,
 * b.a the host suffix of its tracking URLs, c.b the name of its signature parameter (none if null),
 * e.a its parameters, f and g the separator and the equals sign of its URLs, i its fixed values.
 */
package com.tencent.ams.a.a.b;

import java.util.List;
import java.util.Map;

public class b {
    public String a;
    public Domain b;
    public Signature c;
    public Arguments e;
    public String f;
    public String g;
    public Map<String, String> i;

    public static class Domain {
        public String a;
    }

    public static class Signature {
        public String b;
    }

    public static class Arguments {
        public List<a_2> a;
    }
}
