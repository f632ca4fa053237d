/*
 * Holds one record split out of a batch, with plain getters and setters and an isValid check.
 * category, extra and data start as empty strings and eventName as null. type, timestamp and
 * retryCount start at zero. A fresh record is therefore invalid until event name, data and extra
 * are all set to non-empty values.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public class EventRecord {
    /**
     * The TYPE_ constants are the values 0, 1 and 2 for the type field; nothing in this class
     * reads them.
     */
    public static final int TYPE_FIRST = 0;

    public static final int TYPE_SECOND = 1;

    public static final int TYPE_THIRD = 2;


    private String category = "";
    private String extra = "";
    private String data = "";
    private String eventName;
    private int type;
    private long timestamp;
    /**
     * Only stored here, with no limit or increment of its own.
     */
    private int retryCount = 0;

    private final static String NULL_VALUE = null;


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isValid(){
        boolean isValid = false;
        try {
            // TextUtils.isEmpty is true for null as well as an empty string, so passing null to
            // any of these three setters makes the record invalid. category is not checked.
            if(!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(extra)){
                isValid = true;
            }
        }
        catch (Exception e){
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 41) + e.getMessage());
        }

        return isValid;

    }
}
