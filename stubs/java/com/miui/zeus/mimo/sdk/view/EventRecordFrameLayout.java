/*
 * Stand-in for the ad network SDK's touch-recording frame (com.miui.zeus.mimo.sdk.view), as
 * EventRecordRelativeLayout.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.analytics.tracker.TouchInfo;

public class EventRecordFrameLayout extends FrameLayout {
    public TouchInfo touchInfo = new TouchInfo();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchInfo = EventRecordRelativeLayout.record(this, event, touchInfo);
        return super.dispatchTouchEvent(event);
    }

    public TouchInfo getViewEventInfo() {
        return touchInfo;
    }
}
