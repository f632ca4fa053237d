/*
 * Stand-in for the hot-fix runtime's answer to a patched-method check, in its readable
 * (isSupported, result) and its obfuscated (a, b) form. It never holds a patch.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
