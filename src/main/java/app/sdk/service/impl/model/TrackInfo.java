/*
 * Holds a category and label pair in public fields with setters. toString joins them with fixed
 * text, quotes around each value and a closing brace.
 */
package app.sdk.service.impl.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * 跟踪信息模型
 */
public class TrackInfo {

    public String label;
    public String category;

    public TrackInfo() {}

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel() { return label; }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // A null field prints as "null", because string concatenation converts it.
        return Base64DecryptUtils.decrypt(new byte[]{}, 213) + category + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 214) + label + '\'' + '}';
    }
}
