/*
 * Builds the param map that DataCollectFactory.trackNum sends: the Builder writes into one bean's
 * map, so build returns that bean and later setter calls still change it. A field never set is
 * absent, and a repeated setter keeps the last value.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.HashMap;
import java.util.Map;

/** A numbered SDK event: its number and, where given, its step, event type and stack. */
public class OneTrackNumBean {
    private final Map<String, Object> params = new HashMap<>();

    private OneTrackNumBean() {
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private final OneTrackNumBean bean = new OneTrackNumBean();

        public Builder num(int num) {
            // Stored boxed as an Integer under "num".
            bean.params.put("num", num);
            return this;
        }

        public Builder step(String step) {
            bean.params.put("step", step);
            return this;
        }

        public Builder eventType(String eventType) {
            bean.params.put("eventType", eventType);
            return this;
        }

        public Builder exStack(String exStack) {
            bean.params.put("exStack", exStack);
            return this;
        }

        public OneTrackNumBean build() {
            return bean;
        }
    }
}
