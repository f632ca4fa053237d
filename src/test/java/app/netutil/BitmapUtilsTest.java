/*
 * Checks dpToPx at hdpi, where density is 1.5: 10 dp gives 15 px, 3 dp gives 4.5 px rounded to 5,
 * and 0 dp stays 0.
 */
package app.netutil;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void convertsDpToPixelsAtTheScreenDensityRounded() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(15, BitmapUtils.dpToPx(context, 10));
        assertEquals(5, BitmapUtils.dpToPx(context, 3));
        assertEquals(0, BitmapUtils.dpToPx(context, 0));
    }
}
