/*
 * Builds one event from a JSON string and splits an array inside a nested object into EventRecord
 * objects. The constructor sets the app id, session id, name and creation time, and stores the
 * whole parsed object as extras. It then reads the type from ConfigManager2 with a default of 0.
 * Next, parseRecords turns the array into records, and stripKey removes that array from the nested
 * object. Any exception in the constructor is logged as a warning and stops the later steps, so a
 * batch can be partly filled with records left null.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.model.Event;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends Event {

    private static final String DEFAULT_TAG = null;
    /**
     * Stays null unless a non-empty array was parsed, so callers of getRecords must handle null as
     * well as a list.
     */
    private List<EventRecord> records = null;


    public EventBatch(String appId, String eventName, String sessionId, String data) {
        try {
            setAppId(appId);
            setSessionId(sessionId);
            setEventName(eventName);
            setCreateTime(System.currentTimeMillis());

            JSONObject batchJO = new JSONObject(data);
            // getJSONObject throws when the key is missing or not an object, which skips
            // everything after it.
            JSONObject nestedObject = batchJO.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 206));
            setExtras(batchJO);

            setType(ConfigManager2.getInstance().getIntConfig(appId, sessionId, Base64DecryptUtils.decrypt(new byte[]{}, 121), 0));

            parseRecords(nestedObject);

            // Must follow parseRecords, because it deletes the very array that parseRecords reads.
            stripKey(nestedObject);
        } catch (Exception e) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 244) + e.toString());
        }

    }

    /**
     * Edits the object in place and does nothing on null input or when the key is absent.
     */
    private void stripKey(JSONObject data){
        if(data == null){
            return;
        }
        if(data.has(EventKeys.eventVersion)){
            data.remove(EventKeys.eventVersion);
        }
    }
    public List<EventRecord> getRecords() {
        return records;
    }

    public void parseRecords(JSONObject jsonObject){

        if(jsonObject == null){
            return;
        }

        try {
            // optJSONArray gives null when the key is missing or not an array, and an empty array
            // also leaves records untouched.
            JSONArray array = jsonObject.optJSONArray(EventKeys.eventVersion);
            if(array != null && array.length() > 0){
                List<EventRecord> totalList = new ArrayList<>();

                for(int index = 0; index < array.length(); index++){
                    String event = array.optString(index);
                    if(!TextUtils.isEmpty(event)){
                        // append a random suffix to make the entry unique
                        if(event.contains(Base64DecryptUtils.decrypt(new byte[]{}, 5)) && !event.contains(HexDecryptUtils.decrypt(new byte[]{}, 201))){
                            // A further substring test picks the separator placed before the UUID;
                            // either way a fresh random UUID is appended, so two identical entries
                            // get different names.
                            if(event.contains(Base64DecryptUtils.decrypt(new byte[]{}, 39))){
                                event += HexDecryptUtils.decrypt(new byte[]{}, 244) + UUID.randomUUID().toString();
                            }
                            else {
                                event += Base64DecryptUtils.decrypt(new byte[]{}, 86) + UUID.randomUUID().toString();
                            }
                        }
                        EventRecord eventRecord = new EventRecord();
                        // Batch fields go into differently named slots: app id into data, session
                        // id into category, creation time into timestamp, and batch name into
                        // extra. Type and retry count keep their defaults.
                        eventRecord.setData(getAppId());
                        eventRecord.setCategory(getSessionId());
                        eventRecord.setTimestamp(getCreateTime());
                        eventRecord.setExtra(getEventName());
                        eventRecord.setEventName(event);
                        totalList.add(eventRecord);
                    }

                }
                // records is assigned only after the loop, so a failure part way keeps any earlier
                // list; if every entry is empty, an empty list is stored.
                records = totalList;
            }
        }
        catch (Throwable throwable){
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 155) + throwable.getMessage());
        }
    }
}
