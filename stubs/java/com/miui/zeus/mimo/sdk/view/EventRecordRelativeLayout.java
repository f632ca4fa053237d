/*
 * Stand-in for the ad network SDK's touch-recording layout (com.miui.zeus.mimo.sdk.view): keeps the
 * last tap on it (down and up points, its size, the up point on screen) for the click event.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.analytics.tracker.TouchInfo;

public class EventRecordRelativeLayout extends RelativeLayout {
    public TouchInfo touchInfo = new TouchInfo();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchInfo = record(this, event, touchInfo);
        return super.dispatchTouchEvent(event);
    }

    public TouchInfo getViewEventInfo() {
        return touchInfo;
    }

    static TouchInfo record(View view, MotionEvent event, TouchInfo info) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            info = new TouchInfo();
            info.downX = (int) event.getX();
            info.downY = (int) event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            info.upX = (int) event.getX();
            info.upY = (int) event.getY();
            info.width = view.getWidth();
            info.height = view.getHeight();
            info.rawWidth = (int) event.getRawX();
            info.rawHeight = (int) event.getRawY();
        }
        return info;
    }
}
