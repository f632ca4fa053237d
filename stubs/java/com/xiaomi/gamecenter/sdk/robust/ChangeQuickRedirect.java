/*
 * Stand-in for the hot-fix runtime's redirect type (com.xiaomi.gamecenter.sdk.robust, not served by
 * any registry). No patch is ever loaded, so the static fields of this type stay null.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
