package app.lifecycle.bridge;

import java.util.HashMap;

/**
 * What a plug-in hands back: its token (an ad source's name, a share's result) and its values.
 */
public class ConfigStore {
    public String token;
    public final HashMap<String, String> values = new HashMap<>();

    public ConfigStore(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** Puts the values into the map and gives it back. */
    public HashMap<String, String> setParams(HashMap<String, String> out) {
        out.putAll(values);
        return out;
    }
}
