package ad.player;

import android.content.Context;

/**
 * app.ad.player.VideoAdPlayer under the names the reward templates use: bindViews for initViews,
 * onOrientationChanged for setScreenOrientation.
 */
public abstract class VideoAdPlayer extends app.ad.player.VideoAdPlayer {
    public VideoAdPlayer(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        bindViews(context);
    }

    public abstract void bindViews(Context context);

    @Override
    public void setScreenOrientation(int screenOrientation) {
        onOrientationChanged(screenOrientation);
    }

    public void onOrientationChanged(int orientation) {
        super.setScreenOrientation(orientation);
    }
}
