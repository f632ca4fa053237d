package sdk.click;

import android.view.View;

/**
 * Binds a click listener to a view that may be absent.
 */
public class ClickHelper {
    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
