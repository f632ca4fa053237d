/*
 * Plain holder for one stored configuration row, filled by RecordQueryTask, with a toString that
 * joins every field between decoded label strings for logging.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class DataRecord {
    public String key;
    /**
     * Filled from ConfigManager2.parseSampleRate applied to config, not read from its own column.
     */
    public long expiry;
    public long timestamp;
    public String value;
    public JSONObject config;

    @Override
    public String toString() {
        // A null key, value or config prints as the text null, since string concatenation converts
        // each operand.
        return HexDecryptUtils.decrypt(new byte[]{}, 179) + key + "'" + HexDecryptUtils.decrypt(new byte[]{}, 164) + expiry + HexDecryptUtils.decrypt(new byte[]{}, 210) + timestamp + HexDecryptUtils.decrypt(new byte[]{}, 115) + value + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 125) + config + "'}";
    }
}
