/*
 * Builds a session event from an app id, event name, session id and a JSON string of extras. It
 * stamps the creation time from the clock and reads the type from ConfigManager2 for that app and
 * session, with 1 (TYPE_SYSTEM) as the default. Any failure is caught and logged, so construction
 * never throws.
 */
package com.xiaomi.onetrack.event2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.model.Event;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class SessionEvent extends Event {
    private static final String TAG = null;

    public SessionEvent(String appId, String eventName, String sessionId, String extras) {
        super();
        try {
            setAppId(appId);
            setSessionId(sessionId);
            setEventName(eventName);
            setCreateTime(System.currentTimeMillis());
            // If extras is not valid JSON the constructor throws here. Extras stays null and type
            // keeps 0, while the four fields set above survive, so isValid returns false.
            setExtras(new JSONObject(extras));
            setType(ConfigManager2.getInstance()
                    .getIntConfig(appId, sessionId,
                            Base64DecryptUtils.decrypt(new byte[]{}, 149), 1));
        } catch (Exception e){
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 188),
                    HexDecryptUtils.decrypt(new byte[]{}, 38) + e.toString());
        }
    }

}
