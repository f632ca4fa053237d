/*
 * Click handler for a dialog button that stops sensor input: it writes false under a flag in
 * private SharedPreferences, unregisters the manager's sensor listener from the manager's
 * SensorManager, dismisses the dialog and then calls the optional dismiss callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DisableSensorClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager floatManager;
    // 用于关闭对话框
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public DisableSensorClickListener(MiFloatManager floatManager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.floatManager = floatManager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports the call as supported, the redirected handler has already run
        // and this body is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences shp = MiFloatManager.getContext(floatManager).getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 152), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 205), false);
        // apply() queues the write asynchronously, so the click returns without waiting for disk.
        editor.apply();

        // 取消传感器的注册
        MiFloatManager.getSensorManager(floatManager).unregisterListener(MiFloatManager.getSensorListener(floatManager));

        // The callback runs only after the dialog is dismissed, and a null callback is allowed.
        dialog.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
