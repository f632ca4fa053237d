/*
 * Picks ad image addresses from SDK configuration and loads them into ImageViews. buildImageUrl
 * chooses a config key and second argument by ad position and mode, then reads the string through
 * the SDK's UrlResolver. The load methods pass that string to ImageManager. shouldPreload reads a
 * per-placement integer flag, and two getters call BitUtil.convert with fixed codes.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.UrlResolver;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.model.AdItem;

public class PluginImageHelper {
    public static int getCacheSize() {
        return BitUtil.convert(SdkContext.getInstance().getContext(), 0x0F);
    }

    /**
     * 根据广告位类型从配置中读取图片地址，未配置时使用默认值
     */
    public static String buildImageUrl(AdPosition position, boolean highParamPlz) {
        String dir = null;
        String param;

        // Four full-screen positions share one key prefix; every other position, including
        // NATIVEUNIFIEDAD, takes the default branch. In high mode both branches pass the same
        // second argument, so only the key prefix differs between them.
        switch (position) {
            case INTERSTITIAL3_FULL:
            case REWARDVIDEOAD2:
            case REWARDVIDEOAD:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                dir = Base64DecryptUtils.decrypt(new byte[]{}, 37);
                if (!highParamPlz) {
                    param = Base64DecryptUtils.decrypt(new byte[]{}, 102);
                } else {
                    param = Base64DecryptUtils.decrypt(new byte[]{}, 153);
                }
                break;
            default:
                dir = HexDecryptUtils.decrypt(new byte[]{}, 118);
                if (!highParamPlz) {
                    param = Base64DecryptUtils.decrypt(new byte[]{}, 69);
                } else {
                    param = Base64DecryptUtils.decrypt(new byte[]{}, 153);
                }
                break;
        }

        String extension = Base64DecryptUtils.decrypt(new byte[]{}, 249);
        String url = dir + extension;
        // High mode lengthens the key, so high and normal modes read separate config entries for
        // the same position.
        if (highParamPlz) {
            url += HexDecryptUtils.decrypt(new byte[]{}, 156);
        }
        // The built key and the branch's second argument go to the resolver, whose result may be
        // empty; callers decide whether to check it.
        return SdkContext.getInstance().getUrlResolver().getString(url, param);
    }

    public static void loadDefaultImage(ImageView imageView) {
        loadNativeUnifiedAdImage(imageView, false);
    }

    public static void loadImageByType(ImageView imageView, int type, boolean alternate) {
        if (imageView == null) {
            return;
        }
        // Type 2 decodes an inline Base64 image into a bitmap instead of going through
        // ImageManager. Type 1 picks one of two addresses by alternate, and any other type uses a
        // third.
        if (2 == type) {
            imageView.setImageBitmap(ImageUtils.decodeBase64Image(Base64DecryptUtils.decrypt(new byte[]{}, 156)));
        } else {
            String url;
            if (1 == type) {
                url = alternate ? HexDecryptUtils.decrypt(new byte[]{}, 137)
                        : Base64DecryptUtils.decrypt(new byte[]{}, 127);

            } else {
                url = Base64DecryptUtils.decrypt(new byte[]{}, 37);
            }
            ImageManager.getInstance().loadImage(url, imageView);
        }
    }

    /**
     * 加载广告位对应的图片
     */
    public static void loadAdImage(ImageView imageView, AdPosition position) {
        loadAdImageWithMode(imageView, position, false);
    }

    /**
     * 加载广告位对应的图片，地址为空时不加载
     */
    public static void loadAdImageWithMode(ImageView imageView, AdPosition position, boolean highParamPlz) {
        String url = buildImageUrl(position, highParamPlz);
        // Loading is skipped for a null view or an empty resolved string.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            ImageManager.getInstance().loadImage(url, imageView);
        }
    }

    /**
     * 加载原生广告图片
     */
    public static void loadNativeUnifiedAdImage(ImageView imageView, boolean highParamPlz) {
        String url = buildImageUrl(AdPosition.NATIVEUNIFIEDAD, highParamPlz);
        ImageManager.getInstance().loadImage(url, imageView);

    }

    public static boolean shouldPreload(AdItem adItem) {
        // Items that are null or have an empty ad id never preload.
        if (adItem != null && !TextUtils.isEmpty(adItem.getAdId())) {
            UrlResolver r = SdkContext.getInstance().getUrlResolver();
            // Reads an integer for this placement id, defaulting to 0; only exactly 1 enables
            // preloading.
            int result = r.getInt(HexDecryptUtils.decrypt(new byte[]{}, 71), adItem.getPosId(), 0);
            if (result == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same delegation as getCacheSize, with a different code.
     */
    public static int getRetryCount() {
        return BitUtil.convert(SdkContext.getInstance().getContext(), 0x2C);

    }
}
