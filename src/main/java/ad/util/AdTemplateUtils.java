/*
 * Decides whether an ad's template can be handled, either by matching its raw template type string
 * against a fixed set of accepted names or by testing whether its parsed interstitial template
 * type is one of the countdown variants. Both checks are stateless static methods and treat a null
 * ad as unsupported.
 */
package ad.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdTemplateUtils {
    /**
     * Returns true only when the ad's template type string equals one of the eight accepted names;
     * a null ad or an empty type string is rejected before any comparison.
     */
    public static boolean isSupportedTemplate(BaseAdInfo material) {
        if (material == null) {
            return false;
        }

        String templateType = material.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }

        // Switching on hashCode selects a single candidate cheaply, and the equals call in each
        // case confirms the exact string, so an unrelated string whose hash collides with a case
        // label still falls through to false.
        switch(templateType.hashCode()) {
            case -791633789:
                if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{

                }, 233))) {
                    return true;
                }
                break;
            case -791633788:
                if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{

                }, 246))) {
                    return true;
                }
                break;
            case -791633787:
                if (templateType.equals(HexDecryptUtils.decrypt(new byte[]{

                }, 71))) {
                    return true;
                }
                break;
            case -791633786:
                if (templateType.equals(HexDecryptUtils.decrypt(new byte[]{

                }, 150))) {
                    return true;
                }
                break;
            case 1733928085:
                if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{

                }, 193))) {
                    return true;
                }
                break;
            case 1733928086:
                if (templateType.equals(HexDecryptUtils.decrypt(new byte[]{

                }, 214))) {
                    return true;
                }
                break;
            case 1733928087:
                if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{

                }, 92))) {
                    return true;
                }
                break;
            case 1733928088:
                if (templateType.equals(HexDecryptUtils.decrypt(new byte[]{

                }, 207))) {
                    return true;
                }
            default:
        }

        // Reached for every type whose hash matches no case label, or whose hash matches but whose
        // text differs from that case's name.
        return false;
    }

    /**
     * Maps the ad through InterstitialTemplateType.typeOf, so an ad whose type cannot be resolved
     * to an enum constant yields null and is treated as not countdown.
     */
    public static boolean isCdTemplate(BaseAdInfo material) {
        if (material == null) {
            return false;
        }

        InterstitialTemplateType templateType = InterstitialTemplateType.typeOf(material);
        if (templateType == null) {
            return false;
        }

        // Exactly four constants count as countdown templates, the default and regular ones in
        // both orientations; every other constant returns false.
        switch (templateType) {
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }
}
