/*
 * Runs one login round. It clears the logged-in flag, sends a LOGIN DataAction through
 * ActionTransferUtils, and blocks the calling thread on a lock object until LoginWaitCallback
 * wakes it. It then reads the account and a step number from the action's extras and branches on
 * the account and resultCode. With no account, codes -15, -16 and -17 restart miLogin. The other
 * outcomes record OneTrack counters, and on success the account is stored and the float window is
 * told. The listener then gets the final resultCode and account.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyStatusStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigManager;

public class LoginResultTask implements Runnable {
	public final boolean silent;
	public final Activity activity;
	public final OnLoginProcessListener listener;
	public static ChangeQuickRedirect changeQuickRedirect;

	public LoginResultTask(boolean silent, Activity activity,
                           OnLoginProcessListener listener) {
		this.silent = silent;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
				false, 265, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Cleared first so the flag is false while the login is in flight; it is set true again
		// only on paths that end with an account.
		MiCommplatform.IS_LOGGED_IN = false;
		// This zero-length array serves only as the monitor for wait/notify; LoginWaitCallback
		// receives the same object so it can wake this thread.
		final byte[] waiter = new byte[0];
		ActionTransfor.DataAction action = new ActionTransfor.DataAction();
		// The silent flag and the current accountId go to the login screen in the action's extras,
		// and the result comes back in the same extras bundle.
		action.extras.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 213), silent);
		action.extras.putString(Base64DecryptUtils.decrypt(new byte[]{}, 235), SDKAccountUtil.accountId);
		Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 41));
		// The LOGIN flag is set before the transfer and reset after the wait, so it marks the span
		// in which a login is pending.
		VerifyStatusStore.setFlag(MiClassKey.LOGIN);
		ActionTransferUtils.transfer(activity, MiClassKey.LOGIN, action,
				new LoginWaitCallback(this, action, waiter), true);
		// Block until the callback wakes this thread with the login result
		synchronized (waiter) {
			try {
				// The wait has no timeout and returns on notify or on an exception; in both cases
				// execution goes on to read the extras.
				waiter.wait();
			} catch (Exception e) {
            }
		}
		VerifyStatusStore.resetFlag(MiClassKey.LOGIN);
		MiAccountInfo account = action.extras
				.getParcelable(Base64DecryptUtils.decrypt(new byte[]{}, 71));
        int step = action.extras.getInt(HexDecryptUtils.decrypt(new byte[]{}, 212));
		OneTrackNumBean bean;
		// With no account, codes -15, -16 and -17 each reset touch and start a new miLogin with
		// the stored activity and listener. They differ only in the third argument, and they
		// return before this task's listener is called.
		if (account == null) {
			if (action.resultCode == -15) {
				MiCommplatform.getInstance().setTouch(false);
				MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity,
					MiCommplatform.sOnLoginProcessListener, HexDecryptUtils.decrypt(new byte[]{}, 149));
				return;
			}else if(action.resultCode == -16){
				MiCommplatform.getInstance().setTouch(false);
				MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity,
					MiCommplatform.sOnLoginProcessListener, HexDecryptUtils.decrypt(new byte[]{}, 45));
				return;
			}else if(action.resultCode == -17){
				MiCommplatform.getInstance().setTouch(false);
				MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity,
					MiCommplatform.sOnLoginProcessListener, null);
				return;
			}
			// Any other failure without an account counts event 2047.
			bean = new OneTrackNumBean.Builder().num(2047).build();
			DataCollectFactory.getInstance().trackNum(bean);
		} else if (action.resultCode == 0) {
			// The log call is wrapped so that an exception while building the message cannot stop
			// the success handling.
			try {
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 245),
						HexDecryptUtils.decrypt(new byte[]{}, 250) + activity.getPackageName()
								+ HexDecryptUtils.decrypt(new byte[]{}, 22) + action.resultCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean = new OneTrackNumBean.Builder().num(20)
					.step(String.valueOf(step)).build();
			DataCollectFactory.getInstance().trackNum(bean);

			bean = new OneTrackNumBean.Builder().num(2045).build();
			DataCollectFactory.getInstance().trackNum(bean);

			bean = new OneTrackNumBean.Builder().num(2100).build();
			DataCollectFactory.getInstance().trackNum(bean);
			MiCommplatform.getInstance().getMiAppInfo().setAccount(account);
			FloatConfigManager.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
			MiCommplatform.IS_LOGGED_IN = true;
			MiFloatManager.getInstance().onLoginSuccess();
		} else {
			// An account came back but the code is nonzero: -12 counts event 10, and anything else
			// counts 2046.
			if (action.resultCode == -12) {
				bean = new OneTrackNumBean.Builder().num(10).build();
			} else {
				bean = new OneTrackNumBean.Builder().num(2046).build();
			}
			DataCollectFactory.getInstance().trackNum(bean);
		}

		MiCommplatform.getInstance().setTouch(false);
        // IS_LOGGED_IN follows only whether an account came back, so an account with a nonzero
        // code still leaves it true.
        if (account == null) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 252),
						HexDecryptUtils.decrypt(new byte[]{}, 70));
		} else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 121),
						HexDecryptUtils.decrypt(new byte[]{}, 46));
        }
		// The listener runs on the thread that ran this task and gets the raw resultCode and an
		// account that may be null.
		listener.finishLoginProcess(action.resultCode, account);
	}
}
