/*
 * Shows an AdRequest in a Dialog that wraps ActivatePopupStyleViewA on the current foreground
 * activity. show wires the view's buttons and the dialog's show and dismiss events to the caller's
 * PopupCallback, and it schedules an automatic dismiss after info.getDelayMillis().
 * configureDialog sets the window size before the dialog is shown. The presenter registers with
 * EventBus2 when it is constructed, so a result with close set to true also dismisses the dialog.
 * The dialog field is the state that show and dismiss share.
 */
package app.ad.download.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.sdk.core.internal.impl.schedule.AdRequest;
import ad.sdk.core.internal.impl.util.ActivityUtils;
import ad.util.AppContextHolder;
import app.device.ids.DeviceInfo;
import ad.util.ResourceUtils2;
import ad.sdk.core.internal.impl.lifecycle.ActivityTracker;
import ad.sdk.core.internal.impl.lifecycle.EventBus2;
import ad.sdk.core.internal.impl.lifecycle.ResultListener;

public class PopupStyleAPresenter implements PopupPresenter, ResultListener {

    /**
     * The dialog currently held; it is set to null after a successful dismiss.
     */
    public Dialog dialog;

    public PopupStyleAPresenter() {
        // Registering here lets onResult close the dialog from elsewhere.
        EventBus2.getInstance().register(this);
    }

    @Override
    public void onResult(boolean close) {
        if (close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The field is cleared only when the dialog was showing; a dialog that exists but is not
        // showing stays referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Puts fixed leading and trailing pieces around the ad title, with a null or empty title
     * replaced by "" so the surrounding text still appears.
     */
    public final String buildTitle(AdRequest info) {
        StringBuilder sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 43));
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 122));
        String title = info.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        sb.append(title);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 192));
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 142));
        return sb.toString();
    }

    @Override
    public void show(AdRequest info, final PopupCallback callback) {
        // With null info, nothing is shown and no callback fires.
        if (info == null) {
            return;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // A missing or dead activity can't host the dialog, so nothing is shown.
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }
        final ActivatePopupStyleViewA popupView = ActivatePopupStyleViewA.a(activity);
        popupView.setTitle(buildTitle(info));
        popupView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancelClicked(view);
                }
            }
        });
        popupView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onOpenClicked(view);
                }
            }
        });
        // The timer is posted on the view and calls dismiss(), which acts on whatever dialog the
        // field holds when it fires.
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, info.getDelayMillis());
        // The style resource is looked up by name at runtime.
        dialog = new Dialog(activity, ResourceUtils2.getIdentifierForStyle(Base64DecryptUtils.decrypt(new byte[]{}, 74)));
        dialog.setContentView(popupView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShown();
                }
            }
        });
        // This listener runs for timed and requested dismissals alike, so onDismissed reports
        // every close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        // The window size has to be set before show so the dialog opens at that width.
        configureDialog(dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches don't close the dialog; it closes through dismiss(),
        // which the timer or onResult calls.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The width is the screen width minus 12dp on each side. Example: a 1080px screen where 12dp
     * is 36px gives 1080 - 72 = 1008px, and the height wraps the content.
     */
    public final void configureDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // Without a window or its attributes, the default sizing is kept.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        // Screen width minus a 12dp margin on each side
        lp.width = DeviceInfo.getScreenWidth(AppContextHolder.getApplication()) - DeviceInfo.dpToPx(AppContextHolder.getApplication(), 12.0F) * 2;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

}
