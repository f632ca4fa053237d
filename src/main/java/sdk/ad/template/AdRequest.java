/*
 * A bridge object exposed to a WebView's JavaScript. Each method first runs JsBridge's own
 * handling of the call, then passes the event to the template listener when there is one.
 */
package sdk.ad.template;

import android.webkit.JavascriptInterface;

import ad.template.view2.TemplateAdController;
import app.ad.JsBridge;

/**
 * The H5 template's JavaScript bridge: each call the page makes is logged as JsBridge does and handed
 * to the template's listener.
 */
public class AdRequest extends JsBridge {
    /**
     * May be null: every method checks it, so a bridge without a listener still runs the
     * superclass handling.
     */
    public final TemplateAdController.TemplateEventListener listener;

    public AdRequest(TemplateAdController.TemplateEventListener listener) {
        this.listener = listener;
    }

    /**
     * The annotation is repeated on each override because Android exposes only methods that carry
     * it, and method annotations are not inherited.
     */
    @Override
    @JavascriptInterface
    public void onClick(String clickArea) {
        super.onClick(clickArea);
        if (listener != null) {
            listener.onClick(clickArea);
        }
    }

    @Override
    @JavascriptInterface
    public void onClose() {
        super.onClose();
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * The privacy and permission calls reach the listener as onPrivacyClick and onPermissionClick,
     * not under their bridge names.
     */
    @Override
    @JavascriptInterface
    public void clickAppPrivacy() {
        super.clickAppPrivacy();
        if (listener != null) {
            listener.onPrivacyClick();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPermission() {
        super.clickAppPermission();
        if (listener != null) {
            listener.onPermissionClick();
        }
    }
}
