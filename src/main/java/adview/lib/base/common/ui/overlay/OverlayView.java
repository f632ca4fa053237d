package adview.lib.base.common.ui.overlay;

import android.view.ViewGroup;

import lib.ads.core.ui.common.widget.ShownAdView;

/**
 * ShownAdView under the names the classic banner uses.
 */
public class OverlayView extends ShownAdView {
    public interface Callback extends OnShownListener {
    }

    public OverlayView(ViewGroup container) {
        super(container);
    }
}
