/*
 * Callback contract for drawing a bitmap on a canvas with a paint and for receiving a bounds
 * rectangle.
 */
package app.render.callback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface BitmapRenderer {
    void draw(Canvas canvas, Paint paint, Bitmap bitmap);
    void setBounds(Rect rect);
}
