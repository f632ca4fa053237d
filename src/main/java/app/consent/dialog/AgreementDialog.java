package app.consent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * The consent screen's dialog: its layout in the style, sized in dp (a negative size wraps the
 * content).
 */
public class AgreementDialog extends Dialog {
    public AgreementDialog(Context context, float widthDp, float heightDp, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            float density = context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = widthDp < 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (widthDp * density);
            params.height = heightDp < 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (heightDp * density);
            window.setAttributes(params);
        }
    }
}
