/*
 * Runs one unified payment against the connected game-center service and reports the outcome to an
 * OnPayProcessListener. On most ROMs it first starts a component of the host package and waits
 * half a second. It then checks the order and the connection, calls miUniPay, and maps the result
 * to statistics, pay-state resets and a finish code. Touch is switched off on every path through
 * the finally block.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

public class UniPayRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final OnPayProcessListener listener;

    public UniPayRunnable(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener onPayProcessListener) {
        this.activity = activity;
        this.buyInfo = miBuyInfo;
        this.listener = onPayProcessListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OSUtils.ROM rom = OSUtils.getRom();
        // The pre-launch runs unless the ROM name matches one of two names, compared without case.
        if (!HexDecryptUtils.decrypt(new byte[0], 244).equalsIgnoreCase(rom.name()) && !Base64DecryptUtils.decrypt(new byte[0], 45).equalsIgnoreCase(rom.name())) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(AppDeviceInfo.hostPackageName, HexDecryptUtils.decrypt(new byte[0], 186));
            try {
                intent.setComponent(componentName);
                intent.setAction(HexDecryptUtils.decrypt(new byte[0], 215));
                this.activity.startActivity(intent);
                // The sleep blocks the running thread for 500 ms after the launch, before the pay
                // call; any failure here is printed and payment continues.
                Thread.sleep(500L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MiCommplatform miCommplatform = MiCommplatform.getInstance();
        try {
            // An invalid order or a missing connection ends at once with PAY_FAILED and a reset
            // pay state, before the service is called.
            if (!this.buyInfo.isValid()) {
                miCommplatform.setTouch(false);
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(PayListActivity.PAY_FAILED);
                return;
            }
            if (SDKConnection.getConnectionStatus() != SDKConnection.CONNECTED) {
                miCommplatform.setTouch(false);
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(PayListActivity.PAY_FAILED);
                return;
            }
            int miUniPay = SDKConnection.getSdkService().miUniPay(this.buyInfo, miCommplatform.getVersion(), null);
            miCommplatform.setTouch(false);
            // -18008 shows the platform's toast message and is reported as PAY_FAILED, not as the
            // raw code.
            if (miUniPay == -18008) {
                miCommplatform.sendToastMsg();
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(PayListActivity.PAY_FAILED);
            } else if (!miCommplatform.checkUserChanged(this.activity, miUniPay)) {
                // Only code 0 records events 153 and 3091 and runs the success hook; any other
                // code resets pay state and is passed to the listener unchanged.
                if (miUniPay == 0) {
                    DataCollectFactory dataCollectFactory = DataCollectFactory.getInstance();
                    OneTrackNumBean.Builder eventType = new OneTrackNumBean.Builder().num(153).eventType(Base64DecryptUtils.decrypt(new byte[0], 62));
                    dataCollectFactory.trackNum(eventType.build());
                    DataCollectFactory dataCollectFactory2 = DataCollectFactory.getInstance();
                    OneTrackNumBean.Builder eventType2 = new OneTrackNumBean.Builder().num(3091).eventType(HexDecryptUtils.decrypt(new byte[0], 81));
                    dataCollectFactory2.trackNum(eventType2.build());
                    SDKAccountUtil.onPaySuccess(this.activity);
                } else {
                    SDKPaymentUtil.resetPayState();
                }
                this.listener.finishPayProcess(miUniPay);
                // The raw result is logged to the service after the listener has been told.
                miCommplatform.sendLogToSDKSerivce(HexDecryptUtils.decrypt(new byte[0], 160) + miUniPay);
            }
        } catch (Exception e2) {
            miCommplatform.sendLogToSDKSerivce(Base64DecryptUtils.decrypt(new byte[0], 133) + e2.toString());
            e2.printStackTrace();
            try {
                miCommplatform.setTouch(false);
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(PayListActivity.PAY_FAILED);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } finally {
            // Runs on every path, including the early returns, so touch is always off when run()
            // ends.
            miCommplatform.setTouch(false);
        }
    }
}
