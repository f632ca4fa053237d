/*
 * Shows the dialogs for a failed or timed-out connection to the game-center service, and applies
 * the anti-addiction and heartbeat switches once that service connects. A single shared instance
 * receives the SDKConnection callbacks: connected applies settings, onConnectFailed and onTimeout
 * build dialogs on the activity from MiAntiSDK, and onTimeoutCanceled dismisses the timeout
 * dialog. setContext must run before a connection succeeds, because applyAntiSettings reads the
 * stored application context. Only the timeout dialog is kept in a field and reused; the
 * connect-failed dialog is rebuilt on every call.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class PayDialogController implements SDKConnection.Callback {
    /**
     * Every guarded method below first asks PatchProxy.proxy with this field; when the answer
     * isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The most recent timeout dialog, kept so later timeouts on the same activity re-show it
     * instead of inflating a new one.
     */
    private AlertDialog dialog;
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final PayDialogController instance = new PayDialogController();
    /**
     * Application context rather than an activity, so the long-lived singleton does not hold on to
     * a screen.
     */
    private Context context;

    private PayDialogController() {
    }

    public static PayDialogController getInstance() {
        return instance;
    }

    /**
     * Reuses the stored dialog only when it belongs to the current MiAntiSDK activity; otherwise
     * it builds a new one there.
     */
    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Touch is switched off before any checks, so this happens even when no activity is
        // available and no dialog appears.
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog alertDialog = this.dialog;
        // A null dialog or an owner that differs from the current activity takes the build path;
        // for example, after the game moves to a new activity, the old dialog is replaced.
        if (alertDialog == null || alertDialog.getOwnerActivity() != MiAntiSDK.getActivity()) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[0], 49));
            if (MiAntiSDK.getActivity() == null) {
                return;
            }
            Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, HexDecryptUtils.decrypt(new byte[0], 147)), (ViewGroup) null);
            Button button = (Button) inflate.findViewById(ResourceUtils.getViewId(activity, Base64DecryptUtils.decrypt(new byte[0], 142)));
            Button button2 = (Button) inflate.findViewById(ResourceUtils.getViewId(activity, HexDecryptUtils.decrypt(new byte[0], 178)));
            Button button3 = (Button) inflate.findViewById(ResourceUtils.getViewId(activity, Base64DecryptUtils.decrypt(new byte[0], 238)));
            AlertDialog create = builder.create();
            // The owner activity is recorded so the reuse check above can compare it on the next
            // timeout.
            create.setOwnerActivity(activity);
            this.dialog = create;
            create.show();
            // The custom layout is set after show() because AlertDialog installs its own content
            // when first shown and would otherwise replace this view.
            this.dialog.getWindow().setContentView(inflate);
            this.dialog.getWindow().setGravity(Gravity.CENTER);
            // Neither back nor an outside tap closes it, so only the three buttons or
            // dismissDialog can end it.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            button.setOnClickListener(new TimeoutDialogFirstClickListener(this, create));
            button2.setOnClickListener(new TimeoutDialogSecondClickListener(this, create));
            button3.setOnClickListener(new StoreLinkClickListener(this, activity));
            return;
        }
        // An already visible dialog is left as is, so repeated timeouts do not stack or re-show
        // it.
        if (alertDialog.isShowing()) {
            return;
        }
        this.dialog.show();
    }

    public void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 292, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Throws on a null argument, since getApplicationContext is called on it directly.
        this.context = context.getApplicationContext();
    }

    /**
     * Precondition: setContext has run, as this.context is used for the version lookup and package
     * name; a null service makes the call a no-op.
     */
    public void applyAntiSettings(IGameCenterSDK iGameCenterSDK) {
        if (PatchProxy.proxy(new Object[]{iGameCenterSDK}, this, changeQuickRedirect, false, 297, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        if (iGameCenterSDK != null) {
            try {
                Logger.e(Base64DecryptUtils.decrypt(new byte[0], 93) + MiAntiConstants.antiEnabled);
                // A version code of zero or less means it is not known yet, so it is read from the
                // host once and cached in the shared static.
                if (MiAppInfo.sServiceVerCode <= 0) {
                    MiAppInfo.sServiceVerCode = AppDeviceInfo.getHostVersionCode(this.context);
                }
                String packageName = this.context.getPackageName();
                // Newer hosts get the flag in both directions; with version 7000500 and
                // antiEnabled false, disableAnti(pkg, true) is sent, local heartbeat reporting is
                // turned off, and disableHeartBeatReport(pkg, true) is sent.
                if (MiAppInfo.sServiceVerCode > 6010100) {
                    iGameCenterSDK.disableAnti(packageName, !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        if (!MiAntiConstants.antiEnabled) {
                            HeartBeatTimeReporter.reportEnabled = false;
                        }
                        iGameCenterSDK.disableHeartBeatReport(packageName, !MiAntiConstants.antiEnabled);
                        return;
                    }
                    return;
                }
                // Hosts at 6010100 or below are only told to keep anti-addiction on; when it is
                // off, only the local heartbeat flag changes and no remote call is made.
                if (MiAntiConstants.antiEnabled) {
                    iGameCenterSDK.disableAnti(packageName, false);
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        iGameCenterSDK.disableHeartBeatReport(packageName, false);
                        return;
                    }
                    return;
                }
                HeartBeatTimeReporter.reportEnabled = false;
                return;
            } catch (RemoteException e) {
                Logger.e(HexDecryptUtils.decrypt(new byte[0], 252));
                return;
            }
        }
    }

    /**
     * Only touches the stored timeout dialog; a connect-failed dialog is not held here and is not
     * closed by this call.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Without an activity nothing appears; each call inflates and shows a fresh dialog that is not
     * stored, unlike the timeout dialog.
     */
    public void showConnectFailedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (MiAntiSDK.getActivity() == null) {
            return;
        }
        Activity activity = MiAntiSDK.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, HexDecryptUtils.decrypt(new byte[0], 155)), (ViewGroup) null);
        Button button = (Button) inflate.findViewById(ResourceUtils.getViewId(activity, Base64DecryptUtils.decrypt(new byte[0], 141)));
        Button button2 = (Button) inflate.findViewById(ResourceUtils.getViewId(activity, Base64DecryptUtils.decrypt(new byte[0], 243)));
        AlertDialog create = builder.create();
        create.show();
        create.getWindow().setContentView(inflate);
        create.getWindow().setGravity(Gravity.CENTER);
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(false);
        // The retry listener gets both the activity and this dialog, so it can close the dialog.
        button.setOnClickListener(new ConnectFailedDialogClickListener(this, activity, create));
        button2.setOnClickListener(new StoreLinkClickListener(this, activity));
    }

    @Override // com.xiaomi.gamecenter.sdk.SDKConnection.Callback
    public void connected(IGameCenterSDK iGameCenterSDK) {
        if (PatchProxy.proxy(new Object[]{iGameCenterSDK}, this, changeQuickRedirect, false, 293, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        applyAntiSettings(iGameCenterSDK);
    }

    @Override // com.xiaomi.gamecenter.sdk.SDKConnection.Callback
    public void onConnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showConnectFailedDialog();
    }

    @Override // com.xiaomi.gamecenter.sdk.SDKConnection.Callback
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showTimeoutDialog();
    }

    @Override // com.xiaomi.gamecenter.sdk.SDKConnection.Callback
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissDialog();
    }
}
