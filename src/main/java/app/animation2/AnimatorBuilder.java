/*
 * Builds and runs view animations on one AnimatorSet per instance. A subclass's applyTo adds
 * animators for a view, and animate resets the view's alpha and transform before calling it. start
 * then copies the stored repeat count and mode into each ValueAnimator child and the duration onto
 * the set before starting it. The duration and repeat setters only record values, so they take
 * effect at the next start, while setInterpolator2 writes straight to the set.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.Collection;

/**
 * Implement to create more animations.
 */
public abstract class AnimatorBuilder {
    /**
     * Created in the instance initializer, so it is non-null before any constructor body runs,
     * including subclass constructors.
     */
    public AnimatorSet animatorSet;
    /**
     * Milliseconds; applied to the whole set in start.
     */
    public long duration = 1000;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;

    {
        animatorSet = new AnimatorSet();
    }

    public abstract void applyTo(View mView);

    public void start( ) {


        // Repeat settings exist only on ValueAnimator, so each child of that type gets them one by
        // one.
        Collection<Animator> animators = animatorSet.getChildAnimations();
        for (Animator animator:animators) {
            if (animator instanceof  ValueAnimator){
                ValueAnimator valueAnimator=(ValueAnimator)animator;
                valueAnimator.setRepeatCount(repeatCount);
                valueAnimator.setRepeatMode(repeatMode);
            }
        }


        // A duration set on the AnimatorSet replaces each child's own duration.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * 播放自己的动画
     * @param mView
     */
    public  AnimatorBuilder animate(View mView) {
        // Resetting first makes the new animators start from alpha 1, scale 1 and no translation
        // or rotation.
        resetView(mView);
        applyTo(mView);
        return this;
    }



    /**
     * Gives access to the animator set so the animation can be edited.
     *
     * @return the animatorSet.
     */
    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public AnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorBuilder setRepeatCount(final int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public AnimatorBuilder setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public AnimatorBuilder setInterpolator2(Interpolator interpolator){
        animatorSet.setInterpolator(interpolator);
        return this;
    }


    /**
     * A null view is ignored.
     */
    public void resetView(View mView) {
        if (mView != null) {
            mView.setAlpha(1);
            mView.setScaleX(1);
            mView.setScaleY(1);
            mView.setTranslationX(0.0f);
            mView.setTranslationY(0.0f);
            mView.setRotation(0.0f);
            mView.setRotationY(0.0f);
            mView.setRotationX(0.0f);
        }
    }
}
