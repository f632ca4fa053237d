/*
 * Builds the views for showing one VideoAdItem. setAdHost picks the media view and hands it with
 * the title to the host's container, and getBottomView stacks the non-empty texts as white lines.
 * release detaches only the view that setAdHost chose, so it does nothing before that call.
 */
package app.sdk.ad.item.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.agent.base.AdHost;
import ad.item.view.VideoAdItem;

/**
 * Presents a full-screen video ad item: its media (the item's own ad view, else its cover image)
 * goes to the host's container, its title, text and button make the bottom view.
 */
public class LaunchStats {
    public final Activity activity;
    public final VideoAdItem item;
    public View mediaView;

    public LaunchStats(Activity activity, VideoAdItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void setAdHost(AdHost host) {
        // Without an item nothing is shown and mediaView stays null.
        if (item == null) {
            return;
        }
        if (item.getAdView() != null) {
            mediaView = item.getAdView();
        } else {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(item.getCoverImage());
            mediaView = image;
        }
        // A view can have only one parent, and the item's own ad view may still sit in an earlier
        // container; adding it there again would throw.
        if (mediaView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        host.showInContainer(mediaView, item.getTitle());
    }

    public View getBottomView() {
        LinearLayout bottom = new LinearLayout(activity);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        // Null or empty texts are skipped, so an item with only a title gives a single line.
        for (String text : new String[]{item.getTitle(), item.getDescription(), item.getButtonText()}) {
            if (text != null && !text.isEmpty()) {
                TextView line = new TextView(activity);
                line.setText(text);
                line.setTextColor(Color.WHITE);
                bottom.addView(line);
            }
        }
        return bottom;
    }

    public void release() {
        if (mediaView != null && mediaView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        // Cleared so that a second release does nothing.
        mediaView = null;
    }
}
