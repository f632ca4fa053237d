/*
 * Shows anchorView as its own application window, centred horizontally at the bottom of its
 * activity's screen and lifted by 30dp, and removes it again. Callers build it with create(), then
 * call show() and hide(). Both resolve the activity from anchorView and stop with an error log if
 * the view is null, the activity is missing or dead, or no WindowManager is found. The shown flag
 * guards against adding or removing the view twice, and a positive autoHideDelayMs makes show()
 * schedule hide() on the main thread.
 */
package app.ad;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.runtime.internal.common.util.ActivityUtils;
import ad.util.AppContextHolder;
import ad.util.AppLogger;
import app.device.ids.DeviceInfo;

public class OverlayWindow {

    /**
     * Built once in the constructor and reused on every show(), so the width, height and y that
     * show() writes persist between calls.
     */
    public final WindowManager.LayoutParams layoutParams;

    public View anchorView;
    public long autoHideDelayMs;

    public WindowManager windowManager;

    public boolean shown;
    public int yOffset;

    public OverlayWindow() {
        layoutParams = createLayoutParams();
        // With Gravity.BOTTOM, layoutParams.y counts upward from the bottom edge, so this 30dp
        // value is the gap below the overlay.
        yOffset = DeviceInfo.dpToPx(AppContextHolder.getApplication(), 30f);
    }

    public static OverlayWindow create(View anchorView, long autoHideDelayMs) {
        OverlayWindow window = new OverlayWindow();
        window.anchorView = anchorView;
        window.autoHideDelayMs = autoHideDelayMs;
        return window;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.format = PixelFormat.TRANSLUCENT;
        // The window takes no key focus and lets touches outside its bounds reach the activity
        // underneath, so the page below stays usable.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // 屏幕底部水平居中
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }

    public final WindowManager getWindowManager(Activity activity) {
        // Cached from the first activity passed in; later calls return that same instance whatever
        // activity they receive.
        if (windowManager == null)
            windowManager = (WindowManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},134));
        return windowManager;
    }


    public void show() {
        if (anchorView == null) {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{},100), HexDecryptUtils.decrypt(new byte[]{},30));
            return;
        }
        Activity activity = ActivityUtils.getActivityFromView(anchorView);
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{},214), HexDecryptUtils.decrypt(new byte[]{},56));
            return;
        }
        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{},47), Base64DecryptUtils.decrypt(new byte[]{},87));
            return;
        }
        if (!shown) {
            try {

                // 通过anchorView获取宽高
                ViewGroup.LayoutParams anchorLayoutParams = anchorView.getLayoutParams();
                if (anchorLayoutParams != null) {
                    // The anchor's own layout size is copied, so values such as MATCH_PARENT (-1)
                    // or WRAP_CONTENT (-2) pass through unchanged; with no layout params the
                    // earlier values stay.
                    layoutParams.width = anchorLayoutParams.width;
                    layoutParams.height = anchorLayoutParams.height;
                }
                // 距屏幕底部的偏移
                layoutParams.y = yOffset;
                // addView throws if the view already has a parent; the exception is logged and
                // shown stays false.
                wm.addView(anchorView, layoutParams);
                shown = true;
            } catch (Exception e) {
                AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{},143), HexDecryptUtils.decrypt(new byte[]{},186), e);
            }
        }
        // This runs on every show() call, even when the view was already shown, so each call
        // schedules its own hide().
        if (autoHideDelayMs > 0) {
            // 展示时长到期后自动移除
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, autoHideDelayMs);
        }
    }

    public void hide() {
        if (anchorView == null) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{},18), Base64DecryptUtils.decrypt(new byte[]{},84));
            return;
        }
        Activity activity = ActivityUtils.getActivityFromView(anchorView);
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{},219), HexDecryptUtils.decrypt(new byte[]{},204));
            return;
        }
        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{},88), HexDecryptUtils.decrypt(new byte[]{},53));
            return;
        }
        // shown stays true if removeView throws, so a later hide() will try again.
        if (shown) {
            try {
                wm.removeView(anchorView);
                shown = false;
            } catch (Exception e) {
                AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{},190), HexDecryptUtils.decrypt(new byte[]{},221), e);
            }
        }
    }


}
