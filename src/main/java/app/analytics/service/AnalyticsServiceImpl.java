/*
 * Exposes two service calls that only forward to the shared AppRouter instance, showing its dialog
 * or passing on the tracking flag.
 */
package app.analytics.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.AnalyticsService;
import app.splash.router.AppRouter;

@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsService {
    @Override
    public void initAnalytics() {
        // The dialog is shown only on API level 17 or higher; on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AppRouter.getInstance().showDialog();
        }
    }

    @Override
    public void setTrackingEnabled(boolean trackingEnabled) {
        // The flag goes straight to requestCheck; nothing is stored here.
        AppRouter.getInstance().requestCheck(trackingEnabled);
    }
}
