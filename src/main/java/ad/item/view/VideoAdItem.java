/*
 * Adds the setters that AdItem lacks, so creators of video ads can fill the shared fields. The
 * overridden getters return the same base fields unchanged.
 */
package ad.item.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.agent.base.AdSlot;

import java.util.List;

public class VideoAdItem extends AdItem {

    public VideoAdItem(Context context, AdSlot adPlayer) {
        super(context, adPlayer);
    }

    /**
     * The listener set here is the one renderInGroup, and through it attachToGroup, calls.
     */
    public void setGroupListener(GroupLayoutListener groupListener) {
        this.groupListener = groupListener;
    }

    /**
     * Returns the same AdSlot as getPlayer.
     */
    public AdSlot getAdPlayer() {
        return player;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Appends rather than replaces, keeping duplicates. A null argument, or a call after release
     * has nulled the list, throws a NullPointerException.
     */
    public void addTrackingUrls(List<String> trackingUrls) {
        this.trackingUrls.addAll(trackingUrls);
    }

    /**
     * The listener set here is the one attachToView calls.
     */
    public void setLayoutListener(ItemLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public VideoAdListener getVideoListener() {
        return videoListener;
    }
}
