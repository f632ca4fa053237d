/*
 * Mutable holder for a window's width and height and its x, y position; ShowFloatViewRunnable and
 * ReattachViewRunnable read width and height from the manager's instance to size and place views.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class WindowBounds {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;
    public int x;
    public int y;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Joins the four fields in the order width, height, x, y, each after a label from the
        // decrypt helpers, and ends with a closing brace.
        return HexDecryptUtils.decrypt(new byte[]{}, 128) + this.width + Base64DecryptUtils.decrypt(new byte[]{}, 130) + this.height + Base64DecryptUtils.decrypt(new byte[]{}, 33) + this.x + HexDecryptUtils.decrypt(new byte[]{}, 128) + this.y + '}';
    }
}
