/*
 * Contract for popup styles: show displays an AdRequest and reports shown, dismissed and button
 * events through PopupCallback, and dismiss closes the popup.
 */
package app.ad.download.popup;

import android.view.View;

import ad.sdk.core.internal.impl.schedule.AdRequest;

public interface PopupPresenter {

    interface PopupCallback {
        
        void onShown();

        void onDismissed();
        
        void onOpenClicked(View v);

        void onCancelClicked(View v);

    }

    void show(AdRequest info, PopupCallback popupCallback);
    
    void dismiss();

}
