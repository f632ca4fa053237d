/*
 * Checks for a fault notice for the game and either shows it or falls back to the normal notice
 * flow. It builds a MiAppEntry from the stored MiAppInfo and runs MessageRequest_GetFaultNotice. A
 * FaultInfo with code 0 opens ViewFaultNoticeActivity with both objects as extras. A null result
 * or any other code asks NoticeManager for an ordinary notice, with FaultNoticeRequestListener
 * receiving the outcome. As a Runnable it can be handed to a thread, and every exception is caught
 * inside run, so none reaches the caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

public class FaultNoticeTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final MiAppInfo appInfo;

    public FaultNoticeTask(MiCommplatform commplatform, MiAppInfo appInfo) {
        this.commplatform = commplatform;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, the whole check is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The same entry object is used for the request and as an extra, so the activity sees
            // the app that was queried.
            MiAppEntry miAppEntry = new MiAppEntry(this.appInfo);
            MessageRequest_GetFaultNotice messageRequest_GetFaultNotice = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), miAppEntry);
            FaultInfo faultInfo = messageRequest_GetFaultNotice.execute();
            Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 214) + faultInfo);
            // The null test comes first, so getCode is never called on a missing result.
            if (faultInfo == null || faultInfo.getCode() != 0) {
                NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
            } else {
                // The intent is built from MiAntiSDK's context, not from the stored commplatform.
                Intent intent = new Intent(MiAntiSDK.getContext(), ViewFaultNoticeActivity.class);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 73), faultInfo);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 78), miAppEntry);
                MiAntiSDK.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            // Only the message is logged, not the stack trace.
            Logger.e(MiCommplatform.TAG, e.getMessage());
        }
    }
}
