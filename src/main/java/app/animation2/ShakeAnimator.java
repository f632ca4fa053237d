package app.animation2;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Moves a view property back and forth with a decaying amplitude.
 */
public class ShakeAnimator extends AnimatorBuilder {
    @Override
    public void applyTo(View mView) {

        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(mView, HexDecryptUtils.decrypt(new byte[]{},220) , 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f)
        );
    }
}
