package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

/**
 * Follows the same flow as PayResultReporter but with counters 3083, 3085 and 3084, so events from
 * the two callbacks land under different numbers. Success records 3083 before passing the result
 * string to PayListActivity.notifyPaySuccess. Errors record 3085 for code 185 and 3084 otherwise,
 * then forward the code and message unchanged.
 */
public class PayResultTracker implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultTracker(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083)
                .eventType(Base64DecryptUtils.decrypt(new byte[]{}, 54)).build());
        PayListActivity.notifyPaySuccess(activity, s);
    }

    @Override
    public void onError(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1071,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // For example, onError(185, m) records 3085 and onError(7, m) records 3084, and both then
        // call notifyPayError with their own code.
        if (i == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean
                    .Builder().num(3085).eventType(HexDecryptUtils.decrypt(new byte[]{}, 134)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean
                    .Builder().num(3084).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 1)).build());
        }
        // The tracking branch does not change what is forwarded; the caller's code and message go
        // through as given.
        PayListActivity.notifyPayError(activity, i, s);
    }
}
