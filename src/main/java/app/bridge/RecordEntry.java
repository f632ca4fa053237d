/*
 * Holds one record both as typed fields and as a string-keyed map, so it can be built from
 * constructor arguments or from an existing map and printed as JSON. Each constructor fills the
 * fields and the map, then calls buildLabel, which derives the label from level, kind and type and
 * writes it into the map. toString serializes the map alone, so only values placed in the map
 * reach the JSON output, and later changes to the fields do not.
 */
package app.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.agent.base.AdSlot;

public class RecordEntry {

    public String title;
    public int position;
    public String url;
    public String summary;
    public String code;
    public String type;
    public int level;
    public int weight;
    public int kind;
    public String note;
    /**
     * 1 means shown and 0 means hidden; the boolean constructor sets it from its hidden flag, and
     * the map constructor copies the stored int.
     */
    public int visible = 1;

    /**
     * Set only by buildLabel or setLabel, and null after construction unless buildLabel assigned
     * it for level 0.
     */
    public String label;
    /**
     * Mirror of the fields, keyed by decrypted strings; the map constructor replaces this default
     * map with the caller's own instance.
     */
    public Map<String, Object> values = new HashMap<>();

    public RecordEntry(String title, int position, String url, String summary, String code, String type, int level, int weight, int kind, String note, boolean hidden) {
        this.title = title;
        this.position = position;
        this.url = url;
        this.summary = summary;
        this.code = code;
        this.type = type;
        this.level = level;
        this.weight = weight;
        this.kind = kind;
        this.note = note;
        // Inverts the flag: hidden false gives 1 and hidden true gives 0.
        this.visible = !hidden ? 1 : 0;

        // Each field is copied into values under a key returned by a decrypt call; ints are boxed
        // as Integer, which the map constructor later unboxes.
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 134), title);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 120), this.position);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), this.url);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), this.summary);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 87), this.code);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 79), this.type);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 224), this.level);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 21), this.weight);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 205), this.kind);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), this.note);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 18), this.visible);
        // Must run after the fields are set, since it reads level, kind and type; for level 0 with
        // a null type it throws NullPointerException.
        buildLabel();
    }

    public RecordEntry(Map<String, Object> values) {
        // Keeps a reference to the given map rather than copying it, so the put in buildLabel also
        // changes the caller's map.
        this.values = values;
        this.title = (String) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 123));
        // The int casts unbox Integer values: a missing key throws NullPointerException and a
        // non-Integer value throws ClassCastException.
        this.position = (int) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 97));
        this.url = (String) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 72));
        this.summary = (String) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 76));
        this.code = (String) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 50));
        this.type = (String) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 16));
        this.level = (int) this.values.get(HexDecryptUtils.decrypt(new byte[]{}, 60));
        this.weight = (int) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        this.kind = (int) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 167));
        this.note = (String) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        this.visible = (int) this.values.get(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        buildLabel();
    }

    // For level 0 the label is derived from kind and wrapped according to type; it is always stored in values.
    public void buildLabel() {
        // For any other level the label is left as it is, so a value from setLabel, or null, is
        // what gets written to values.
        if (this.level == 0) {
            if (this.kind == AdSlot.SPECIAL_KIND) {
                this.label = HexDecryptUtils.decrypt(new byte[]{}, 189);
            } else {
                this.label = Base64DecryptUtils.decrypt(new byte[]{}, 25);
            }
            // The type checks run in order and the first match wraps the label in a prefix and a
            // suffix; a type that matches none leaves the bare label chosen from kind.
            if (this.type.equals(HexDecryptUtils.decrypt(new byte[]{}, 46))) {
                this.label = HexDecryptUtils.decrypt(new byte[]{}, 121) + this.label + Base64DecryptUtils.decrypt(new byte[]{}, 198);
            } else if (this.type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 50))) {
                this.label = HexDecryptUtils.decrypt(new byte[]{}, 238) + this.label + HexDecryptUtils.decrypt(new byte[]{}, 235);
            } else if (this.type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
                this.label = Base64DecryptUtils.decrypt(new byte[]{}, 6) + this.label + HexDecryptUtils.decrypt(new byte[]{}, 211);
            } else if (this.type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69))) {
                this.label = HexDecryptUtils.decrypt(new byte[]{}, 39) + this.label + HexDecryptUtils.decrypt(new byte[]{}, 198);
            } else if (this.type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 189))) {
                this.label = HexDecryptUtils.decrypt(new byte[]{}, 49) + this.label + HexDecryptUtils.decrypt(new byte[]{}, 30);
            } else if (this.type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56))) {
                this.label = Base64DecryptUtils.decrypt(new byte[]{}, 172) + this.label + Base64DecryptUtils.decrypt(new byte[]{}, 208);
            } else if (this.type.equals(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
                this.label = Base64DecryptUtils.decrypt(new byte[]{}, 107) + this.label + Base64DecryptUtils.decrypt(new byte[]{}, 140);
            } else if (this.type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 27))) {
                this.label = HexDecryptUtils.decrypt(new byte[]{}, 209) + this.label + HexDecryptUtils.decrypt(new byte[]{}, 143);
            } else if (this.type.equals(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                this.label = HexDecryptUtils.decrypt(new byte[]{}, 236) + this.label + HexDecryptUtils.decrypt(new byte[]{}, 186);
            } else if (this.type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 235))) {
                this.label = Base64DecryptUtils.decrypt(new byte[]{}, 92) + this.label + Base64DecryptUtils.decrypt(new byte[]{}, 109);
            } else if (this.type.equals(HexDecryptUtils.decrypt(new byte[]{}, 75))) {
                this.label = Base64DecryptUtils.decrypt(new byte[]{}, 153) + this.label + HexDecryptUtils.decrypt(new byte[]{}, 37);
            }
        }
        // Runs for every level, so values always holds the label as it stands when this method is
        // called.
        this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 76), this.label);
    }

    public String getUrl() {
        return url;
    }

    public int getVisible() {
        return visible;
    }

    public int getLevel() {
        return level;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changes only the field; values, and so toString, keep the old label until buildLabel runs
     * again with a level other than 0.
     */
    public void setLabel(String v) {
        this.label = v;
    }

    public int getWeight() {
        return weight;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return this.title;
    }

    public int getPosition() {
        return this.position;
    }

    public String getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public String toString() {
        // Builds the JSON from values, not from the fields, so fields assigned directly after
        // construction do not appear in the output.
        JSONObject json = new JSONObject(values);
        return json.toString();
    }
}
