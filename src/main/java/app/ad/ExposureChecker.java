/*
 * Decides when an ad view counts as shown: the view must stay at least half visible in height for
 * checkInterval. The caller posts the checker once on the given Handler. While waiting, run()
 * reposts itself every tenth of TimeUtils.ONE_SECOND_MS and resets firstVisibleTime whenever
 * visibility breaks. On success it stops, sets exposed and calls the listener once.
 */
package app.ad;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import ad.util.TimeUtils;

public class ExposureChecker implements Runnable {

    public interface OnAdShowListener {
        void onAdShow();
    }

    // 持续满足曝光条件所需的时长，单位：毫秒
    public final int checkInterval = TimeUtils.ONE_SECOND_MS / 2;

    // View第一次满足曝光条件的时间点
    public long firstVisibleTime = 0L;
    // 是否曝光
    public boolean exposed = false;

    public Handler handler;
    public OnAdShowListener listener;
    public View view;

    public ExposureChecker(Handler handler, View view, OnAdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    /**
     * On older API levels a window token is present only while the view is attached, so it serves
     * as the attachment test.
     */
    public final boolean isAttachedToWindow(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    public final boolean isViewVisible(View view, double percent) {
        if (view == null) return false;
        // 窗口不可见或未附着时直接返回false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) return false;
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isAttachedToWindow(view)) return false;
        }

        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen; otherwise the
        // rect holds the visible part in screen coordinates.
        if(!view.getGlobalVisibleRect(rect)) return false;
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        if(height <= 0 || width <= 0) return false;

        // 可见高度不低于测量高度的percent
        return rect.bottom - rect.top >= height * percent;
    }

    @Override
    public void run() {

        // 已曝光过，直接返回
        if (exposed) {
            return;
        }

        // 没有要检查的View时，清空判定起点
        if (view == null) {
            firstVisibleTime = 0L;
            return;
        }

        // 曝光条件：可见高度大于等于50%，并持续checkInterval

        // 当前广告View满足曝光条件
        if (isViewVisible(view, 0.5)) {
            long now = System.currentTimeMillis();
            // 第一次满足条件，设定判定起点
            if (firstVisibleTime == 0L) {
                firstVisibleTime = now;
            }
            // 满足条件的持续时长超过判定范围，则表示曝光成功
            if (TimeUtils.isExpired(firstVisibleTime, checkInterval)) {
                // 移除判定器
                handler.removeCallbacks(this);
                // 标记曝光成功
                exposed = true;
                // 回调通知外层
                notifyAdShow();
            } else {
                // 在判定时长范围内，已满足条件，间隔一段时间后再进行判定
                handler.postDelayed(this, TimeUtils.ONE_SECOND_MS / 10);
            }
        } else {
            // 还没开始判定，或者判定过程中断，则清空判定时间
            handler.postDelayed(this, TimeUtils.ONE_SECOND_MS / 10);
            firstVisibleTime = 0L;
            exposed = false;
        }
    }
}
