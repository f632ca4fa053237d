/*
 * Maps configuration strings to Android resource ids, screen dimensions, pixel sizes and a 16:9
 * box by comparing each input with strings built at call time by HexDecryptUtils or
 * Base64DecryptUtils. The methods are independent static functions with no shared state and no
 * required call order, and every call re-runs its decrypt calls. Resource-id methods resolve a
 * chosen name through ResourceUtils2.getIdentifierForId, with one name for empty input and a
 * fallback name for unmatched input. Pixel methods return 0 in those cases, and the three boolean
 * checks report true for any non-empty value outside their lists.
 */
package ad.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.device.ids.DeviceInfo;
import app.netutil.BitmapUtils;

/**
 * 屏幕配置解析辅助类
 */
public class ScreenConfigHelper {

    // 不属于已知取值时返回 true，空值返回 false
    public static boolean isUnrecognizedValue(String decryptKey) {
        // Empty or null input yields false, the same result as a listed value, so this result
        // alone cannot separate empty input from a recognized one.
        if (TextUtils.isEmpty(decryptKey)) {
            return false;
        }

        // The five candidate strings are rebuilt by decrypt calls on every invocation, and the
        // first match short-circuits the chain and returns false.
        if (decryptKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 0xA8))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0xF7))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 0x17))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0x57))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0xA5))) {
            return false;
        }
        // Reached only for a non-empty value equal to none of the five candidates.
        return true;
    }

    // 根据配置值返回对应的资源 id
    public static int parseAspectMode(String configValue) {
        // Empty or null input gets its own resource name, which is separate in the code from the
        // fallback used for unmatched values.
        if (TextUtils.isEmpty(configValue)) {
            return ResourceUtils2.getIdentifierForId(Base64DecryptUtils.decrypt(new byte[] {}, 0xCC));
        }

        String targetId;
        // Each branch accepts either of two input strings and maps both to one resource name;
        // branches are tested top to bottom, so a string present in two branches would take the
        // earlier mapping.
        if (configValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x07))
                || configValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x16))) {
            targetId = HexDecryptUtils.decrypt(new byte[] {}, 0x6E);
        } else if (configValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xA1))
                || configValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x97))) {
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0x77);
        } else if (configValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x37))
                || configValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x46))) {
            targetId = HexDecryptUtils.decrypt(new byte[] {}, 0x86);
        } else if (configValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x81))
                || configValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x3C))) {
            targetId = HexDecryptUtils.decrypt(new byte[] {}, 0x8C);
        } else {
            // Any non-empty value matching none of the eight candidates lands here rather than
            // raising an error.
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0xA9);
        }
        // Java's definite assignment guarantees targetId is set on every path, so the lookup
        // always receives a name.
        return ResourceUtils2.getIdentifierForId(targetId);
    }

    // 根据配置值选择屏幕尺寸
    public static int getWindowDimension(final Context context, String decryptKey) {
        // There is no empty check here: a null decryptKey throws NullPointerException on the first
        // equals, while an empty string falls through to the width.
        if (decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x85))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x83))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x75))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x60))) {
            // For the four listed values the screen height is returned; getScreenHeight below
            // swaps in the opposite direction.
            return DeviceInfo.getScreenHeight(context);
        }
        // Every other non-null value, including an empty string, yields the screen width.
        return DeviceInfo.getScreenWidth(context);
    }

    // 根据配置值返回对应的资源 id
    public static int parseScaleFactor(String factorValue) {
        // Empty or null input resolves a dedicated resource name before any comparison runs.
        if (TextUtils.isEmpty(factorValue)) {
            return ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[] {}, 0x18));
        }

        String targetId;
        // The first and third branches each match a single value and the second matches either of
        // two; anything else takes the final fallback name.
        if (factorValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xDB))) {
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0xC1);
        } else if (factorValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x28))
                || factorValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x8B))) {
            targetId = HexDecryptUtils.decrypt(new byte[] {}, 0x73);
        } else if (factorValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xB7))) {
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0x6E);
        } else {
            // Fallback for every non-empty value outside the four candidates.
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0x58);
        }
        return ResourceUtils2.getIdentifierForId(targetId);
    }

    // 根据配置值返回对应的资源 id
    public static int parseDensityValue(String densityValue) {
        // Empty or null input short-circuits to a dedicated resource name.
        if (TextUtils.isEmpty(densityValue)) {
            return ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[] {}, 0x4B));
        }

        String targetId;
        // Three single-value branches are checked before the twelve-way branch, so a value present
        // in both would take the earlier mapping.
        if (densityValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x77))) {
            targetId = HexDecryptUtils.decrypt(new byte[] {}, 0xD4);
        } else if (densityValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x7C))) {
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0x71);
        } else if (densityValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x6D))) {
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0x5F);
        } else if (densityValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x58))
                || densityValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x37))
                || densityValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x76))
                || densityValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0xD3))
                || densityValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x8A))
                || densityValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xA1))
                || densityValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xCB))
                || densityValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x4F))
                || densityValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xEE))
                || densityValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x89))
                || densityValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x34))
                || densityValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x47))) {
            // Twelve different input values all collapse to this one resource name.
            targetId = HexDecryptUtils.decrypt(new byte[] {}, 0x00);
        } else {
            // Non-empty values outside all fifteen candidates fall back here.
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0xAE);
        }
        return ResourceUtils2.getIdentifierForId(targetId);
    }

    // 不属于已知取值时返回 true，空值返回 false
    public static boolean isInvalidKey(String decryptKey) {
        // Same contract as isUnrecognizedValue with a longer list: empty or null input returns
        // false.
        if (TextUtils.isEmpty(decryptKey)) {
            return false;
        }

        // A match against any of the sixteen candidates returns false; the candidates are
        // decrypted afresh on each call.
        if (decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x60))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0xD7))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x5A))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x57))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x8F))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0xE5))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x46))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xC6))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x2E))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x28))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xDF))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0xA3))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xD2))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x84))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xE7))
                || decryptKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0xB1))) {
            return false;
        }
        // Only non-empty values outside the sixteen candidates reach true.
        return true;
    }

    // 根据配置值选择屏幕尺寸
    public static int getScreenHeight(Context context, String decryptKey) {
        // As in getWindowDimension, a null key throws NullPointerException and an empty string
        // falls through, here to the height.
        if (decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xD8))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x35))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x10))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xA1))) {
            // The four listed keys return the screen width; every other non-null key returns the
            // height.
            return DeviceInfo.getScreenWidth(context);
        }
        return DeviceInfo.getScreenHeight(context);
    }

    // 不属于已知取值时返回 true，空值返回 false
    public static boolean isKnownLayoutName(String decryptKey) {
        // Empty or null input returns false, matching the other two boolean checks.
        if (TextUtils.isEmpty(decryptKey)) {
            return false;
        }

        // A match against any of the six candidates returns false.
        if (decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xE0))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xB6))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x55))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xBC))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x39))
                || decryptKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x0A))) {
            return false;
        }
        // True means the value is non-empty and outside the six candidates.
        return true;
    }

    // 根据配置值返回对应的资源 id
    public static int parseLayoutSize(String sizeValue) {
        // Empty or null input resolves a dedicated resource name.
        if (TextUtils.isEmpty(sizeValue)) {
            return ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[] {}, 0x23));
        }

        String targetId;
        // Two accepted strings map to the first name and one value maps to the second; everything
        // else takes the fallback below.
        if (sizeValue.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x54))
                || sizeValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xB4))) {
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0xEE);
        } else if (sizeValue.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x38))) {
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0x73);
        } else {
            // Fallback for any non-empty value not listed above.
            targetId = HexDecryptUtils.decrypt(new byte[] {}, 0x69);
        }
        return ResourceUtils2.getIdentifierForId(targetId);
    }

    // 获取尺寸像素值，未知取值返回 0
    public static int getDimensionPixels(final Context context, String dimensionKey) {
        // Empty or null input yields 0 without touching the Context.
        if (TextUtils.isEmpty(dimensionKey)) {
            return 0;
        }

        int dp;
        // Four dp tiers of 295, 190, 60 and 12 are each selected by either of two keys, tested in
        // order.
        if (dimensionKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x65))
                || dimensionKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x7F))) {
            dp = 295;
        } else if (dimensionKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x78))
                || dimensionKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0xEA))) {
            dp = 190;
        } else if (dimensionKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x4E))
                || dimensionKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xE3))) {
            dp = 60;
        } else if (dimensionKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x08))
                || dimensionKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x74))) {
            dp = 12;
        } else {
            // Unknown keys return 0 before the dp conversion runs, so 0 signals both empty and
            // unrecognized input.
            return 0;
        }
        // 将 dp 转换为像素并乘以 2
        return BitmapUtils.dpToPx(context, dp) * 2;
    }

    // 根据配置值返回对应的资源 id
    public static int parseFontScale(String keyString) {
        // Empty or null input resolves a dedicated resource name.
        if (TextUtils.isEmpty(keyString)) {
            return ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[] {}, 0x13));
        }

        String targetId;

        // Only these two input values select the alternate name; every other non-empty value
        // shares the fallback.
        if (keyString.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0xCA))
                || keyString.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x90))) {
            targetId = Base64DecryptUtils.decrypt(new byte[] {}, 0xD1);
        } else {
            targetId = HexDecryptUtils.decrypt(new byte[] {}, 0x41);
        }
        return ResourceUtils2.getIdentifierForId(targetId);
    }

    // 按 16:9 计算尺寸，返回 {宽, 高}
    public static int[] calculateAspectSize(String aspectRatio, int screenWidth, int screenHeight) {
        // 最小尺寸基准
        final int BASE_MIN_SIZE = 1000;

        // Both outputs are assigned in each of the three branches before the array is built.
        int resultWidth;
        int resultHeight;

        // A null aspectRatio throws NullPointerException here; there is no empty check, so an
        // empty string takes the default branch.
        if (aspectRatio.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x05))
                || aspectRatio.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0xCE))
                || aspectRatio.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x44))
                || aspectRatio.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x0D))) {
            // 以宽度为基准
            resultWidth = (screenWidth < 650) ? 650 : screenWidth;
            // Integer division truncates: a screenWidth of 1080 gives 9720/16 = 607, and a width
            // of 600 is raised to 650, giving 5850/16 = 365.
            resultHeight = (resultWidth * 9) / 16;
        } else if (aspectRatio.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x8B))
                || aspectRatio.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x31))) {
            // 以高度为基准
            resultHeight = (screenHeight < 650) ? 650 : screenHeight;
            // Width is derived from height at 9/16, giving a portrait box: a screenHeight of 1920
            // gives width 1080, and heights below 650 are raised to 650, giving width 365.
            resultWidth = (resultHeight * 9) / 16;
        } else {
            // 默认以高度为基准，最小值为 BASE_MIN_SIZE
            resultHeight = (screenHeight < BASE_MIN_SIZE) ? BASE_MIN_SIZE : screenHeight;
            // Same portrait ratio with a higher floor: a screenHeight of 800 is raised to 1000,
            // giving width 9000/16 = 562.
            resultWidth = (resultHeight * 9) / 16;
        }

        // Element 0 is the width and element 1 the height in every branch, and a new array is
        // returned on each call.
        return new int[] { resultWidth, resultHeight };
    }

    // 获取尺寸像素值，未知取值返回 0
    public static int getSizeForKey(final Context context, String sizeKey) {
        // Empty or null input yields 0.
        if (TextUtils.isEmpty(sizeKey)) {
            return 0;
        }

        int dp;

        // Four tiers of 10, 60, 177 and 270 dp are each chosen by either of two keys, tested top
        // to bottom.
        if (sizeKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x35))
                || sizeKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x3F))) {
            dp = 10;
        } else if (sizeKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x5D))
                || sizeKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x22))) {
            dp = 60;
        } else if (sizeKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xB5))
                || sizeKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0xE8))) {
            dp = 177;
        } else if (sizeKey.equals(HexDecryptUtils.decrypt(new byte[] {}, 0x6A))
                || sizeKey.equals(Base64DecryptUtils.decrypt(new byte[] {}, 0x62))) {
            dp = 270;
        } else {
            // Unmatched keys return 0 without calling dpToPx; matched ones are converted and
            // doubled, so if dpToPx returns 354 for 177 dp the result is 708.
            return 0;
        }

        // 将 dp 转换为像素并乘以 2
        return BitmapUtils.dpToPx(context, dp) * 2;
    }
}
