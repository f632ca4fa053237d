package app.ui.toast;

import android.content.Context;

/** Issue 8 writes this class; this copy stands only until its version lands and replaces it. */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
