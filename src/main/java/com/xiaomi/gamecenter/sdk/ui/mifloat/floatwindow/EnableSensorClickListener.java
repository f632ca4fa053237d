/*
 * Click handler that starts accelerometer input. It dismisses the dialog and looks up the
 * SensorManager from the manager's context. It stores that SensorManager on the manager, registers
 * the manager's sensor listener on the first accelerometer and logs the outcome. It then writes
 * true under a preference flag and calls the optional dismiss callback. DisableSensorClickListener
 * undoes it by unregistering the same listener object from the stored SensorManager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class EnableSensorClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager floatManager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public EnableSensorClickListener(MiFloatManager floatManager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.floatManager = floatManager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed first, so it closes even when no accelerometer is found or
        // registration fails.
        dialog.dismiss();

        // The SensorManager is kept on the manager so the disable handler can later unregister
        // from this same instance.
        MiFloatManager.setSensorManager(floatManager, (SensorManager) MiFloatManager.getContext(floatManager).getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 53)));
        SensorManager sensorManager = MiFloatManager.getSensorManager(floatManager);
        // When getSystemService gives null, registration and logging are skipped, but the
        // preference is still set to true below.
        if (sensorManager != null) {
            // Exactly one of three outcomes is logged: a null list, an empty list with no
            // accelerometer, or the boolean returned by registerListener.
            List<Sensor> senList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            String msgE;
            if (senList == null) {
                msgE = Base64DecryptUtils.decrypt(new byte[]{}, 3);
            } else if (senList.size() == 0) {
                msgE = HexDecryptUtils.decrypt(new byte[]{}, 39);
            } else {
                // Only the first accelerometer in the list is used, sampled at the SENSOR_DELAY_UI
                // rate.
                boolean result = sensorManager.registerListener(MiFloatManager.getSensorListener(floatManager),
                        senList.get(0), SensorManager.SENSOR_DELAY_UI);

                msgE = HexDecryptUtils.decrypt(new byte[]{}, 129) + result;
            }
            Logger.e(msgE);
        }

        // The flag is written as true whatever the registration result, including when no sensor
        // exists.
        SharedPreferences shp = MiFloatManager.getContext(floatManager).getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 157), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shp.edit();
        edit.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 53), true);
        edit.apply();

        if (callback != null) {
            callback.onDismiss();
        }
    }
}
