package ad.banner.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.agent.base.AdHost;
import ad.agent.base.AdManager2;
import ad.agent.base.AdSlot;
import ad.item.view.AdViewHolder;
import ad.item.view.VideoAdItem;

/**
 * A native ad's view: it holds the ad's item (adConfig) and request (adTracker), builds its views
 * as it is made (initViews), shows once placed (onAdLoaded) and closes, telling the request
 * and its close listener.
 */
public abstract class BaseAdView extends FrameLayout implements AdBannerCallback {
    public VideoAdItem adConfig;
    public AdSlot adTracker;
    public AdViewHolder.AdViewHolderBuilder adListener;
    public List<View> addedViews = new ArrayList<>();
    public boolean isLoaded;
    public Animator animator;
    public Bitmap imageBitmap;
    public CloseListener closeListener;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, VideoAdItem videoAdItem) {
        super(context, attrs, defStyleAttr);
        adConfig = videoAdItem;
        adTracker = videoAdItem == null ? null : videoAdItem.getPlayer();
        initViews();
    }

    public abstract boolean isAdReady();

    public abstract void initViews();

    public abstract String getAdType();

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    public abstract void setAdResources(AdHost host);

    public abstract void showAd(AdHost host);

    public abstract void bindAd(AdHost host, String adType);

    public abstract void attachSession(AdViewHolder holder);

    @Override
    public void onAdLoaded(AdHost host) {
        showAd(host);
    }

    /** The ad is closed: its view goes, the request and the close listener are told. */
    @Override
    public void close() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (adTracker != null) {
            adTracker.onClose();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /** Closes the ad and ends its request. */
    public void closeAd(int closeType) {
        close();
        AdManager2.getInstance4().closeAdRequest(adTracker);
    }

    public void release() {
        close();
    }

    @Override
    public void onClick() {
        if (adTracker != null) {
            adTracker.onClick();
        }
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }
}
