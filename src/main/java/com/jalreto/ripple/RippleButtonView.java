/*
 * Draws a pill-shaped button with a centered bold label, two ripple shapes that pulse out from
 * behind it and three dots that move and fade on top of it, all built in code. The sizes are not
 * known until measurement, so onMeasure waits for an exact width and height and then computes the
 * button size once. It then calls startAnimations, which sizes every child and starts the animator
 * sets. Each set is kept in animators, and onDetachedFromWindow cancels and clears them.
 */
package com.jalreto.ripple;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.nnkqtr.RoundedImageView;

import app.device.ids.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class RippleButtonView extends RelativeLayout {
    private RoundedImageView buttonCircle;
    private TextView buttonText;
    /**
     * Holds every AnimatorSet, the two ripple sets first and then the three dot sets;
     * startAnimations starts them all once the list is filled.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    /**
     * Set the first time both exact sizes are known, so the layout and the animations are created
     * only once; it is never reset, not even on detach.
     */
    private boolean laidOut;
    /**
     * Stays 0 until an EXACTLY width spec arrives, which keeps the animations from starting;
     * layoutDot also reads it.
     */
    private int measuredWidth;
    private ImageView rippleDot1;
    private ImageView rippleDot2;
    private ImageView rippleDot3;
    private RoundedImageView rippleRect1;
    private RoundedImageView rippleRect2;
    private int viewHeight;

    public RippleButtonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    public void setButtonColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        this.buttonCircle.setImageDrawable(colorDrawable);
    }

    public TextView getButtonView() {
        return this.buttonText;
    }

    /**
     * Both ripple shapes share one ColorDrawable, so they show the same color.
     */
    public void setRipplesColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        this.rippleRect1.setImageDrawable(colorDrawable);
        this.rippleRect2.setImageDrawable(colorDrawable);
    }

    public RippleButtonView(Context context) {
        this(context, null);
    }

    public RippleButtonView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Children are added in drawing order: ripples first so they sit behind buttonCircle, then the
     * label over the button, then the dots on top. Each keeps RelativeLayout's default
     * wrap-content params until startAnimations resizes it.
     */
    private void initViews() {
        this.rippleRect1 = new RoundedImageView(getContext());
        this.rippleRect2 = new RoundedImageView(getContext());
        this.buttonCircle = new RoundedImageView(getContext());
        this.buttonText = new TextView(getContext());
        this.rippleDot1 = new ImageView(getContext());
        this.rippleDot2 = new ImageView(getContext());
        this.rippleDot3 = new ImageView(getContext());
        addView(this.rippleRect1);
        addView(this.rippleRect2);
        addView(this.buttonCircle);
        addView(this.buttonText);
        addView(this.rippleDot1);
        addView(this.rippleDot2);
        addView(this.rippleDot3);
        this.buttonText.setBackgroundColor(Color.TRANSPARENT);
        this.buttonText.setId(2131296571);
        this.buttonText.setGravity(Gravity.CENTER);
        this.buttonText.setTypeface(Typeface.DEFAULT_BOLD);
        this.buttonText.setTextColor(Color.WHITE);
        this.buttonText.setTextSize((float) DeviceInfo.dp2px(getContext(), 9.0f));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinitely repeating sets once the view leaves the window, and swallows any
        // exception; laidOut stays true, so reattaching does not rebuild them.
        try {
            for (AnimatorSet animatorSet : this.animators) {
                animatorSet.cancel();
            }
            this.animators.clear();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY specs are recorded; an AT_MOST or UNSPECIFIED pass keeps the previous
        // value.
        if (widthMode == MeasureSpec.EXACTLY) {
            this.measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            this.viewHeight = heightSize;
        }
        // Lay out and start the animations once, as soon as both exact sizes are known
        if (!this.laidOut) {
            int width = this.measuredWidth;
            if (width > 0) {
                int height = this.viewHeight;
                if (height > 0) {
                    this.laidOut = true;
                    // The button is two thirds of the view height tall, and its width is the
                    // smaller of five times that height and four fifths of the view width.
                    // Example: a 500 x 150 view gives height 100, full width 500 and four fifths
                    // 400, so the button is 400 x 100.
                    int buttonHeight = (height * 2) / 3;
                    int fullWidth = buttonHeight * 5;
                    int buttonWidth = (width * 4) / 5;
                    if (fullWidth <= buttonWidth) {
                        buttonWidth = fullWidth;
                    }
                    startAnimations(buttonWidth, buttonHeight);
                }
            }
        }
    }

    private void startAnimations(int width, int height) {
        // The ripples get the button's size and center, so they stay hidden behind it and only
        // show as they scale beyond it. The second ripple starts 1000 ms later, half of its 2000
        // ms cycle, so the two alternate.
        layoutCircle(this.buttonCircle, width, height);
        layoutCircle(this.rippleRect1, width, height);
        this.animators.add(createRippleAnimator(this.rippleRect1, 0, width, height));
        layoutCircle(this.rippleRect2, width, height);
        this.animators.add(createRippleAnimator(this.rippleRect2, 1000, width, height));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonText.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.buttonText.setLayoutParams(layoutParams);
        this.rippleDot1.setImageResource(2131230824);
        this.rippleDot2.setImageResource(2131230824);
        this.rippleDot3.setImageResource(2131230824);
        layoutDot(this.rippleDot1, 0, width, height);
        layoutDot(this.rippleDot2, 400, width, height);
        layoutDot(this.rippleDot3, 800, width, height);
        for (AnimatorSet animatorSet : this.animators) {
            animatorSet.start();
        }
    }

    /**
     * Places a square dot, one fifth of the button height wide, against the right edge and
     * centered vertically, then adds its animator. With a 500 x 150 view and a 400 x 100 button,
     * the dot is 20 px and its right margin is (500 - 200) / 2 - 25 = 125. The travel distance is
     * 125 - 50 - margin, i.e. 75 px minus the dp2px result for 10.
     */
    private void layoutDot(final ImageView imageView, final long delay, int width, int height) {
        int margin = DeviceInfo.dp2px(getContext(), 10.0f);
        int dotSize = height / 5;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
        layoutParams.rightMargin = ((this.measuredWidth - (width / 2)) / 2) - (height / 4);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(layoutParams);
        this.animators.add(createDotAnimator(imageView, delay, (layoutParams.rightMargin - ((this.measuredWidth - width) / 2)) - margin));
    }

    private AnimatorSet createDotAnimator(View view, long delay, int distance) {
        AnimatorSet animatorSet = new AnimatorSet();
        float total = (float) distance;
        // Frames 0 to 34 each advance by 29/35 of a thirtieth of the distance. Example: a distance
        // of 30 gives tail 1 and a step of about 0.83, so frame 34 is about 28.2.
        float tail = total / 30.0f;
        float step = ((29.0f * tail) / 35.0f);
        float[] offsets = new float[40];
        for (int index = 0; index < 35; index++) {
            offsets[index] = ((float) index) * step;
        }
        // The last five frames cover the remaining tail of the distance
        float tailStep = tail / 5.0f;
        // Continuing the example, frames 35 to 39 are 29.2, 29.4, 29.6, 29.8 and 30, so the last
        // frame lands exactly on the distance.
        float tailStart = total - tail;
        int count = 1;
        for (int index = 35; index < 40; index++) {
            offsets[index] = tailStart + (((float) count) * tailStep);
            count++;
        }
        ObjectAnimator offsetAnimator = ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 152), offsets);
        float[] fadeValues = new float[40];
        // Fades in from 0 to 1 over frames 0 to 10 and holds 1 through frame 15. It then drops by
        // 1/24 per frame to 0 at frame 39, so each loop starts and ends invisible.
        fadeValues[0] = 0.0f;
        fadeValues[1] = 0.15f;
        fadeValues[2] = 0.2f;
        fadeValues[3] = 0.3f;
        fadeValues[4] = 0.4f;
        fadeValues[5] = 0.5f;
        fadeValues[6] = 0.6f;
        fadeValues[7] = 0.7f;
        fadeValues[8] = 0.8f;
        fadeValues[9] = 0.9f;
        fadeValues[10] = 1.0f;
        fadeValues[11] = 1.0f;
        fadeValues[12] = 1.0f;
        fadeValues[13] = 1.0f;
        fadeValues[14] = 1.0f;
        fadeValues[15] = 1.0f;
        fadeValues[16] = 0.9583334f;
        fadeValues[17] = 0.9166667f;
        fadeValues[18] = 0.875f;
        fadeValues[19] = 0.8333334f;
        fadeValues[20] = 0.7916667f;
        fadeValues[21] = 0.75f;
        fadeValues[22] = 0.7083334f;
        fadeValues[23] = 0.6666667f;
        fadeValues[24] = 0.625f;
        fadeValues[25] = 0.5833334f;
        fadeValues[26] = 0.5416667f;
        fadeValues[27] = 0.5f;
        fadeValues[28] = 0.45833334f;
        fadeValues[29] = 0.4166667f;
        fadeValues[30] = 0.375f;
        fadeValues[31] = 0.33333334f;
        fadeValues[32] = 0.2916667f;
        fadeValues[33] = 0.25f;
        fadeValues[34] = 0.20833334f;
        fadeValues[35] = 0.16666667f;
        fadeValues[36] = 0.125f;
        fadeValues[37] = 0.083333336f;
        fadeValues[38] = 0.041666668f;
        fadeValues[39] = 0.0f;
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 136), fadeValues);
        offsetAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration applies to both children, spreading the 40 keyframes evenly over 2000
        // ms; the start delay only holds back the first run.
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(offsetAnimator).with(fadeAnimator);
        return animatorSet;
    }

    /**
     * Each ripple scales on both axes from 1 to fill two thirds of the spare view height, fading
     * through 1, 0.7 and 0. Example: a view height of 150 and a 400 x 100 button give a growth of
     * 33, so width scales to 433 / 400 = 1.0825 (midpoint 1.055) and height to 1.33 (midpoint
     * 1.22).
     */
    private AnimatorSet createRippleAnimator(RoundedImageView roundedImageView, long delay, int width, int height) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The same pixel growth is added to both sides, so the wide button scales less
        // horizontally than vertically.
        int growth = ((this.viewHeight - height) * 2) / 3;
        float grownWidth = ((float) (width + growth)) * 1.0f;
        float widthScale = grownWidth / ((float) width);
        float grownHeight = ((float) (growth + height)) * 1.0f;
        float heightScale = grownHeight / ((float) height);
        ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(roundedImageView, HexDecryptUtils.decrypt(new byte[]{}, 31), 1.0f, (((widthScale - 1.0f) * 2.0f) / 3.0f) + 1.0f, widthScale);
        ObjectAnimator heightAnimator = ObjectAnimator.ofFloat(roundedImageView, Base64DecryptUtils.decrypt(new byte[]{}, 192), 1.0f, (((heightScale - 1.0f) * 2.0f) / 3.0f) + 1.0f, heightScale);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(roundedImageView, HexDecryptUtils.decrypt(new byte[]{}, 202), 1.0f, 0.7f, 0.0f);
        widthAnimator.setRepeatCount(ValueAnimator.INFINITE);
        heightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(widthAnimator).with(heightAnimator).with(fadeAnimator);
        return animatorSet;
    }

    private void layoutCircle(RoundedImageView roundedImageView, int width, int height) {
        // addView in initViews gave each child RelativeLayout.LayoutParams, so this cast holds.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roundedImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        roundedImageView.setLayoutParams(layoutParams);
        roundedImageView.setRadius(height / 2);
    }
}
