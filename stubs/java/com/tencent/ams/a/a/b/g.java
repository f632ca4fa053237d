/*
 * Stand-in for the ad monitoring library's config (outside code): b is the list of monitored
 * companies, one per tracking host.
 */
package com.tencent.ams.a.a.b;

import java.util.List;

public class g {
    public List<b> b;
}
