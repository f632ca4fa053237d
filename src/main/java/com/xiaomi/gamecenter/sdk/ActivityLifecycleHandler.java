/*
 * Forwards activity lifecycle callbacks from the watcher to the SDK's singleton managers, so
 * floating windows, message views, the pay dialog and the SDK connection follow the game's
 * foreground state. Going to the background clears the activity held by MiAntiSDK, a stop
 * dismisses the pay dialog, and a resume records the activity in MiCommplatform.foregroundActivity
 * and may redirect when a crash notice is pending. Each callback first asks PatchProxy about the
 * call and returns early when it reports support.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.ActivityWatcherCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

public class ActivityLifecycleHandler implements ActivityWatcherCallback {

    /**
     * Static and shared by all instances; it is handed to PatchProxy.proxy at the top of every
     * callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public ActivityLifecycleHandler(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onAppBackground() {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing null drops MiAntiSDK's reference to the game activity while the app is in the
        // background.
        MiAntiSDK.setActivity((Activity) null);
        SDKMessageManager.getInstance().onAppBackground();
        MiFloatManager.getInstance().onAppBackground();
        FloatMenuManager.getInstance().onAppBackground();
    }

    /**
     * Events from the watcher are accepted and ignored.
     */
    @Override
    public void onEvent(String str) {

    }

    /**
     * Messages from the watcher are accepted and ignored.
     */
    @Override
    public void onMessage(String str) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissed before the connection and float window hear of the stop.
        PayDialogController.getInstance().dismissDialog();
        SDKConnection.getInstance().onActivityStopped();
        MiFloatManager.getInstance().onActivityStopped();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getInstance().onActivityResumed(activity);
        MiMsgManager.getInstance().onActivityResumed(activity);
        // A WeakReference lets the resumed activity be garbage collected once it is gone, rather
        // than being kept alive by this static field.
        MiCommplatform.foregroundActivity = new WeakReference<Activity>(activity);
        // The redirect runs only if three conditions hold: the activity's local class name differs
        // from the decoded name, crashNotice is non-null, and its type is 1. The null check comes
        // before getType, so a missing notice never reaches that call.
        if (!activity.getLocalClassName().equals(Base64DecryptUtils.decrypt(new byte[]{}, 232)) && MiCommplatform.crashNotice != null && MiCommplatform.crashNotice.getType() == 1) {
            MiCommplatform.access$200(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
        }
    }
}
