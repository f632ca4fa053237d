/*
 * Stand-in for the ad network's mediation SDK, whose servers are not here: every load answers with
 * one plain ad made from the request, a placeholder image from res with the placement id on it,
 * posted to the main thread as the SDK would; a tap on it is a click, its close button a close.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class StandInAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    /** The plain ad's view: the placeholder image, the placement id, and a close button. */
    public static FrameLayout createView(Context context, String placementId, View.OnClickListener onClick,
                                         View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(com.app.R.drawable.mediation_ad_placeholder);
        frame.addView(image, new FrameLayout.LayoutParams(-1, -1));
        TextView label = new TextView(context);
        label.setText(placementId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        frame.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        frame.setOnClickListener(onClick);
        close.setOnClickListener(onClose);
        return frame;
    }

    /** Shows the view in the container, or over the activity's content where there is none. */
    public static void show(Context context, ViewGroup container, View view) {
        if (container != null) {
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        } else if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
