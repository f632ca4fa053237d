/*
 * Stand-in for the hot-fix runtime's provider interface: the app hands it key-value storage and the
 * parameters of a patch request. The runtime that would read it is not here; no patch is fetched.
 */
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public interface c_2 {
    String a();

    void a(String key);

    void a(String key, String value);

    String b();

    String b(String key);

    HashMap<String, String> c();

    String d();
}
