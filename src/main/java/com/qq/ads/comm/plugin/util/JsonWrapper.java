/*
 * Wraps an org.json JSONObject so that building it never throws. No constructor leaves json null.
 * Each put method skips an empty key, and for strings and objects also an empty or null value.
 * Each put catches JSONException and returns this, so calls can be chained.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {

    /**
     * getJson returns this same instance rather than a copy, so changes made through it appear in
     * toString.
     */
    public JSONObject json;

    public JsonWrapper() {
        this.json = new JSONObject();
    }

    public JsonWrapper(String str) {
        try {
            // Null, blank input, or a match against the decrypted string (compared in lowercase)
            // gives an empty object. Malformed JSON is printed and also replaced with an empty
            // object, so this constructor never throws.
            if (str == null || str.trim().isEmpty() || str.toLowerCase().equals(
                    Base64DecryptUtils.decrypt(new byte[]{}, 112))) {
                this.json = new JSONObject();
            } else {
                this.json = new JSONObject(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    public JsonWrapper(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        this.json = jSONObject;
    }

    public JsonWrapper putInt(String str, int i) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putLong(String str, long j) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, j);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * JSONObject.put rejects NaN and infinite doubles with JSONException. That exception is caught
     * here, so the key is simply left unset.
     */
    public JsonWrapper putDouble(String str, double d) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, d);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * An empty value is skipped here, unlike in putObject. Example: putString("k", "") leaves k
     * absent, while putObject("k", "") stores "".
     */
    public JsonWrapper putString(String str, String str2) {
        try {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                this.json.put(str, str2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putObject(String str, Object obj) {
        try {
            if (!TextUtils.isEmpty(str) && obj != null) {
                this.json.put(str, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
