/*
 * Stand-in for a rounded-image view library (com.nnkqtr): an ImageView that clips its drawing to a
 * rectangle with rounded corners of the given radius.
 */
package com.nnkqtr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    public int radius;
    public final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
