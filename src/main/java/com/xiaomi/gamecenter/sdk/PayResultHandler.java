/*
 * Receives the payment result for one account and activity and forwards it to the caller's
 * OnPayProcessListener. A failure shows the message as a toast, resets pay state and maps the code
 * to one of two SDK failure codes. A success records statistics events, including the account type
 * when it is known, runs the account success hook and reports code 0. Both paths clear a
 * verify-status flag first.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.VerifyStatusStore;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

public class PayResultHandler implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only on success, to look up the account type for the statistics step.
     */
    public final String accountName;
    public final Activity activity;
    public final OnPayProcessListener listener;

    public PayResultHandler(String str, Activity activity, OnPayProcessListener onPayProcessListener) {
        this.accountName = str;
        this.activity = activity;
        this.listener = onPayProcessListener;
    }

    @Override // com.xiaomi.gamecenter.sdk.pay.PayResultCallback
    public void onPayFailed(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 315, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The verify-status flag is cleared before anything else, so it is clear even if a later
        // step throws.
        VerifyStatusStore.resetFlag(Base64DecryptUtils.decrypt(new byte[0], 50));
        Logger.d(Logger.DEF_TAG, HexDecryptUtils.decrypt(new byte[0], 238) + i + Base64DecryptUtils.decrypt(new byte[0], 91) + str);
        // The message from the payment side is shown to the user as is.
        Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
        SDKPaymentUtil.resetPayState();
        // Codes 713 and 606 map to -18005; any other code maps to -18003, e.g. 500 gives -18003.
        SDKPaymentUtil.notifyPayResult((i == 713 || i == 606) ? -18005 : -18003, this.listener);
    }

    @Override // com.xiaomi.gamecenter.sdk.pay.PayResultCallback
    public void onPaySucceeded(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 314, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyStatusStore.resetFlag(HexDecryptUtils.decrypt(new byte[0], 184));
        Logger.d(Logger.DEF_TAG, Base64DecryptUtils.decrypt(new byte[0], 214) + str);
        AccountType accountType = PackgeInfoHelper.getInstance().getAccountType(this.accountName);
        if (accountType != null) {
            // The step value is the enum position as text, e.g. the first AccountType constant
            // gives "0".
            String valueOf = String.valueOf(accountType.ordinal());
            DataCollectFactory dataCollectFactory = DataCollectFactory.getInstance();
            OneTrackNumBean.Builder step = new OneTrackNumBean.Builder().num(153).eventType(Base64DecryptUtils.decrypt(new byte[0], 14)).step(valueOf);
            dataCollectFactory.trackNum(step.build());
        } else {
            DataCollectFactory dataCollectFactory2 = DataCollectFactory.getInstance();
            OneTrackNumBean.Builder eventType = new OneTrackNumBean.Builder().num(153).eventType(HexDecryptUtils.decrypt(new byte[0], 240));
            dataCollectFactory2.trackNum(eventType.build());
        }
        SDKAccountUtil.onPaySuccess(this.activity);
        DataCollectFactory dataCollectFactory3 = DataCollectFactory.getInstance();
        OneTrackNumBean.Builder eventType2 = new OneTrackNumBean.Builder().num(3090).eventType(HexDecryptUtils.decrypt(new byte[0], 89));
        dataCollectFactory3.trackNum(eventType2.build());
        // Code 0 is reported last, after the success hook and both statistics events.
        SDKPaymentUtil.notifyPayResult(0, this.listener);
    }
}
