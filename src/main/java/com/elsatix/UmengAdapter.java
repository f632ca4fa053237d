/*
 * Passes app analytics events to the Umeng SDK through the TrackingListener callbacks. isAvailable
 * initializes the SDK via AnalyticsHelper and reports the adapter usable. onCustomEvent maps the
 * event category to a site label, copies the event data into an object map with some values turned
 * into integers, and adds values read from az. It then sends one or two Umeng events whose names
 * are built from the category, data entries and the site. Purchases go straight to
 * UMGameAgent.pay, and the activity lifecycle, user and login callbacks do nothing.
 */
package com.elsatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import ads.sdk.core.TrackingListener;
import app.asset.secure.LogUtils;
import app.sdk.analytics.impl.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter layer bridging analytics events to vendor SDKs.
 */
public class UmengAdapter extends TrackingListener {

    private static final String tag = null;

    /**
     * Returns true once initSdk returns; any exception thrown by initSdk propagates to the caller
     * instead.
     */
    @Override
    public boolean isAvailable(Context activity) {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] { }, 191), Base64DecryptUtils.decrypt(new byte[] { }, 7));
        AnalyticsHelper.initSdk(activity);
        return true;
    }


    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * category must be non-null because category.equals is called on it, and a null dataMap throws
     * when the loop reads its entries.
     */
    @Override
    public void onCustomEvent(Context context, String category, HashMap<String, String> dataMap) {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] { }, 222), HexDecryptUtils.decrypt(new byte[] { }, 75) + category);

        // site stays empty unless category equals one of six decrypted names, and an empty site
        // later selects the plain path that uses category itself as the event name.
        String site = "";
        HashMap<String, Object> params = new HashMap<>();
        if (category.equals(HexDecryptUtils.decrypt(new byte[] { }, 170))) {
            site = HexDecryptUtils.decrypt(new byte[] { }, 4);
        } else if (category.equals(Base64DecryptUtils.decrypt(new byte[] { }, 228))) {
            // In this case the same bytes and key are decrypted for both the comparison and the
            // assignment, so site becomes the category string itself.
            site = Base64DecryptUtils.decrypt(new byte[] { }, 228);
        } else if (category.equals(Base64DecryptUtils.decrypt(new byte[] { }, 57))) {
            site = HexDecryptUtils.decrypt(new byte[] { }, 124);
        } else if (category.equals(Base64DecryptUtils.decrypt(new byte[] { }, 101))) {
            site = Base64DecryptUtils.decrypt(new byte[] { }, 102);
        } else if (category.equals(Base64DecryptUtils.decrypt(new byte[] { }, 117))) {
            site = HexDecryptUtils.decrypt(new byte[] { }, 215);
        } else if (category.equals(Base64DecryptUtils.decrypt(new byte[] { }, 178))) {
            site = HexDecryptUtils.decrypt(new byte[] { }, 108);
        }

        // Iteration follows HashMap order, so the order of entries in params and in its logged
        // form is not stable.
        for (Map.Entry<String, String> eachTemp : dataMap.entrySet()) {
            String unitKey = eachTemp.getKey();
            String unitValue = eachTemp.getValue();

            // An entry whose key equals this decrypted name is left out of params entirely.
            if (HexDecryptUtils.decrypt(new byte[] { }, 192).equals(unitKey)) {
                continue;
            }

            // numeric values for matching keys are sent as integers when they parse
            if (unitKey.contains(Base64DecryptUtils.decrypt(new byte[] { }, 49)) && !TextUtils.isEmpty(unitValue)) {
                // Integer.valueOf throws on text that is not a whole int, such as "3.5" or
                // "3000000000", and the catch keeps the raw string; "42" becomes the Integer 42.
                try {
                    params.put(unitKey, Integer.valueOf(unitValue));
                } catch (Exception e) {
                    params.put(unitKey, unitValue);
                }
            } else {
                params.put(unitKey, unitValue);
            }

        }

        // These puts run after the copy loop, so they overwrite any data entry that has the same
        // key.
        params.put(Base64DecryptUtils.decrypt(new byte[] { }, 191), az.ZppmZu());
        params.put(HexDecryptUtils.decrypt(new byte[] { }, 96), az.nHfsbuTmvgys());
        params.put(Base64DecryptUtils.decrypt(new byte[] { }, 142), az.KuYIwxozEJRHMBREW());

        // Optional fields are added only when non-empty, so a null or empty value leaves the key
        // absent rather than mapped to an empty string.
        if (!TextUtils.isEmpty(az.rysFBEbDpxzls()))
            params.put(HexDecryptUtils.decrypt(new byte[] { }, 119), az.rysFBEbDpxzls());

        if (!TextUtils.isEmpty(az.DSlQtxO()))
            params.put(Base64DecryptUtils.decrypt(new byte[] { }, 236), az.DSlQtxO());

        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] { }, 168), Base64DecryptUtils.decrypt(new byte[] { }, 178) + category + HexDecryptUtils.decrypt(new byte[] { }, 81) + site + Base64DecryptUtils.decrypt(new byte[] { }, 252) + params.toString());

        // Umeng receives the map returned by buildEventParams, not params itself.
        HashMap<String, Object> dataItem = AnalyticsHelper.buildEventParams(params);

        if (site.length() > 0) {
            // For three particular categories an extra event is sent first, named from a prefix,
            // the data value under one key, a separator and the site.
            if (category.equals(HexDecryptUtils.decrypt(new byte[] { }, 86)) || category.equals(HexDecryptUtils.decrypt(new byte[] { }, 80)) || category.equals(Base64DecryptUtils.decrypt(new byte[] { }, 45))) {
                MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[] { }, 160) + dataMap.get(Base64DecryptUtils.decrypt(new byte[] { }, 113)) + HexDecryptUtils.decrypt(new byte[] { }, 167) + site, dataItem);
             }
            // typeTemp is null when dataMap lacks this key, and string concatenation then writes
            // "null" into the event name, unless site contains the marker and replaces it.
            String typeTemp = dataMap.get(HexDecryptUtils.decrypt(new byte[] { }, 165));
            if(site.contains(HexDecryptUtils.decrypt(new byte[] { }, 19))){
                typeTemp = Base64DecryptUtils.decrypt(new byte[] { }, 103);
            }
            // This event is sent for every category with a non-empty site, whether or not the
            // extra event above was sent.
            MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[] { }, 164) + dataMap.get(Base64DecryptUtils.decrypt(new byte[] { }, 196)) + Base64DecryptUtils.decrypt(new byte[] { }, 113) + typeTemp + Base64DecryptUtils.decrypt(new byte[] { }, 243) + site, dataItem);
        } else {
            // A category that matched no site is sent unchanged as the event name, with the same
            // built parameter map.
            MobclickAgent.onEventObject(context, category, dataItem);
        }
    }

    @Override
    public void onUserSet(Context activity, String key) {
    }

    @Override
    public void onLogin(Context activity, String wh, String acc) {
    }

    @Override
    public void onPurchase(double taxationAmount, String currencyType, int productType, double productId, int paymentType) {

        // Arguments are passed through in the same order with no conversion.
        UMGameAgent.pay(taxationAmount, currencyType, productType, productId, paymentType);
    }

    @Override
    public void onLocation(double latitude, double longitude, int accuracy) {
        UMGameAgent.pay(latitude, longitude, accuracy);
    }


}
