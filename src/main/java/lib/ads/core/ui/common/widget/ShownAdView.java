package lib.ads.core.ui.common.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view put into an ad's container: it tells its listener when the container's window is
 * shown (onResume) and hidden or left (onPause), so that the exposure check runs only while visible.
 */
public class ShownAdView extends View {
    public interface OnShownListener {
        void onPause();

        void onResume();
    }

    public OnShownListener listener;

    public ShownAdView(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            if (visibility == VISIBLE) {
                listener.onResume();
            } else {
                listener.onPause();
            }
        }
    }
}
