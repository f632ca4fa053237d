/*
 * Opens a web page built from HyUtils in whatever app handles the intent when the dialog's store
 * button is clicked, after recording statistics event 2206. If no app can handle the intent, a
 * toast is shown instead.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

public class StoreLinkClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    /**
     * Stored by the constructor but not read in onClick.
     */
    public final PayDialogController owner;

    public StoreLinkClickListener(PayDialogController payDialogController, Context context) {
        this.owner = payDialogController;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 305, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory dataCollectFactory = DataCollectFactory.getInstance();
        // The click is counted before any launch, so it is recorded even when no app can open the
        // link.
        OneTrackNumBean build = new OneTrackNumBean.Builder().num(2206).build();
        dataCollectFactory.trackNum(build);
        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[0], 44), Uri.parse(HyUtils.urlPrefix + HyUtils.getUrlSuffix(this.context)));
        // NEW_TASK lets the start work even when the held context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when nothing matches.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
        } else {
            Toast.makeText(this.context, HexDecryptUtils.decrypt(new byte[0], 101), Toast.LENGTH_SHORT).show();
        }
    }
}
