/*
 * Starts app screens from a shared singleton. launchPage opens a web view screen, passing the URL,
 * title and type as intent extras. startShareActivity posts a runnable through MainThread that
 * packs the app id and tag into a ShareParams and starts the share screen. openShare is
 * startShareActivity with a null tag.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.garralia.WebViewActivity2;
import com.share.ShareActivity;

import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import app.base.singleton.Singleton;

public class LaunchHelper extends Singleton {
    /**
     * Returns the one instance that the Singleton base keeps for this class, cast to LaunchHelper.
     */
    public static LaunchHelper getShared() {
        return (LaunchHelper) getInstance(LaunchHelper.class);
    }

    public void launchPage(Context context, String url, String title, String type) {
        // Only an Activity context starts the screen; any other context, null included, just logs
        // the URL and returns.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity2.class);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},81), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 242), title);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},95), type);
            context.startActivity(intent);
            return;
        }
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},62), Base64DecryptUtils.decrypt(new byte[]{},243) + url);
    }

    public void startShareActivity(final Context context, final String appId, final String tag) {
        // The intent is built and started inside the posted runnable, not on the caller's line of
        // execution, so nothing is started before this method returns.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ShareActivity.class);
                ShareParams shareParams = new ShareParams();
                shareParams.appId = appId;
                shareParams.tag = tag;
                // ShareParams is Parcelable, so it travels in the intent as one extra; fields
                // other than appId and tag keep their constructor defaults.
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},193), shareParams);
                context.startActivity(intent);
            }
        });
    }

    public void openShare(Context context, String appId) {
        startShareActivity(context, appId, null);
    }
}
