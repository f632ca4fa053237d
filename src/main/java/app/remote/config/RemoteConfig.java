/*
 * Builds a configuration from JSON that holds three arrays (sections of named entries, items and
 * rules) plus an on/off flag. load first parses a bundled asset and keeps it when its flag is set.
 * Otherwise it tries a JSON string stored as element text in an XML file under the app's files
 * directory, and falls back to the asset result. parse drives parseConfig, which fills the three
 * lists through parseSections, parseItems and parseRules, each handing elements to a nested type's
 * parse. findEntry then looks entries up by section name and entry name.
 */
package app.remote.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class RemoteConfig {
    /**
     * Set by parse only after parseConfig succeeds, so every instance that parse returns carries
     * the JSON it was built from.
     */
    public String rawConfig;
    /**
     * These final lists are refilled in place by parseSections, parseItems and parseRules, which
     * clear them first, so parsing again replaces the contents instead of appending.
     */
    public final ConfigSectionList sections = new ConfigSectionList();
    public final ConfigItemList items = new ConfigItemList();
    public final ConfigRuleList rules = new ConfigRuleList();
    /**
     * Becomes true only when the flag read in parseConfig equals 1; it stays false when the key is
     * absent, the value is not an integer, or an earlier array read threw.
     */
    public boolean enabled = false;

    public RemoteConfig() {
        // decrypted value is not used
        HexDecryptUtils.decrypt(new byte[]{}, 142);
    }

    /**
     * A null or empty string returns null without building an instance. A string that parses as
     * JSON still returns null unless parseConfig finds all three arrays present and non-empty.
     */
    public static RemoteConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        if (config.parseConfig(json)) {
            config.rawConfig = json;
            return config;
        }
        return null;
    }

    public static String readFromFile(@NonNull Context context) {
        // The file sits directly under the app-private files directory.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 173);
        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try (FileInputStream stream = new FileInputStream(file)) {
            // Only the first element with the given tag is used; when the tag is absent, item(0)
            // yields null and the method returns null.
            Element element = (Element) factory.newDocumentBuilder().parse(stream).getDocumentElement()
                    .getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 105))
                    .item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
            // a missing or unreadable file yields no config
        }
        // Reached on any exception (missing file, bad XML) and when no matching element exists.
        return null;
    }

    public static RemoteConfig load(@NonNull Context context) {
        // the bundled asset config wins when it is enabled, otherwise the stored file config is preferred
        RemoteConfig assetConfig = parse(readFromAssets(context));
        // A disabled asset config is held back as the last fallback instead of being discarded.
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }
        // Example: the asset parses but its flag is 0, and the stored file parses, so the file
        // config is returned. If the file is missing or fails, the disabled asset config (or null,
        // when the asset also failed) is returned.
        RemoteConfig fileConfig = parse(readFromFile(context));
        if (fileConfig != null) {
            return fileConfig;
        }
        return assetConfig;
    }

    public static String readFromAssets(@NonNull Context context) {
        String assetName = HexDecryptUtils.decrypt(new byte[]{}, 107);
        try {
            // Listing the asset root first means a missing asset yields null rather than an
            // exception from open.
            String[] assetNames = context.getAssets().list("");
            boolean found = false;
            if (assetNames != null) {
                for (String name : assetNames) {
                    if (name.equals(assetName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                InputStream stream = context.getAssets().open(assetName);
                // The buffer is sized from available() and filled by a single read before the
                // bytes are decoded as UTF-8.
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();
                return new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getRawConfig() {
        return rawConfig;
    }

    /**
     * One named value inside a section, tagged with the name of the section that owns it.
     */
    public static class ConfigEntry {
        public String section;
        public String name;
        public String title;
        public String value;

        public int level;

        /**
         * Returns the section it was given, so a caller can chain the assignment.
         */
        public static String setSection(ConfigEntry entry, String section) {
            entry.section = section;
            return section;
        }

        public static String nameOf(ConfigEntry entry) {
            return entry.name;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }

        public String getSection() {
            return section;
        }

        public String getName() {
            return name;
        }

        /**
         * Each string field falls back to an empty string and each int field to -1 through the
         * third JsonUtils argument when its key is absent. Two values are read but not stored, and
         * the method returns true for any object, so parseEntries keeps every entry it can reach.
         */
        public boolean parse(JSONObject jSONObject) {
            this.name = JsonUtils.getString(jSONObject, Base64DecryptUtils.decrypt(new byte[]{}, 188), "");
            this.title = JsonUtils.getString(jSONObject, Base64DecryptUtils.decrypt(new byte[]{}, 210), "");
            JsonUtils.getString(jSONObject, HexDecryptUtils.decrypt(new byte[]{}, 221), "");
            this.value = JsonUtils.getString(jSONObject, Base64DecryptUtils.decrypt(new byte[]{}, 137), "");
            JsonUtils.getInt(jSONObject, Base64DecryptUtils.decrypt(new byte[]{}, 155), -1);
            this.level = JsonUtils.getInt(jSONObject, Base64DecryptUtils.decrypt(new byte[]{}, 67), -1);
            return true;
        }
    }

    /**
     * Item whose parsed fields are also copied into values under fixed keys, so callers can read
     * everything, extras included, from one map.
     */
    public static class ConfigItem {
        public String name;
        public String key;
        public String label;
        public int priority;
        public String[] parts = null;
        public final HashMap<String, String> values = new HashMap<>();
        public HashMap<String, String> extras = null;

        public boolean parse(JSONObject jSONObject) {
            this.name = JsonUtils.getString(jSONObject, HexDecryptUtils.decrypt(new byte[]{}, 105), "");
            this.key = JsonUtils.getString(jSONObject, Base64DecryptUtils.decrypt(new byte[]{}, 109), "");
            this.label = JsonUtils.getString(jSONObject, Base64DecryptUtils.decrypt(new byte[]{}, 91), "");
            // Priority falls back to 100 when the key is absent.
            this.priority = JsonUtils.getInt(jSONObject, HexDecryptUtils.decrypt(new byte[]{}, 53), 100);
            String string = JsonUtils.getString(jSONObject, Base64DecryptUtils.decrypt(new byte[]{}, 213), "");
            if (!TextUtils.isEmpty(string)) {
                // String.split takes a regular expression, so the separator is matched as a
                // pattern.
                this.parts = string.split(HexDecryptUtils.decrypt(new byte[]{}, 98));
            }
            this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 32), this.name);
            this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 186), this.key);
            this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 176), this.label);
            // The priority is stored as its decimal string, for example 100 becomes "100".
            this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 21), "" + this.priority);
            if (this.parts != null) {
                // join the parts again with a separator, then drop the trailing separator
                int length = this.parts.length;
                String joined = "";
                for (int i = 0; i < length; i++) {
                    joined = joined + this.parts[i] + Base64DecryptUtils.decrypt(new byte[]{}, 205);
                }
                // Only one character is removed, which matches a one-character separator. For
                // example, parts a and b with separator s give "asbs" and then "asb".
                String substring = joined.substring(0, joined.length() - 1);
                this.values.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), substring);
            }
            if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 148))) {
                try {
                    // Created before the nested read, so extras is non-null but possibly partly
                    // filled if a JSONException interrupts the loop.
                    this.extras = new HashMap<>();
                    JSONObject jSONObject2 = jSONObject.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 1));
                    JSONArray names = jSONObject2.names();
                    if (names != null) {
                        for (int i2 = 0; i2 < names.length(); i2++) {
                            this.extras.put(names.getString(i2), jSONObject2.getString(names.getString(i2)));
                            // Extras go into values after the fixed keys, so an extra with the
                            // same name as a fixed key replaces that value.
                            this.values.put(names.getString(i2), jSONObject2.getString(names.getString(i2)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Rule made of a required list of names and an optional list of integer levels.
     */
    public static class ConfigRule {
        public final ArrayList<String> names = new ArrayList<>();
        public final ArrayList<Integer> levels = new ArrayList<>();

        public boolean parse(JSONObject jSONObject) {
            JsonUtils.getString(jSONObject, HexDecryptUtils.decrypt(new byte[]{}, 159), "");
            try {
                // When this array is missing, the JSONException is caught, names stays empty, and
                // levels is never read. The method still returns true.
                JSONArray jSONArray = jSONObject.getJSONArray(
                        Base64DecryptUtils.decrypt(new byte[]{56, 90, 106, 56, 106, 119, 61, 61, 10}, 130));
                for (int i = 0; i < jSONArray.length(); i++) {
                    this.names.add(jSONArray.getString(i));
                }
                if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 20))) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0));
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        this.levels.add(jSONArray2.getInt(i2));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class ConfigSection {
        public String name;
        public final ArrayList<ConfigEntry> entries = new ArrayList<>();

        public static String nameOf(ConfigSection section) {
            return section.name;
        }

        /**
         * Returns false only when the entries key is absent, and parseSections then drops the
         * section. If the key exists but reading it throws, the section is kept with no entries.
         */
        public boolean parse(JSONObject jSONObject) {
            this.name = JsonUtils.getString(jSONObject, HexDecryptUtils.decrypt(new byte[]{}, 45), "");
            JsonUtils.getString(jSONObject, HexDecryptUtils.decrypt(new byte[]{}, 37), "");
            JsonUtils.getString(jSONObject, HexDecryptUtils.decrypt(new byte[]{}, 169), "");
            if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 215))) {
                try {
                    parseEntries(jSONObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 159)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * A malformed element is skipped and the loop continues. The section name is set before
         * each entry parses, so every kept entry points back to this section.
         */
        public void parseEntries(JSONArray jSONArray) {
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    ConfigEntry entry = new ConfigEntry();
                    ConfigEntry.setSection(entry, this.name);
                    if (entry.parse(jSONArray.getJSONObject(i))) {
                        this.entries.add(entry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Compares names without regard to case and returns the first match, or null when none
         * matches.
         */
        public ConfigEntry findEntry(String name) {
            if (this.entries.size() > 0) {
                for (int i = 0; i < this.entries.size(); i++) {
                    ConfigEntry entry = this.entries.get(i);
                    if (ConfigEntry.nameOf(entry).equalsIgnoreCase(name)) {
                        return entry;
                    }
                }
            }
            return null;
        }
    }

    public static class ConfigRuleList extends ArrayList<ConfigRule> {
    }

    public static class ConfigSectionList extends ArrayList<ConfigSection> {
    }

    /**
     * Declared without static, so each instance holds a reference to the RemoteConfig that created
     * it.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {
    }

    /**
     * Returns true only when all three arrays are present and each holds at least one element. A
     * JSONException in any array read stops the later reads, leaving their flags false, and sets
     * the object to null, which skips the flag block.
     */
    public final boolean parseConfig(String str) {
        JSONObject jSONObject;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        try {
            jSONObject = new JSONObject(str);
            z = jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 139)) ? parseSections(jSONObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 199))) : false;
            z2 = jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 47)) ? parseItems(jSONObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 110))) : false;
            z3 = jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 42)) ? parseRules(jSONObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 108))) : false;
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject = null;
        }
        if (jSONObject != null) {
            try {
                if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 199))) {
                    // Only an integer equal to 1 enables the config; any other number disables it.
                    this.enabled = jSONObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 209)) == 1;
                }
                // the remaining values are read but not kept
                if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 211))) {
                    jSONObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 200));
                }
                if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
                    jSONObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                }
                if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 221))) {
                    jSONObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 247));
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return z && z2 && z3;
    }

    /**
     * Returns true whenever the input array is non-empty, even if every element was rejected. For
     * example, two sections that both lack an entries key leave the list empty but still return
     * true.
     */
    public final boolean parseSections(JSONArray jSONArray) {
        this.sections.clear();
        boolean z = false;
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                ConfigSection configSection = new ConfigSection();
                if (configSection.parse(jSONArray.getJSONObject(i))) {
                    this.sections.add(configSection);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jSONArray.length() > 0) {
            z = true;
        }
        return z;
    }

    /**
     * Same contract as parseSections: the list is cleared first, bad elements are skipped, and the
     * result depends only on the input array's length.
     */
    public final boolean parseRules(JSONArray jSONArray) {
        this.rules.clear();
        boolean z = false;
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                ConfigRule configRule = new ConfigRule();
                if (configRule.parse(jSONArray.getJSONObject(i))) {
                    this.rules.add(configRule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jSONArray.length() > 0) {
            z = true;
        }
        return z;
    }

    /**
     * Same contract as parseSections, applied to items.
     */
    public final boolean parseItems(JSONArray jSONArray) {
        this.items.clear();
        boolean z = false;
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                ConfigItem configItem = new ConfigItem();
                if (configItem.parse(jSONArray.getJSONObject(i))) {
                    this.items.add(configItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jSONArray.length() > 0) {
            z = true;
        }
        return z;
    }

    /**
     * Both names must be non-empty, or the method returns null. Section names are compared after
     * lowercasing, and only the first section whose name matches is searched, so an entry in a
     * later section with the same name is never returned.
     */
    public ConfigEntry findEntry(String str, String str2) {
        if (this.sections.size() > 0 && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            for (int i = 0; i < this.sections.size(); i++) {
                ConfigSection configSection = this.sections.get(i);
                if (configSection != null && ConfigSection.nameOf(configSection).toLowerCase().equals(str.toLowerCase())) {
                    return this.sections.get(i).findEntry(str2);
                }
            }
        }
        return null;
    }
}
