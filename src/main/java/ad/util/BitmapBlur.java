/*
 * Produces a blurred copy of a bitmap using a stack blur with a fixed radius of 25, leaving the
 * input bitmap untouched. stackBlur copies the pixels out and runs a horizontal pass that stores
 * each row's blurred red, green and blue values in separate arrays. A vertical pass then reads
 * those arrays and writes the result back into the pixel array, keeping each pixel's original
 * alpha. Both passes share a circular stack of 51 RGB slots and running weighted sums, so each
 * output pixel costs the same work whatever the radius.
 */
package ad.util;

import android.graphics.Bitmap;

public class BitmapBlur {


    public static Bitmap stackBlur(Bitmap sentBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        // A mutable copy is modified and returned, so setPixels at the end never touches the
        // caller's bitmap.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int wh = w * h;
        int[] pix = new int[wh];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];

        // A radius of 25 gives div = 51 stack slots. A neighbour at distance d weighs radius+1-d,
        // so the weights run 1..26..1 and sum to 26*26 = 676.
        int radius = 25;
        int div = radius * 2 + 1;
        int p;
        int i, x, y;

        int rsum, gsum, bsum;
        int[] vmin = new int[Math.max(w, h)];

        // 计算好每种情况。
        int divsumLength = (radius + 1) * (radius + 1);
        // Lookup table that divides a weighted sum by 676. The largest sum for one channel is
        // 255*676, so 256*676 entries cover every index; for example divsum[676*128 + 10] is 128.
        int[] divsum = new int[256 * divsumLength];

        for (i = 0; i < 256 * divsumLength; i++) {

            divsum[i] = i / divsumLength;
        }

        int[][] stack3 = new int[div][3];

        int yw = 0;
        int yi = 0;

        int[] sir;
        int rbs;

        int asumR, asumG, asumB;

        int routsumR;
        int goutsumG;
        int boutsumB;

        // horizontal pass: blur every row into r, g, b
        for (y = 0; y < h; y++) {
            // Primes the window for x = 0: Math.max(i, 0) repeats the leftmost pixel for negative
            // offsets and wm clamps on the right. The "out" sums collect the left half including
            // the centre, and the asum sums collect the right half.
            rsum = gsum = bsum = asumR = asumG = asumB = routsumR = goutsumG = boutsumB = 0;
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack3[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = radius + 1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    asumR += sir[0];
                    asumG += sir[1];
                    asumB += sir[2];
                } else {
                    routsumR += sir[0];
                    goutsumG += sir[1];
                    boutsumB += sir[2];
                }
            }
            // The stack pointer starts at the centre slot. Slot (stackpointer - radius) mod div
            // then always holds the oldest entry, which is the one leaving the window as x
            // advances.
            int stackpointer = radius;

            for (x = 0; x < w; x++) {

                r[yi] = divsum[rsum];
                g[yi] = divsum[gsum];
                b[yi] = divsum[bsum];

                // Subtracting the outgoing total removes one weight step from every left-side
                // pixel. The oldest slot is then reused for the pixel entering at x+radius+1,
                // clamped to the last column, and that pixel joins the incoming sum added to rsum.
                rsum -= routsumR;
                gsum -= goutsumG;
                bsum -= boutsumB;

                sir = stack3[(stackpointer - radius + div) % div];

                routsumR -= sir[0];
                goutsumG -= sir[1];
                boutsumB -= sir[2];

                if (y == 0) {
                    // The entering column depends only on x, so it is computed on the first row
                    // and reused for every later row.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                asumR += sir[0];
                asumG += sir[1];
                asumB += sir[2];

                rsum += asumR;
                gsum += asumG;
                bsum += asumB;

                // After advancing, the new centre pixel moves from the incoming half to the
                // outgoing half, which is why it is added to one set of sums and subtracted from
                // the other.
                stackpointer = (stackpointer + 1) % div;

                sir = stack3[stackpointer % div];
                routsumR += sir[0];
                goutsumG += sir[1];
                boutsumB += sir[2];
                asumR -= sir[0];
                asumG -= sir[1];
                asumB -= sir[2];

                yi++;
            }
            yw += w;
        }
        // vertical pass: blur every column back into pix, keeping alpha
        for (x = 0; x < w; x++) {

            rsum = gsum = bsum = asumR = asumG = asumB = routsumR = goutsumG = boutsumB = 0;
            // yp starts radius rows above the top, and Math.max(0, yp) repeats the top row for
            // those offsets. yp stops advancing once i reaches hm, so when h is 10 the lower part
            // of the window repeats row 9.
            int yp = -radius * w;

            for (i = -radius; i <= radius; i++) {

                yi = Math.max(0, yp) + x;

                sir = stack3[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = radius + 1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    asumR += sir[0];
                    asumG += sir[1];
                    asumB += sir[2];
                } else {
                    routsumR += sir[0];
                    goutsumG += sir[1];
                    boutsumB += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;

            int stackpointer = radius;

            for (y = 0; y < h; y++) {

                // Keeps the original alpha bits and replaces the RGB with averages down the column
                // of the horizontally blurred values.
                pix[yi] = (0xff000000 & pix[yi]) | (divsum[rsum] << 16) | (divsum[gsum] << 8) | divsum[bsum];

                rsum -= routsumR;
                gsum -= goutsumG;
                bsum -= boutsumB;

                sir = stack3[(stackpointer - radius + div) % div];

                routsumR -= sir[0];
                goutsumG -= sir[1];
                boutsumB -= sir[2];
                if (x == 0) {
                    // Stored as a row offset already multiplied by w, so x + vmin[y] indexes r, g
                    // and b directly. It is filled only while x is 0 and overwrites the column
                    // indices left by the horizontal pass.
                    vmin[y] = Math.min(y + radius + 1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                asumR += sir[0];
                asumG += sir[1];
                asumB += sir[2];

                rsum += asumR;
                gsum += asumG;
                bsum += asumB;

                stackpointer = (stackpointer + 1) % div;
                sir = stack3[stackpointer];
                routsumR += sir[0];
                goutsumG += sir[1];
                boutsumB += sir[2];
                asumR -= sir[0];
                asumG -= sir[1];
                asumB -= sir[2];
                yi += w;
            }

        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return (bitmap);
    }

}
