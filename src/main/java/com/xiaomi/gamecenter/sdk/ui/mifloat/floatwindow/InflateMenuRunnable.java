/*
 * Builds a dialog and shows it over the float window's root layout. The dialog view is inflated
 * once from a layout resource and kept in the manager. It is then detached from any old parent and
 * added on top of a full-screen overlay view. Its checkbox, close button and confirm button get
 * listeners that receive this runnable, the overlay and the checkbox, and an icon plays a frame
 * animation.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class InflateMenuRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public InflateMenuRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated only on the first run; later runs reuse the stored view, so its old state
        // remains, and the checkbox is unchecked again below.
        if (MiFloatManager.getDialogView(this.manager) == null) {
            MiFloatManager.setDialogView(this.manager, LayoutInflater.from(MiFloatManager.getContext(this.manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(this.manager), HexDecryptUtils.decrypt(new byte[]{}, 247)), null));
        }
        // A reused view must be detached before the addView below, because adding a view that
        // still has a parent throws IllegalStateException.
        FloatViewAnimHelper.removeFromParent(MiFloatManager.getDialogView(this.manager));
        View overlayView = new View(MiFloatManager.getContext(this.manager));
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole root layout behind
        // the dialog.
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        int overlayBackgroundId = ResourceUtils.getColorId(MiFloatManager.getContext(this.manager), HexDecryptUtils.decrypt(new byte[]{}, 121));
        overlayView.setBackgroundResource(overlayBackgroundId);

        overlayView.setOnTouchListener(new OverlayTouchListener(this));
        // The overlay is added before the dialog, so the dialog, as the later child, is drawn
        // above it.
        MiFloatManager.getRootLayout(this.manager).addView(overlayView);

        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getDialogView(this.manager));

        int checkBoxId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), Base64DecryptUtils.decrypt(new byte[]{}, 177));
        final CheckBox checkBox = (CheckBox) MiFloatManager.getDialogView(this.manager).findViewById(checkBoxId);
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));

        int closeButtonId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), HexDecryptUtils.decrypt(new byte[]{}, 40));
        MiFloatManager.getDialogView(this.manager).findViewById(closeButtonId).setOnClickListener(new CloseClickListener(this, overlayView));

        int confirmButtonId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), HexDecryptUtils.decrypt(new byte[]{}, 211));
        MiFloatManager.getDialogView(this.manager).findViewById(confirmButtonId).setOnClickListener(new ConfirmClickListener(this, overlayView, checkBox));
        ImageView iconView = (ImageView) MiFloatManager.getDialogView(this.manager).findViewById(
                ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), HexDecryptUtils.decrypt(new byte[]{}, 222)));
        int iconDrawableId = ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager), HexDecryptUtils.decrypt(new byte[]{}, 22));
        iconView.setImageResource(iconDrawableId);
        // The drawable resource must be an animation list, or this cast throws ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) iconView.getDrawable();
        anim.start();
        // Pending messages 1000 and 1012 are removed so they do not fire while the dialog is up;
        // ShowFloatViewRunnable clears the same codes.
        MiFloatManager.getHandler(this.manager).removeMessages(1000);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
    }
}
