/*
 * Passes an ad item through an ordered list of validators and stops at the first one that rejects
 * it. The static block registers them in this order: constraints present, version range, landing
 * content, then click mode or preload. Order matters because the later validators call
 * getConstraints without a null check and rely on NonNullValidator having run first.
 * ExposureValidator, ContentValidator and ClickValidator each apply only when their per-position
 * setting is nonzero.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.data.AdConstraints;
import com.qq.e.comm.plugin.data.AdItem;
import com.qq.e.comm.plugin.landing.LandingAd;
import com.qq.e.comm.plugin.preload.PreloadCache;
import com.qq.e.comm.plugin.preload.PreloadReporter;

import java.util.ArrayList;
import java.util.List;

public class ValidatorChain {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 243);
    /**
     * The list is public and mutable, so anything added to it changes validateAll for every
     * caller.
     */
    public static final List<Validator> validators = new ArrayList();

    public interface Validator {
        boolean isValid(AdItem adItem);
    }

    public static class NonNullValidator implements Validator {
        @Override
        public boolean isValid(AdItem adItem) {
            return adItem.getConstraints() != null;
        }
    }

    public static class ExposureValidator implements Validator {
        @Override
        public boolean isValid(AdItem adItem) {
            boolean valid = true;
            // The default is 0, so the version check is skipped unless the position turns it on.
            if (SdkContext.getInstance().getSettings().getIntForPos(HexDecryptUtils.decrypt(new byte[]{}, 189), adItem.getPosId(), 0) != 0) {
                AdConstraints constraints = adItem.getConstraints();
                int maxVersion = constraints.getMaxVersion();
                int minVersion = constraints.getMinVersion();
                int currentVersion = SdkContext.getInstance().getDeviceInfo().getVersionCode();
                // a maximum of 0 or less means no upper bound
                if (currentVersion < minVersion || (maxVersion > 0 && currentVersion > maxVersion)) {
                    valid = false;
                }
            }
            return valid;
        }
    }

    public static class ContentValidator implements Validator {
        @Override
        public boolean isValid(AdItem adItem) {
            // Applies only when the per-position setting is on (default 0), the constraints ask
            // for a content check and the item is a LandingAd. Any other item passes.
            if (SdkContext.getInstance().getSettings().getIntForPos(HexDecryptUtils.decrypt(new byte[]{}, 211), adItem.getPosId(), 0) != 0 && adItem.getConstraints().needsContentCheck() && (adItem instanceof LandingAd)) {
                LandingAd landingAd = (LandingAd) adItem;
                String url = landingAd.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                String deeplinkUrl = landingAd.getDeeplinkUrl();
                int clickVieType = landingAd.getClickType();
                boolean notAllowed = !landingAd.isAllowed();
                boolean download = PluginAdUtil.isDownloadAd(landingAd.getAdInfo());
                // A missing ad info counts as not blocked.
                boolean blocked = landingAd.getAdInfo() == null ? false : landingAd.getAdInfo().isBlocked();
                Logger2.logTag(ValidatorChain.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 169) + url + Base64DecryptUtils.decrypt(new byte[]{}, 179) + clickVieType + Base64DecryptUtils.decrypt(new byte[]{}, 76) + deeplinkUrl + Base64DecryptUtils.decrypt(new byte[]{}, 201) + notAllowed + HexDecryptUtils.decrypt(new byte[]{}, 110) + download);
                // The item passes only with click type 30 or 1000, no deeplink, allowed, not a
                // download and not blocked. The blocked flag is not part of the log line above.
                if (!((clickVieType == 30 || clickVieType == 1000) && TextUtils.isEmpty(deeplinkUrl) && !notAllowed && !download && !blocked)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class ClickValidator implements Validator {
        @Override
        public boolean isValid(AdItem adItem) {
            boolean valid = true;
            // This setting defaults to 1, so the check runs unless the position sets it to 0.
            if (SdkContext.getInstance().getSettings().getIntForPos(HexDecryptUtils.decrypt(new byte[]{}, 171), adItem.getPosId(), 1) != 0) {
                AdConstraints constraints = adItem.getConstraints();
                String mode = constraints.getMode();
                if (!TextUtils.isEmpty(mode)) {
                    // A nonempty mode decides alone: the item is valid unless the mode equals the
                    // fixed string, and no preload lookup is made.
                    valid = true ^ HexDecryptUtils.decrypt(new byte[]{}, 42).equals(mode);
                } else {
                    // When the mode is empty, report 0 is sent before the cache lookup and report
                    // 1 only when no cached entry exists. A missing preload therefore rejects the
                    // item.
                    PreloadReporter.report(0, adItem.getPosition(), constraints);
                    if (PreloadCache.getInstance().get(constraints) != null) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    if (!valid) {
                        PreloadReporter.report(1, adItem.getPosition(), constraints);
                    }
                }
            }
            return valid;
        }
    }

    static {
        validators.add(new NonNullValidator());
        validators.add(new ExposureValidator());
        validators.add(new ContentValidator());
        validators.add(new ClickValidator());
    }

    public static String getLogTag() {
        return TAG;
    }

    public static boolean validateAll(AdItem adItem) {
        // Stops at the first rejection, so later validators never see an item that an earlier one
        // rejected.
        for (Validator validator : validators) {
            if (!validator.isValid(adItem)) {
                return false;
            }
        }
        return true;
    }
}
