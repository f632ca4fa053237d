/*
 * Builds ad images from Base64 text or from app resources. decodeScaledImage decodes through
 * decodeBase64Image and then resizes to a requested size. getResourceDrawable looks up a drawable
 * by name in the calling package. Each of the three methods returns null when its input is empty
 * or decoding or lookup fails.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ImageUtils {
    public static Bitmap decodeBase64Image(String imageBase64Str) {
        Bitmap bmp;
        bmp = null;
        if (!TextUtils.isEmpty(imageBase64Str)) {
            // Base64.decode throws IllegalArgumentException on malformed text, and that is not
            // caught here; BitmapFactory returns null for bytes that are not an image.
            byte[] data = Base64.decode(imageBase64Str, Base64.DEFAULT);
            if (data != null && data.length > 0) {
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return bmp;
    }

    public static Bitmap decodeScaledImage(String imageBase64Str, int reqW, int reqH) {
        Bitmap newBmp;
        Bitmap result = decodeBase64Image(imageBase64Str);
        // A target width or height that is not positive returns the decoded bitmap unscaled.
        if (!(result == null || reqW <= 0 || reqH <= 0)) {
            if (!(result.getWidth() == reqW && result.getHeight() == reqH)) {
                int i = reqW;
                int i2 = reqH;
                newBmp = Bitmap.createScaledBitmap(result, i, i2, true);
                // createScaledBitmap can return its source unchanged, so only a distinct source is
                // recycled; recycling the returned bitmap would leave it unusable.
                if (newBmp != result) {
                    result.recycle();
                    result = newBmp;
                }
            }
        }
        return result;
    }

    public static Drawable getResourceDrawable(Context ctx, String imageName) {
        if (!(ctx == null || TextUtils.isEmpty(imageName))) {
            Resources resources = ctx.getResources();
            if (resources != null) {
                String defType = Base64DecryptUtils.decrypt(new byte[]{}, 167);
                try {
                    // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
                    // Resources.NotFoundException, which is caught below and gives null.
                    return resources.getDrawable(resources.getIdentifier(imageName, defType, ctx.getPackageName()));
                } catch (Exception e2) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 81));
                }
            }
        }
        return null;
    }
}
