/*
 * Stand-in for the ad network SDK's "open the installed app" popup styles (com.miui.zeus.mimo.sdk.activate):
 * style 1 is the bottom bar (B), any other the dialog (A); each makes its presenter.
 */
package com.miui.zeus.mimo.sdk.activate;

import app.ad.download.popup.PopupPresenter;
import app.ad.download.popup.PopupStyleAPresenter;
import app.ad.download.popup.PopupStyleBPresenter;

public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(int style) {
        return style == 1 ? POPUP_B : POPUP_A;
    }

    public PopupPresenter create() {
        return this == POPUP_B ? new PopupStyleBPresenter() : new PopupStyleAPresenter();
    }
}
