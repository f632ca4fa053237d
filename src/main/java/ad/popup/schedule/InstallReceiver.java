/*
 * Handles a package broadcast by taking the package name from the intent's data URI and taking the
 * matching pending ad info out of PopupAdScheduler. The info is queued again only if its download
 * began within the last hour. The pending entry is removed even when it is then dropped for being
 * too old.
 */
package ad.popup.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.util.AppLogger;
import ad.util.TimeUtils;

public class InstallReceiver extends BroadcastReceiver {

    public static final long timeoutMillis = TimeUtils.ONE_HOUR_MS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri pkgUri = intent.getData();
        if (pkgUri == null) {
            return;
        }
        // For a package URI, the scheme-specific part is the package name itself.
        String packageName = pkgUri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AppLogger.logInfoText(HexDecryptUtils.decrypt(new byte[]{}, 21), packageName);
        BaseAdInfo info = PopupAdScheduler.getInstance().removePendingInfo(packageName);
        if (info == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Ignore downloads that started longer ago than the timeout
        if ((currentTime - info.getDownloadStartTime()) > timeoutMillis) {
            return;
        }
        // The receive time is passed along as the enqueue time.
        PopupAdScheduler.getInstance().enqueueInfo(info, currentTime);
    }
    
}
