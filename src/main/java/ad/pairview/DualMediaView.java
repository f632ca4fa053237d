/*
 * Lays out the native ads of a named pair side by side in a horizontal row, wrapping each ad's
 * item in its own AdDialogView of equal width. The constructor resolves the pair through
 * AdManager2.parseSlotList and looks up each slot's loaded item in NativeAdManager. close and
 * onClick then pass to every child kept in views. close also detaches this row from its parent
 * before it tells the close listener.
 */
package ad.pairview;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.agent.base.AdHost;
import ad.agent.base.AdManager2;
import ad.agent.base.AdSlot;
import ad.banner.widget.AdBannerCallback;
import ad.banner.widget.CloseListener;
import ad.item.view.VideoAdItem;
import ads.nativead.manager.NativeAdManager;

/**
 * Two native ads of a pair side by side, one dialog view each: the pair is the JSON of both
 * requests that AdManager2.showAd stored.
 */
public class DualMediaView extends LinearLayout implements AdBannerCallback {
    public final List<AdDialogView> views = new ArrayList<>();
    public CloseListener closeListener;

    public DualMediaView(Context context, String pairName) {
        super(context);
        setOrientation(HORIZONTAL);
        // A null slot list leaves the row empty.
        List<AdSlot> slots = AdManager2.getInstance4().parseSlotList(pairName);
        if (slots == null) {
            return;
        }
        // Null slots, and slots whose item is missing or not a VideoAdItem, are skipped, so views
        // may hold fewer children than the pair has slots.
        for (AdSlot slot : slots) {
            Object item = slot == null ? null : NativeAdManager.getInstance().getNativeDataById(slot.getId());
            if (item instanceof VideoAdItem) {
                AdDialogView view = new AdDialogView(context, (VideoAdItem) item);
                views.add(view);
                // Width 0 with weight 1 splits the row evenly: with two ads, each gets half.
                addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    @Override
    public void onAdLoaded(AdHost host) {
        host.showInContainer(this, "");
    }

    @Override
    public void close() {
        for (AdDialogView view : views) {
            view.close();
        }
        // The row is removed after its children close and before the listener fires, so the
        // listener runs with the row already detached.
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onClick() {
        for (AdDialogView view : views) {
            view.onClick();
        }
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }
}
