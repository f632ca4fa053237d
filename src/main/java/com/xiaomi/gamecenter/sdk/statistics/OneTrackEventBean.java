/*
 * Each Builder owns one bean and writes straight into its params map, so build returns that same
 * bean and any later setter call on the Builder still changes it. A repeated setter keeps the last
 * value, and unset fields are simply absent from the map.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.HashMap;
import java.util.Map;

/** A page or click event: the page's name and id, and the event's name and id. */
public class OneTrackEventBean {
    private final Map<String, Object> params = new HashMap<>();

    private OneTrackEventBean() {
    }

    /**
     * Returns the map itself, not a copy; DataCollectFactory copies it before adding fuid.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private final OneTrackEventBean bean = new OneTrackEventBean();

        public Builder curpageName(String name) {
            bean.params.put("curpageName", name);
            return this;
        }

        public Builder curpageId(String id) {
            bean.params.put("curpageId", id);
            return this;
        }

        public Builder curpageEventName(String name) {
            bean.params.put("curpageEventName", name);
            return this;
        }

        public Builder curpageEventId(String id) {
            bean.params.put("curpageEventId", id);
            return this;
        }

        public OneTrackEventBean build() {
            return bean;
        }
    }
}
