/*
 * Robolectric tests of AspectRatioFrameLayout. Each test builds the view from an attribute set
 * with an optional ratio and screen orientation, measures it under given parent specs, and checks
 * which side the ratio derives. With orientation 1 the height comes from the width, and with
 * orientation 0 or no orientation attribute the width comes from the height. Without a ratio, the
 * parent's specs decide both sides.
 */
package com.app;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioFrameLayoutTest {

    /**
     * Builds the view through its attribute-set constructor, the same path layout inflation takes.
     * A null argument leaves that attribute out, so the view's own default applies.
     */
    private static AspectRatioFrameLayout inflate(String ratio, String screenOrientation) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        if (ratio != null) {
            builder.addAttribute(R.attr.ratio, ratio);
        }
        if (screenOrientation != null) {
            builder.addAttribute(R.attr.screenOrientation, screenOrientation);
        }
        AttributeSet attrs = builder.build();
        return new AspectRatioFrameLayout(RuntimeEnvironment.getApplication(), attrs);
    }

    @Test
    public void layoutFromXmlTakesItsHeightFromTheWidth() {
        AspectRatioFrameLayout layout = inflate("2.0", "1");

        // The width is exact at 400 and the height may be at most 1000. With ratio 2.0 and
        // orientation 1, the height is derived as 400 / 2.0 = 200, and the width stays 400.
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));

        assertEquals(2.0f, layout.getRatio(), 0f);
        assertEquals(400, layout.getMeasuredWidth());
        assertEquals(200, layout.getMeasuredHeight());
    }

    @Test
    public void widthFollowsTheHeightByDefaultAndNothingChangesWithoutARatio() {
        int atMostWidth = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        int exactHeight = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);

        // no screenOrientation attribute: orientation 0, width = height * ratio
        AspectRatioFrameLayout byHeight = inflate("1.5", null);
        byHeight.measure(atMostWidth, exactHeight);
        // The height is exact at 300, so the width is derived as 300 * 1.5 = 450, which fits under
        // the AT_MOST bound of 1000.
        assertEquals(450, byHeight.getMeasuredWidth());
        assertEquals(300, byHeight.getMeasuredHeight());

        // no ratio: the parent's specs stand (an empty frame under AT_MOST is 0 wide)
        AspectRatioFrameLayout noRatio = inflate(null, "0");
        noRatio.measure(atMostWidth, exactHeight);
        assertEquals(0, noRatio.getMeasuredWidth());
        assertEquals(300, noRatio.getMeasuredHeight());
    }
}
