/*
 * Gives a view a rounded-rectangle outline covering its full bounds, which the view can clip to.
 */
package ad.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded-rectangle outline over the view's bounds, for clipping.
 */
public class RoundedOutlineProvider extends ViewOutlineProvider {
    public final int radius;

    public RoundedOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Reads the size on each call, so the outline follows the view's current width and height
        // while the radius stays fixed.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
