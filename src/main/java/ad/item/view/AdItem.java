/*
 * Holds the content of one ad (texts, URLs, bitmaps, tracking URLs) together with the layout
 * listeners and the AdSlot that reports on it and controls its playback. attachToView and
 * renderInGroup first pass the caller's views and params to the matching listener. Then, if a
 * player is set and its status is not -1, each reports one of two events chosen by
 * player.isLoaded() and calls markShown. attachToGroup converts its layout params before handing
 * them to renderInGroup. release is meant to be the last call, because it drops most references
 * and leaves trackingUrls null.
 */
package ad.item.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.agent.base.AdSlot;
import app.asset.secure.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdItem {

    public interface AdExtras {
    }

    public interface AdTag {
    }

    public interface ItemLayoutListener {
        /**
         * Receives the holder to fill, the views the caller wants to make clickable, and the
         * params for placing the ad inside a FrameLayout.
         */
        void onLayout(AdViewHolder viewHolder, List<View> clickableViews, FrameLayout.LayoutParams params);
    }

    public interface GroupLayoutListener {
        void onLayout(ViewGroup viewHolder, List<View> clickableViews, FrameLayout.LayoutParams params);
    }

    /**
     * 视频广告回调
     */
    public interface VideoAdListener {
        void onAdError(int errorCode, String errorMessage); //播放出错

        void onVideoLoad(); //视频加载完成

        void onVideoAdStartPlay(); //视频开始播放

        void onVideoAdComplete(); //视频播放完成

        void onVideoAdContinuePlay(); //视频继续播放

        void onVideoAdPaused(); //视频暂停播放
    }

    public String description;
    public String title;
    public String iconUrl;
    public String clickUrl;
    public String buttonText;
    public String subtitle;
    public Bitmap coverImage;
    public Bitmap thumbnail;
    /**
     * Starts as an empty list so VideoAdItem.addTrackingUrls can append to it without a null
     * check; release replaces it with null.
     */
    public List<String> trackingUrls = new ArrayList<>();
    public VideoAdListener videoListener;
    public AdTag tag;
    public AdExtras extras;
    public Object payload;
    /**
     * When this is null, attachToView and renderInGroup skip reporting and release skips stop and
     * destroy.
     */
    public AdSlot player;
    public ItemLayoutListener layoutListener;
    public GroupLayoutListener groupListener;
    public View adView;

    public AdItem() {
    }

    public AdItem(Context context, AdSlot adPlayer) {
        this.player = adPlayer;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public String getButtonText() {
        return buttonText;
    }

    public AdSlot getPlayer() {
        return player;
    }

    public void setTag(AdTag tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The listener runs before reporting, so the ad is laid out before the show event is sent;
     * with no listener set, the event is still reported.
     */
    public void attachToView(AdViewHolder viewHolder, List<View> clickableViews, FrameLayout.LayoutParams params) {
        if (layoutListener != null) {
            layoutListener.onLayout(viewHolder, clickableViews, params);
        }

        // a status of -1 skips the report
        if (player != null && player.getStatus() != -1) {
            // The event pair depends only on isLoaded, and markShown runs after either branch.
            if (player.isLoaded()) {
                player.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 69));
            } else {
                player.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 56));
            }
            player.markShown();
        }
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null or FrameLayout params are passed through as is, because casting null is allowed. Any
     * other type is wrapped in new FrameLayout params. The argument's static type is
     * ViewGroup.LayoutParams, so the copy constructor taking ViewGroup.LayoutParams is picked and
     * only width and height carry over. For example, a MarginLayoutParams with margins of 16
     * arrives with no margins.
     */
    public void attachToGroup(ViewGroup viewGroup, List<View> clickableViews, ViewGroup.LayoutParams params) {
        renderInGroup(viewGroup, clickableViews, params == null || params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(params));
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Stops the player first, then clears state, then destroys the player last; the player and
     * layoutListener references themselves are kept.
     */
    public void release() {
        if (player != null) {
            player.stop();
        }

        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 198));

        // The isRecycled check keeps a second release call from recycling the same bitmap again.
        // The thumbnail is only unreferenced, never recycled.
        if (coverImage != null && !coverImage.isRecycled()) {
            coverImage.recycle();
        }

        coverImage = null;
        thumbnail = null;

        if (payload != null) {
            payload = null;
        }

        // After this, getTrackingUrls returns null and addTrackingUrls throws a
        // NullPointerException.
        if (trackingUrls != null) {
            trackingUrls.clear();
            trackingUrls = null;
        }

        if (extras != null) {
            extras = null;
        }

        if (groupListener != null) {
            groupListener = null;
        }

        if (tag != null) {
            tag = null;
        }

        if (videoListener != null) {
            videoListener = null;
        }

        if (player != null) {
            player.destroy();
        }

        if (adView != null) {
            adView = null;
        }
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Bitmap coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Same flow as attachToView but uses groupListener, so an item with only a layoutListener set
     * draws nothing here and still reports.
     */
    public void renderInGroup(ViewGroup viewHolder, List<View> clickableViews, FrameLayout.LayoutParams params) {
        if (groupListener != null) {
            groupListener.onLayout(viewHolder, clickableViews, params);
        }

        // a status of -1 skips the report
        if (player != null && player.getStatus() != -1) {
            if (player.isLoaded()) {
                player.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 127));
            } else {
                player.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 60));
            }
            player.markShown();
        }
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
