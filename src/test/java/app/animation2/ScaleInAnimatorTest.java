/*
 * Robolectric tests of `ScaleInAnimator`. `animate(view)` first resets the view's alpha, scale,
 * translation and rotation, then returns an `AnimatorBuilder` whose `AnimatorSet` runs the effect.
 * With `true`, the set's interpolator grows the view from zero, overshoots and settles at full
 * size; with `false`, it starts at full size. Either way the effect is a 1250 ms repeating pulse.
 */
package app.animation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleInAnimatorTest {

    @Test
    public void pulsesAResetViewForeverEvery1250Ms() {
        View button = new View(RuntimeEnvironment.getApplication());
        // These values are set away from their defaults so the assertions below show that
        // `animate` puts each one back.
        button.setAlpha(0.3f);
        button.setScaleX(2f);
        button.setTranslationY(7f);
        button.setRotation(45f);

        AnimatorBuilder pulse = new ScaleInAnimator(true).animate(button);
        assertEquals(1f, button.getAlpha(), 0f);
        assertEquals(1f, button.getScaleX(), 0f);
        assertEquals(0f, button.getTranslationY(), 0f);
        assertEquals(0f, button.getRotation(), 0f);

        pulse.start();
        assertTrue(pulse.isRunning());
        // The set's duration matches each of its two children's 1250 ms.
        assertEquals(1250, pulse.getAnimatorSet().getDuration());
        assertEquals(2, pulse.getAnimatorSet().getChildAnimations().size());
        for (Animator child : pulse.getAnimatorSet().getChildAnimations()) {
            assertEquals(1250, child.getDuration());
            // Robolectric plays INFINITE once; it keeps the count that was asked for
            assertEquals(ValueAnimator.INFINITE, shadowOf((ValueAnimator) child).getActualRepeatCount());
            // `RESTART` makes each repeat jump back to the start value instead of playing in
            // reverse.
            assertEquals(ValueAnimator.RESTART, ((ValueAnimator) child).getRepeatMode());
        }
        // The repeat is infinite, so the pulse ends only when it is cancelled.
        pulse.cancel();
        assertFalse(pulse.isRunning());
    }

    @Test
    public void growsFromNothingOvershootsAndSettlesAtFullSize() {
        View button = new View(RuntimeEnvironment.getApplication());
        // The tolerance of 1e-2 lets sampled points match the curve approximately. For example, at
        // fraction 0.48 the value is about 1.1, above full size.
        TimeInterpolator in = new ScaleInAnimator(true).animate(button).getAnimatorSet().getInterpolator();
        assertEquals(0f, in.getInterpolation(0.1f), 1e-3f);   // holds hidden
        assertEquals(0.55f, in.getInterpolation(0.36f), 1e-2f); // grows
        assertEquals(1.1f, in.getInterpolation(0.48f), 1e-2f);  // overshoots
        assertEquals(0.93f, in.getInterpolation(0.664f), 1e-2f); // dips
        assertEquals(1.04f, in.getInterpolation(0.8f), 1e-2f);
        assertEquals(1f, in.getInterpolation(1f), 1e-3f);       // settles at full size

        // Built with `false`, the interpolator already gives 1 at fraction 0.1, so the view never
        // starts hidden.
        TimeInterpolator pulse = new ScaleInAnimator(false).animate(button).getAnimatorSet().getInterpolator();
        assertEquals(1f, pulse.getInterpolation(0.1f), 1e-3f);  // starts at full size
        assertEquals(1f, pulse.getInterpolation(1f), 1e-3f);
    }
}
