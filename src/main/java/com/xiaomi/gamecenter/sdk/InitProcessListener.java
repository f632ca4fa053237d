/*
 * Receives the init callbacks: finishInitProcess writes one debug log entry unless PatchProxy
 * handles the call first, and onMiSplashEnd does nothing. The MiOauthProvider passed in is kept in
 * a final field.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class InitProcessListener implements OnInitProcessListener {

	public InitProcessListener(MiOauthProvider provider) {

		this.provider = provider;
	}
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiOauthProvider provider;

	@Override
	public void finishInitProcess(List<String> errorMsgs, int rc) {
		if (PatchProxy.proxy(new Object[]{errorMsgs, rc}, this,
				changeQuickRedirect, false, 240,
				new Class[]{List.class, int.class}, Void.TYPE).isSupported) {
			return;
		}
		// Tag and message are both produced by Base64DecryptUtils and differ only by the index
		// passed.
		Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 217));
	}

    @Override
    public void onMiSplashEnd() {

    }
}
