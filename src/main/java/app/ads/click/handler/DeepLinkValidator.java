package app.ads.click.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an ad's app through the link that checks it first (the ad's validation info, handled by the
 * app store), when the ad has one and an app on the device takes it; else the caller opens the app
 * itself.
 */
public class DeepLinkValidator {
    public final Context context;

    public DeepLinkValidator(Context context) {
        this.context = context;
    }

    /** True when the checking link was opened. */
    public boolean validate(String validationInfo, String packageName, String deepLink) {
        if (TextUtils.isEmpty(validationInfo)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(validationInfo)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
