/*
 * Type built from a string-to-string map; its constructor keeps no fields.
 */
package app.remote.config;

import java.util.HashMap;

public class ConfigMapHolder {
    public ConfigMapHolder(HashMap<String, String> map) {
    }
}
