/*
 * Checks BitmapBlur.stackBlur on small ARGB_8888 bitmaps. A red/blue split image must blur into a
 * new bitmap of the same size: the source is left unchanged, alpha stays 0xff, green stays 0, and
 * the two halves mix so that each mirrors the other. A flat half-transparent image must come back
 * pixel for pixel the same, and null input gives null.
 */
package ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapBlurTest {

    /**
     * Sixty columns let the far left column lie beyond the blur radius from the seam at x = 30.
     */
    private static final int W = 60;
    private static final int H = 8;

    @Test
    public void blursAnEdgeOnACopyAndKeepsAlpha() {
        Bitmap source = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                source.setPixel(x, y, x < W / 2 ? Color.RED : Color.BLUE);
            }
        }

        Bitmap blurred = BitmapBlur.stackBlur(source);

        // The result is a new bitmap, and the source still has its red pixel next to the seam.
        assertNotSame(source, blurred);
        assertEquals(Color.RED, source.getPixel(W / 2 - 1, 0));
        assertEquals(W, blurred.getWidth());
        assertEquals(H, blurred.getHeight());
        // the radius (25) reaches no blue from the far left column: it stays pure red
        assertEquals(Color.RED, blurred.getPixel(0, H / 2));
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int p = blurred.getPixel(x, y);
                int mirror = blurred.getPixel(W - 1 - x, H - 1 - y);
                assertEquals(0xff, Color.alpha(p));
                assertEquals(0, Color.green(p));
                // the two halves blur into each other symmetrically
                assertEquals(Color.red(p), Color.blue(mirror), 1);
            }
        }
        int left = blurred.getPixel(W / 2 - 1, H / 2);
        int right = blurred.getPixel(W / 2, H / 2);
        // The columns on either side of the seam each keep their own color as the larger part,
        // with some of the other color mixed in.
        assertTrue(Color.red(left) > Color.blue(left) && Color.blue(left) > 0);
        assertTrue(Color.blue(right) > Color.red(right) && Color.red(right) > 0);
    }

    @Test
    public void leavesAFlatImageAsItIsAndTakesNoBitmap() {
        // A half-transparent color checks that a uniform image, alpha included, comes out
        // unchanged.
        int color = Color.argb(0x80, 10, 200, 30);
        Bitmap flat = Bitmap.createBitmap(3, 40, Bitmap.Config.ARGB_8888);
        flat.eraseColor(color);

        Bitmap blurred = BitmapBlur.stackBlur(flat);

        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 3; x++) {
                assertEquals(color, blurred.getPixel(x, y));
            }
        }
        assertNull(BitmapBlur.stackBlur(null));
    }
}
