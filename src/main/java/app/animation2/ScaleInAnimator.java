/*
 * Animates two float properties of a view from 0 to 1 together, looping forever with restart every
 * 1250 ms. A piecewise-linear interpolator shapes each cycle: it holds a constant for the first
 * 24%, then moves through segments that overshoot past 1 and settle back. The reverse flag changes
 * only the first two segments.
 */
package app.animation2;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ScaleInAnimator extends AnimatorBuilder {
    public boolean reverse;
    public ScaleInAnimator(boolean reverse){
        this.reverse=reverse;
        // These values reach the animators only when start runs.
        setDuration(1250);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void applyTo(View mView) {
        // Both animators run from 0 to 1, so each animated value equals the interpolator's output,
        // and outputs above 1 overshoot the end value.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(mView, HexDecryptUtils.decrypt(new byte[]{},248) ,0f, 1f),
                ObjectAnimator.ofFloat(mView, Base64DecryptUtils.decrypt(new byte[]{},83), 0f, 1f)

        );


        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float fraction) {
                double num=fraction;
                // Piecewise curve: hold, grow, then overshoot and settle back
                if (num<0.24) {
                    // Before 24% of a cycle the value is held at 0 in reverse mode and at 1
                    // otherwise.
                    return reverse ? 0f : 1f;
                }else if (0.24<=num&&num<0.24 * 2){
                    float mu=0.24f;
                    // In reverse mode it climbs from 0 at 0.24 to about 1.1 at 0.48 (4.583 ×
                    // 0.24); otherwise it rises from 1 to about 1.01.
                    float v= reverse ? 4.583f*(fraction-mu) :1f+0.042f*(fraction-mu);
                    return v;
                }else if (num>=0.48&&fraction<0.664f){
                    float mu=0.48f;
                    // Falls from 1.1 at 0.48 to about 0.93 at 0.664 (1.1 − 0.924 × 0.184).
                    float v= 1.1f+0.924f*(mu-fraction);
                    return v;
                }else if (fraction>=0.664f&&fraction<0.8f){
                    float mu=0.664f;
                    float v= reverse ? 0.93f+0.81f*(fraction-mu) :0.93f+0.81f*(fraction-mu);
                    return v;
                }else if (fraction>=0.8f&&fraction<0.88f){
                    float mu=0.8f;
                    // Drops from 1.04 at 0.8 to about 0.955 at 0.88.
                    float v= 1.04f+1.06f*(mu-fraction);
                    return v;
                }else if (fraction>=0.85f&&fraction<=1f){
                    float mu=0.85f;
                    // Reached only from 0.88, since the branch above takes lower fractions; at 1
                    // it gives 0.955 + 0.3 × 0.15 = 1.0.
                    float v= 0.955f+0.3f*(fraction-mu);
                    return v;
                }
                // Only fractions outside 0 to 1 reach here, and they pass through unchanged.
                return fraction;
            }
        });

    }
}
