/*
 * Receives a payment outcome, records a tracking count for it, and forwards it to the pay list
 * screen. Success records count 3080 and passes the result string on. Errors record 3082 for code
 * 185 and 3081 for any other code. The code and message are then passed on unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayResultReporter implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultReporter(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The count is recorded before the screen is notified, and the result string goes on
        // untouched.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080)
                .eventType(Base64DecryptUtils.decrypt(new byte[]{}, 209)).build());
        PayListActivity.notifyPaySuccess(activity, s);
    }

    @Override
    public void onError(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1073,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Code 185 has its own counter. For example, onError(185, m) records 3082 and onError(1,
        // m) records 3081, and each then reaches notifyPayError with its own code.
        if (i == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean
                    .Builder().num(3082).eventType(HexDecryptUtils.decrypt(new byte[]{}, 205)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean
                    .Builder().num(3081).eventType(HexDecryptUtils.decrypt(new byte[]{}, 184)).build());
        }
        // The original code and message are forwarded no matter which counter was recorded.
        PayListActivity.notifyPayError(activity, i, s);
    }
}
