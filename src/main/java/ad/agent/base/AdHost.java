package ad.agent.base;

import android.app.Activity;
import android.view.View;

/**
 * Where an ad's view goes: the activity it shows on, and the container tagged by the caller that
 * takes the view.
 */
public interface AdHost {
    Activity getActivity();

    void showInContainer(View view, String tag);
}
