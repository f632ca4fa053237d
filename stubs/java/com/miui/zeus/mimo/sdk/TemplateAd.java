/*
 * Stand-in for the ad network SDK's H5 template ad API (com.miui.zeus.mimo.sdk): the host's listener.
 */
package com.miui.zeus.mimo.sdk;

public class TemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMessage);
    }
}
