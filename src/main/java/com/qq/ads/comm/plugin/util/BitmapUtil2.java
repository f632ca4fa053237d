/*
 * Decodes image files, resources and byte arrays into Bitmaps sized for an ImageView, reads GIF
 * files into Movie objects, and encodes Bitmaps as PNG bytes. decodeFileForView reads only the
 * image bounds first. It passes them to computeSize, which picks a target from the view's measured
 * size, its layout params or the screen. It then turns that target into a subsample factor with
 * calculateInSampleSize, decodes the pixels, and calls scaleBitmap when computeSize flagged the
 * size as adjusted. decodeMovie reads the file only after isGif accepts its header.
 * decodeResource, decodeByteArray, decodeMovie and isGif log failures through Logger2 and return
 * null or false instead of throwing.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.sdk.SdkContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class BitmapUtil2 {

    /**
     * Mutable result of computeSize: a target width and height, plus adjusted, which tells
     * decodeFileForView to rescale the decoded bitmap to exactly w by h. The static accessors take
     * the instance as an argument, and each setter returns the value it stored.
     */
    public static class ImageSize {

        public int w;
        public int h;
        public boolean adjusted;

        public static int widthOf(ImageSize size) {
            return size.w;
        }

        public static int setWidth(ImageSize size, int w) {
            size.w = w;
            return w;
        }

        public static boolean setAdjusted(ImageSize size, boolean adjusted) {
            size.adjusted = adjusted;
            return adjusted;
        }

        public static int heightOf(ImageSize size) {
            return size.h;
        }

        public static int setHeight(ImageSize size, int h) {
            size.h = h;
            return h;
        }

        public static boolean isAdjusted(ImageSize size) {
            return size.adjusted;
        }

        // 返回实际展示宽度，如果ImageView宽高未指定，则返回屏幕尺寸
        public final int getWidth() {
            return w;
        }

        // 返回实际展示高度，如果ImageView宽高未指定，则返回屏幕尺寸
        public final int getHeight() {
            return h;
        }
    }

    public static Bitmap decodeFileForView(File file, ImageView imageView) {
        return decodeFileForView(file.getAbsolutePath(), imageView);
    }

    /**
     * If the file cannot be decoded, BitmapFactory.decodeFile returns null on the second pass, and
     * scaleBitmap hands that null straight back.
     */
    public static Bitmap decodeFileForView(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; RGB_565 is
        // kept for the real decode and uses two bytes per pixel.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        ImageSize imageSize = computeSize(imageView, options.outWidth, options.outHeight);
        options.inSampleSize = calculateInSampleSize(options, ImageSize.widthOf(imageSize), ImageSize.heightOf(imageSize));
        // Without resetting this flag, the second decodeFile would again return only bounds and no
        // bitmap.
        options.inJustDecodeBounds = false;
        Bitmap srcBitmap = BitmapFactory.decodeFile(path, options);
        // inSampleSize only shrinks by a whole factor, so the decoded size rarely equals the
        // target; an exact rescale happens only when computeSize derived one side from the aspect
        // ratio.
        return ImageSize.isAdjusted(imageSize) ? scaleBitmap(srcBitmap, ImageSize.widthOf(imageSize), ImageSize.heightOf(imageSize)) : srcBitmap;
    }

    public static Bitmap decodeResource(final Context context, int resId) {
        // Resource ids of zero or below skip the decoder and return null.
        if (resId > 0) {
            try {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                Logger2.error(e.getMessage(), e);
            }
        }
        return null;
    }

    public static Bitmap decodeByteArray(final byte[] bytes) {
        // A null or empty array returns null without calling the decoder.
        if (bytes != null) {
            final int len = bytes.length;
            if (len > 0) {
                try {
                    return BitmapFactory.decodeByteArray(bytes, 0, len);
                } catch (Exception e) {
                    Logger2.error(e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * The whole file is buffered in memory before Movie.decodeByteArray runs. The result is null
     * for a non-GIF header, a read or decode failure, or a movie with zero width or height.
     */
    public static Movie decodeMovie(final File file) {
        // The start time is taken before the header check, so the logged elapsed time covers
        // isGif, the read and the decode.
        long time = System.currentTimeMillis();
        if (isGif(file)) {
            Movie movie = null;
            FileInputStream in = null;
            ByteArrayOutputStream bout = null;
            try {
                in = new FileInputStream(file);
                bout = new ByteArrayOutputStream(1024);
                int len;
                byte[] buffer = new byte[1024];
                // The loop ends when read returns -1 at end of file.
                while ((len = in.read(buffer)) > 0) {
                    bout.write(buffer, 0, len);
                }
                bout.flush();
                byte[] gifByte = bout.toByteArray();
                movie = Movie.decodeByteArray(gifByte, 0, gifByte.length);
            } catch (Throwable e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 40) + e.getMessage(), e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        Logger2.error(e.getMessage(), e);
                    }
                }
                if (bout != null) {
                    try {
                        bout.close();
                    } catch (Exception e) {
                        Logger2.error(e.getMessage(), e);
                    }
                }
            }
            if (movie != null) {
                long now = System.currentTimeMillis();
                // Size in KiB for the debug line; for example, a 2048-byte file logs 2.0.
                float size = file.length() / 1024.0F;
                int movieW = movie.width();
                int movieH = movie.height();
                Logger2.debug(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 184), new Object[]{size, movieW, movieH, movie.duration(), now - time, file.getAbsoluteFile()}), new Object[0]);

                // A movie reporting a zero dimension is logged and dropped, so the method returns
                // null rather than an unusable Movie.
                if (movieW == 0 || movieH == 0) {

                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 211) + movieW + Base64DecryptUtils.decrypt(new byte[]{}, 15) + movieH);

                } else {
                    return movie;
                }
            }
        }
        return null;
    }

    /**
     * Returns the source object itself when it is null, when either target side is 0, or when it
     * already has the target size. Otherwise it returns a new filtered bitmap and leaves the
     * source unrecycled for the caller. Each axis scales on its own, so the aspect ratio can
     * change: 400x200 to 200x200 uses factors 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(final Bitmap srcBitmap, final int newWidth, final int newHeight) {
        if (srcBitmap != null && newWidth != 0 && newHeight != 0) {
            final int width = srcBitmap.getWidth();
            final int height = srcBitmap.getHeight();
            if (width != newWidth || newHeight != height) {
                final Matrix matrix = new Matrix();
                matrix.postScale((float) newWidth / width, (float) newHeight / height);
                return Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
            }
        }
        return srcBitmap;
    }

    /**
     * PNG is lossless, so the quality value of 100 is ignored by the encoder. With cleanup set,
     * the bitmap is recycled after compression and must not be drawn or reused by the caller.
     */
    public static byte[] toPngBytes(final Bitmap bitmap, final boolean cleanup) {
        final ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytesStream);
        if (cleanup) {
            bitmap.recycle();
        }
        // The bytes are copied out before close; closing a ByteArrayOutputStream has no effect on
        // its contents.
        byte[] bytes = bytesStream.toByteArray();
        try {
            bytesStream.close();
        } catch (Exception ex) {
            Logger2.error(ex.getMessage(), ex);
        }
        return bytes;
    }

    // Checks the six-byte header for "GIF87a" or "GIF89a"
    public static boolean isGif(final File file) {
        // A null file, a missing file and a file shorter than six bytes are each logged and
        // rejected before any stream is opened.
        if (file == null) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 158));
            return false;
        }
        if (!file.exists()) {
            Logger2.info(file.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 49));
            return false;
        }
        if (file.length() < 6) {
            Logger2.info(file.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 215) + file.length());
            return false;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[6];
            // A single read may return fewer than six bytes; that case is logged and treated as
            // not a GIF.
            int len = in.read(buffer);
            if (len < 6) {
                Logger2.info(file.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 21) + len + HexDecryptUtils.decrypt(new byte[]{}, 31));
                return false;
            }
            if (buffer[0] == 0x47 && buffer[1] == 0x49 && buffer[2] == 0x46 && buffer[3] == 0x38 && (buffer[4] == 0x37 || buffer[4] == 0x39) && buffer[5] == 0x61) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.error(e.getMessage(), e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger2.error(e.getMessage(), e);
                }
            }
        }
    }

    // 计算实际展示尺寸
    // ImageView未指定尺寸时,返回屏幕尺寸
    // 当bmpWidth和bmpHeight可用时，如果需要进行缩放，返回调整后的尺寸及adjusted标识
    public static ImageSize computeSize(ImageView imageView, int bmpWidth, int bmpHeight) {
        // The view's measured size wins; a side measured at zero or less falls back to its layout
        // param. MATCH_PARENT and WRAP_CONTENT are negative, so they later fall through to the
        // screen size.
        ImageSize size = new ImageSize();
        int viewWidth = 0;
        int viewHeight = 0;
        if (imageView != null) {
            viewWidth = imageView.getWidth();
            viewHeight = imageView.getHeight();
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                if (viewWidth <= 0) {
                    viewWidth = params.width;
                }
                if (viewHeight <= 0) {
                    viewHeight = params.height;
                }

                if (bmpWidth > 0 && bmpHeight > 0) {
                    // The two branches cannot both match, since one needs height WRAP_CONTENT and
                    // the other needs it not. Example: a 1000x500 bitmap in a view 300 wide with
                    // WRAP_CONTENT height gets height round(500*300/1000) = 150, and adjusted is
                    // true because 1000 > 300.
                    if (viewWidth > 0 && params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        viewHeight = Math.round((float) (bmpHeight * viewWidth) / (float) bmpWidth);
                        size.adjusted = bmpWidth > viewWidth;
                    } else if (viewHeight > 0 && params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        viewWidth = Math.round((float) (bmpWidth * viewHeight) / (float) bmpHeight);
                        size.adjusted = bmpHeight > viewHeight;
                    }
                }
            }
        }
        // Any side still not positive becomes the screen size from the SDK context; adjusted keeps
        // whatever the aspect branch set, and defaults to false.
        Context context = SdkContext.getInstance().getContext();
        if (viewWidth <= 0) {
            viewWidth = BitUtil.getScreenWidth(context);
        }

        if (viewHeight <= 0) {
            viewHeight = BitUtil.getScreenHeight(context);
        }
        size.w = viewWidth;
        size.h = viewHeight;
        return size;
    }

    /**
     * Returns 1 when the image already fits. Otherwise it returns the larger of the two rounded
     * ratios. Example: 4000x3000 into 1080x1920 gives round(3.70) = 4 and round(1.56) = 2, so 4.
     * BitmapFactory may round a value that is not a power of two down to one.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;
        if (imageWidth <= reqWidth && imageHeight <= reqHeight) {
            return 1;
        }
        return Math.max(Math.round((float) imageWidth * 1.0f / reqWidth), Math.round((float) imageHeight * 1.0f / reqHeight));
    }

}
