/*
 * Sends the SDK init request for the given app info and acts on the code in the reply. On 200 it
 * saves the init config and updates the float config from one response field. It also calls
 * MiCommplatform.access$400 when HyUtils reports enabled, and stores any crash notice with status
 * 1 in MiCommplatform.crashNotice. That notice is shown on the foreground activity if the activity
 * is still reachable. On 1549 it posts InitFailToastTask to the main handler, and other codes lead
 * to no action beyond the debug log. Every exception is logged and swallowed, so a failed init
 * never reaches the caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigManager;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import org.json.JSONObject;

public class SdkInitTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiAppInfo appInfo;
    public final Context context;
    public final MiCommplatform commplatform;

    public SdkInitTask(MiCommplatform commplatform, MiAppInfo miAppInfo, Context context) {
        this.commplatform = commplatform;
        this.appInfo = miAppInfo;
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiAppEntry miAppEntry = new MiAppEntry(this.appInfo);
            JSONObject response = new ReqSdkInit(this.context, miAppEntry).send();
            SdkInitResult sdkInitResult = new SdkInitResult(response);
            // If send() returns null, this line throws at the latest, and the catch below logs the
            // failure.
            Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 194) + response.toString());
            if (sdkInitResult.getCode() == 200) {
                // The config is saved before the float and crash-notice steps, so it is kept even
                // if one of those later steps throws.
                AsyncInitUtils.saveInitConfig(response, this.appInfo);
                FloatConfigManager.getInstance().updateConfig(response.optString(HexDecryptUtils.decrypt(new byte[]{}, 89)));
                if (HyUtils.isEnabled(MiCommplatform.sApplication)) {
                    MiCommplatform.access$400(this.commplatform);
                }
                SdkInitResult.CrashNotice crashNotice = sdkInitResult.getCrashNotice();
                if (crashNotice != null && crashNotice.getStatus() == 1) {
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 2));
                    // The notice is stored even when no activity is available to show it right
                    // now.
                    MiCommplatform.crashNotice = crashNotice;
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4160).build());
                    Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 192) + MiCommplatform.foregroundActivity);
                    // Both the holder and its target are checked because get() can return null
                    // once the activity is gone.
                    if (MiCommplatform.foregroundActivity != null && MiCommplatform.foregroundActivity.get() != null) {
                        MiCommplatform.access$500(MiCommplatform.foregroundActivity.get(), crashNotice);
                    }
                }
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 56));
            } else if (sdkInitResult.getCode() == 1549) {
                // MainHandler can be null here, and in that case the failure toast is skipped
                // without error.
                if (MiCommplatform.MainHandler != null) {
                    MiCommplatform.MainHandler.post(new InitFailToastTask(this));
                }
            }
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 104) + Logger.getStackTraceString(e));
        }
    }
}
