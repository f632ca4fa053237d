/*
 * An android.util.Pair of two strings that rejects null for either element and exposes getters for
 * both.
 */
package app.model.base;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class StringPair extends Pair<String, String> {

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public StringPair(String first, String second) {
        // Java requires super first, so the null checks run after the fields are set. The
        // exception still stops the object from being returned.
        super(first, second);
        if (first == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 207));
        }
        if (second == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 145));
        }
    }
}
