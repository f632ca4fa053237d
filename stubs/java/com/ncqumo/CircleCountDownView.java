/*
 * Stand-in for a countdown widget library (com.ncqumo) that no registry serves: a ring that empties
 * over the time length, with the seconds left in its middle.
 */
package com.ncqumo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleCountDownView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int timeLength = 1000;
    public int seconds;
    public float left = 1f;

    public CircleCountDownView(Context context) {
        super(context);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeLength(int millis) {
        timeLength = millis;
    }

    public void startCountDown(final int seconds) {
        this.seconds = seconds;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(timeLength);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            left = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public int getSecondsLeft() {
        return (int) Math.ceil(left * seconds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawOval(ring, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(ring, -90, 360 * left, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(getSecondsLeft()), getWidth() / 2f, getHeight() / 2f + getHeight() / 9f, paint);
    }
}
