/*
 * Shows an AdRequest as an OverlayWindow that holds ActivatePopupStyleViewB, with the ad image and
 * a title built around the ad title. The shown and dismissed callbacks follow the view being
 * attached to and detached from its window. The overlay receives info.getDelayMillis() when it is
 * created. The presenter registers with EventBus2 when it is constructed, so a close result hides
 * the overlay through dismiss.
 */
package app.ad.download.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.sdk.core.internal.impl.schedule.AdRequest;
import ad.sdk.core.internal.impl.util.ActivityUtils;
import app.ad.OverlayWindow;
import ad.sdk.core.internal.impl.lifecycle.ActivityTracker;
import ad.sdk.core.internal.impl.lifecycle.EventBus2;
import ad.sdk.core.internal.impl.lifecycle.ResultListener;

public class PopupStyleBPresenter implements PopupPresenter, ResultListener {

    /**
     * The overlay currently held; it is null when nothing is shown.
     */
    public OverlayWindow popupWindow;

    public PopupStyleBPresenter() {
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
        // The overlay is hidden and then the field is cleared, so a second dismiss does nothing.
        if (popupWindow != null) {
            popupWindow.hide();
            popupWindow = null;
        }
    }

    /**
     * Puts fixed leading and trailing pieces around the ad title, with a null or empty title
     * replaced by "".
     */
    public final String buildTitle(AdRequest info) {
        StringBuilder sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 9));
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 228));
        String title = info.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        sb.append(title);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 155));
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 83));
        return sb.toString();
    }

    @Override
    public void show(AdRequest info, final PopupCallback callback) {
        // Without a live foreground activity, nothing is shown and no callback fires.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }
        final ActivatePopupStyleViewB popupView = ActivatePopupStyleViewB.a(activity);
        popupView.setImage(info.getImage());
        popupView.setTitle(buildTitle(info));
        popupView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onOpenClicked(view);
                }
            }
        });
        popupView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancelClicked(view);
                }
            }
        });
        // Attach and detach drive onShown and onDismissed, so any detach of the view is reported
        // as a dismissal.
        popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        // The delay goes to the overlay at creation instead of being posted on the view.
        popupWindow = OverlayWindow.create(popupView, info.getDelayMillis());
        popupWindow.show();
    }

}
