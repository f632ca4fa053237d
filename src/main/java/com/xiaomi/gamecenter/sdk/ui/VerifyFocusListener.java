/*
 * Logs which view gained focus on the verification screen and ignores loss of focus. The screen
 * reference is stored when the listener is built.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class VerifyFocusListener implements View.OnFocusChangeListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	@SuppressWarnings("unused")
	public final MiVerifyActivity activity ;
	
	public VerifyFocusListener(MiVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A loaded hotfix patch handles the call instead
		if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043,
				new Class[]{View.class, boolean.class}, void.class).isSupported) {
			return;
		}
		// Only gaining focus produces output: the view is appended to a decoded message under a
		// decoded tag.
		if (hasFocus) {
			Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 39) + v);
		}
	}
}
