/*
 * Frame layout that can force one measured dimension from the other using a float ratio before
 * normal FrameLayout measuring. The ratio and mode come from XML attributes or the setters. The
 * mode picks which dimension is derived, and a zero ratio leaves both specs unchanged.
 */
package com.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    private float ratio = 0.0F;
    /**
     * -1 when built without attributes, so onMeasure applies neither branch until
     * setScreenOrientation is called; the XML constructor defaults it to 0.
     */
    private int screenOrientation = -1;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Indexes read from xta follow this array's order: index 0 is the ratio and index 1 is the
        // mode.
        int[] attrsAry = new int[]{2130968976, // ratio
                2130969229}; // screenOrientation, default = 0
        TypedArray xta = context.obtainStyledAttributes(attrs, attrsAry);
        ratio = xta.getFloat(0, 0.0F);
        screenOrientation = xta.getInt(1, 0);
        xta.recycle();
    }

    public float getRatio() {
        return this.ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0: width = height * ratio; 1: height = width / ratio
        if (screenOrientation == 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: ratio 1.5 and height size 400 give an EXACTLY width of 600; the int cast
            // truncates any fraction.
            if (ratio != 0.0F) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (ratio * size), View.MeasureSpec.EXACTLY);
            }
        } else {
            if (screenOrientation == 1) {
                int size = View.MeasureSpec.getSize(widthMeasureSpec);
                if (ratio != 0.0F) {
                    // Example: width 600 with ratio 1.5 gives an EXACTLY height of 400; the zero
                    // check above avoids dividing by zero.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (size / ratio), View.MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        // Only stored; the new value is used at the next measure pass.
        this.ratio = ratio;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
