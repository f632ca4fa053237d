/*
 * Fetches per-event configuration from a remote endpoint and stores the answers through
 * ConfigManager2. fetchConfig checks connectivity and the stored entry's timestamp, then
 * sendRequest builds a parameter map with device and app details plus the serialized event list,
 * posts it and hands the reply to parseResponse. On result code 0 the requested codes enter a
 * 30-minute cooldown and applyConfigs sends each returned item down one of three storage paths,
 * while requested codes absent from the reply get default records. The static fetching flag and
 * cooldown map are shared by every caller, and ConfigHandler relays string messages from the main
 * looper to background work.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.BackgroundHandler;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigManager {
    private static final String STRING_B64_61 = Base64DecryptUtils.decrypt(new byte[]{}, 61);
    public static final String STRING_B64_127 = Base64DecryptUtils.decrypt(new byte[]{}, 127);
    public static final String STRING_B64_187 = Base64DecryptUtils.decrypt(new byte[]{}, 187);
    public static final String STRING_B64_166 = Base64DecryptUtils.decrypt(new byte[]{}, 166);
    public static final String STRING_B64_233 = Base64DecryptUtils.decrypt(new byte[]{}, 233);
    public static final String STRING_B64_158 = Base64DecryptUtils.decrypt(new byte[]{}, 158);
    public static final String STRING_HEX_197;
    public static final String STRING_HEX_150;
    private static final String STRING_B64_153 = Base64DecryptUtils.decrypt(new byte[]{}, 153);
    private static final String STRING_B64_115 = Base64DecryptUtils.decrypt(new byte[]{}, 115);
    private static final String STRING_HEX_37;
    public static final String STRING_B64_131;
    private static final String STRING_B64_128;
    private static final String STRING_B64_83;
    private static final String STRING_B64_151;
    private static final String STRING_B64_23;

    /**
     * Set while a request is in flight so concurrent sendRequest calls return at once instead of
     * queueing.
     */
    private static AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Maps an event code to the wall-clock time in ms before which no new fetch is wanted; filled
     * by markCooldown.
     */
    private static ConcurrentHashMap<String, Long> cooldownUntil = new ConcurrentHashMap<>();
    /**
     * Single shared handler bound to the main thread's looper, created at class load.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> enabledCache = new ConcurrentHashMap<>();

    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, two days; needsRefresh uses the same literal.
     */
    private static final long CACHE_VALID_MS = 2L * 24L * 60L * 60L * 1000L;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the literal used by markCooldown and isInCooldown.
     */
    private static final long COOLDOWN_MS = 30L * 60L * 1000L;
    /**
     * Upper bound and fallback for sample rates; parseSampleRate returns it for any out-of-range
     * value.
     */
    private static final int MAX_SAMPLE_RATE = 100;
    private static final int STATUS_ON = 1;
    private static final int STATUS_DELAYED = 2;
    private static final int STATUS_OFF = 0;
    private static final int DEFAULT_SAMPLE = 0;
    static {
        STRING_HEX_197 = HexDecryptUtils.decrypt(new byte[]{}, 197);
        STRING_HEX_150 = HexDecryptUtils.decrypt(new byte[]{}, 150);
        STRING_B64_131 = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        STRING_HEX_37 = HexDecryptUtils.decrypt(new byte[]{}, 37);
        STRING_B64_128 = Base64DecryptUtils.decrypt(new byte[]{}, 128);
        STRING_B64_83 = Base64DecryptUtils.decrypt(new byte[]{}, 83);
        STRING_B64_151 = Base64DecryptUtils.decrypt(new byte[]{}, 151);
        STRING_B64_23 = Base64DecryptUtils.decrypt(new byte[]{}, 23);
    }

    /**
     * Returns the shared map itself, so changes made by any caller are seen by all.
     */
    public static ConcurrentHashMap getCache() {
        return enabledCache;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Returns true when a fetch is allowed for the code, which isInCooldown reports when no live
     * cooldown exists.
     */
    public static boolean shouldFetch(String pkg) {
        return isInCooldown(pkg);
    }

    /**
     * Returns false whenever the network is down; otherwise true when there is no stored entry or
     * its timestamp is unusable as an expiry.
     */
    private static boolean needsRefresh(String eventCode) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 180));
            return false;
        } else {
            DataRecord record = ConfigManager2.getInstance().getEntry(eventCode);
            if (record == null) {
                return true;
            } else {
                // The stored timestamp is the expiry set by applyConfigs, normally one to two days
                // ahead.
                long expire = record.timestamp;
                // refresh when expired or when the stored time lies implausibly far ahead
                return expire < System.currentTimeMillis() || expire - System.currentTimeMillis() > 172800000L;
            }
        }
    }

    /**
     * True means no live cooldown: none recorded, already ended, or ending more than 30 minutes
     * ahead, which markCooldown never sets and so is treated as a bad clock value. E.g. an end 10
     * minutes ahead gives false.
     */
    private static boolean isInCooldown(String eventCode) {
        Long endTime = cooldownUntil.get(eventCode);
        return endTime == null
                || endTime - System.currentTimeMillis() < 0L
                || endTime - System.currentTimeMillis() > 1800000L;
    }

    /**
     * Skips the needsRefresh check and sends every code in one request, on the calling thread.
     */
    public static void fetchConfigs(List eventCodes) {
        sendRequest(eventCodes);
    }

    /**
     * Runs the network request synchronously on the calling thread, so callers on the main thread
     * should go through requestConfigAsync instead.
     */
    public static void fetchConfig(String eventCode) {
        if (needsRefresh(eventCode)) {
            List<String> eventList = new ArrayList<>();
            eventList.add(eventCode);
            sendRequest(eventList);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 0));
        }

    }

    /**
     * Builds one JSON object per code holding the code and its stored string value; an empty list
     * gives "[]". If a put throws, the items already added are still returned.
     */
    private static String serializeItems(List<String> eventCodes) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < eventCodes.size(); i++) {
                JSONObject item = new JSONObject();
                String code = eventCodes.get(i);
                item.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), code);
                item.put(
                        Base64DecryptUtils.decrypt(new byte[]{}, 66),
                        ConfigManager2.getInstance().getStringValue(code)
                );
                array.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Queues a ReportTask for the code on the background handler and returns at once.
     */
    public static void requestConfigAsync(String eventCode) {
        BackgroundHandler.post(new ReportTask(eventCode));
    }

    /**
     * An empty or null reply is ignored and leaves the codes out of cooldown, so they may be
     * requested again immediately. Any parse error is only logged.
     */
    public static void parseResponse(String response, List<String> eventCodes) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(response);
            int resultCode = root.optInt(HexDecryptUtils.decrypt(new byte[]{}, 80));
            // Only result code 0 is acted on; any other code, or a missing one (optInt gives 0),
            // is treated alike only when it is 0.
            if (resultCode == 0) {
                // Cooldown is set before the items are applied, so the codes stay in cooldown even
                // if applying them throws.
                markCooldown(eventCodes);
                JSONObject data = root.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 141));
                JSONArray items = data.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 217));
                applyConfigs(items, eventCodes);
            }
        } catch (Exception e) {
            Logger2.debug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 80),
                    Base64DecryptUtils.decrypt(new byte[]{}, 162) + e.toString()
            );
        }
    }

    /**
     * Every code gets the same end time, now plus 1,800,000 ms; duplicates just overwrite one
     * another.
     */
    private static void markCooldown(List<String> eventCodes) {
        if (eventCodes == null || eventCodes.size() == 0) {
            return;
        }
        for (int i = 0; i < eventCodes.size(); i++) {
            cooldownUntil.put(eventCodes.get(i), System.currentTimeMillis() + 1800000L);
        }
    }

    /**
     * Does nothing when the feature switch reports the upload disabled. The codes are put in
     * cooldown only later, by parseResponse on success.
     */
    private static void sendRequest(List<String> eventCodes) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 29) + eventCodes.toString());
        boolean uploadFlag = FeatureSwitch.isDisabled(HexDecryptUtils.decrypt(new byte[]{}, 115));
        if (uploadFlag) {
            return;
        }
        // only one request may run at a time
        if (fetching.compareAndSet(false, true)) {
            // Parameter map posted to the config URL: device and region details, app id and
            // version, locale, and the serialized event list.
            Map<String, String> baseInfo = new HashMap<>();
            try {
                Context context = ContextHolder.getContext();
                baseInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 147), OaidManager.getInstance().getOaid(context));
                baseInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), FeatureSwitch.getOsVersion());
                baseInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), FeatureSwitch.getRegion());
                String intFlag = DeviceUtil.isInternationalBuild() ?
                        HexDecryptUtils.decrypt(new byte[]{}, 106) :
                        HexDecryptUtils.decrypt(new byte[]{}, 239);
                baseInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), intFlag);
                String paramKey = Base64DecryptUtils.decrypt(new byte[]{}, 9);
                baseInfo.put(paramKey, Base64DecryptUtils.decrypt(new byte[]{}, 199));
                baseInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 82), ContextHolder.getAppId());
                baseInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), DeviceUtil.getRomVersion(context));
                baseInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 222), DeviceUtil.getModel());
                baseInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), FeatureSwitch.getLocale());
                // The event list with each code's stored string value, as built by serializeItems.
                baseInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), serializeItems(eventCodes));
                baseInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 150), ContextHolder.getAppVersion());
                baseInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 26));
                baseInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 172));
                String url = ConfigStore.getInstance().getConfigUrl();
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 50) + url);
                // The third argument's meaning belongs to HttpClient; the reply string goes
                // straight to parseResponse.
                String result = HttpClient.post(url, baseInfo, true);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 174) + result);
                parseResponse(result, eventCodes);
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 203) + e.getMessage());
            } finally {
                // Cleared in finally so a thrown exception cannot leave the flag set and block
                // every later request.
                fetching.set(false);
            }
        }
    }

    /**
     * The list passed in may be changed by removeStaleAndStore, so callers should not rely on its
     * contents afterwards.
     */
    private static void applyConfigs(JSONArray jsonArray, List<String> eventCodes) throws JSONException {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 183));
        // One day in ms, 86,400,000. nextInt returns 0 to 86,399,999, so the expiry falls between
        // now plus 24 hours and now plus 48 hours less 1 ms.
        long base = 24L * 60L * 60L * 1000L;
        // expire at a random point between one and two days from now
        long expiry = System.currentTimeMillis() + base + new Random().nextInt((int) base);
        // An empty or missing items array means nothing came back for any code, so every requested
        // code gets a default record.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<String> seenCodes = new ArrayList<>();
            JSONObject item;
            String eventCode;
            for (int i = 0; i < jsonArray.length(); i++) {
                item = jsonArray.optJSONObject(i);
                // Items that are not objects, or that lack a code, yield an empty string and are
                // skipped below.
                eventCode = item == null ? "" : item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                Logger2.debug(
                        HexDecryptUtils.decrypt(new byte[]{}, 103),
                        HexDecryptUtils.decrypt(new byte[]{}, 177) + eventCode
                );
                if (!TextUtils.isEmpty(eventCode)) {
                    seenCodes.add(eventCode);
                    applyConfigItem(eventCode, item, expiry);
                }
            }
            // Codes returned by the server are recorded in seenCodes so that only the missing ones
            // get defaults.
            removeStaleAndStore(eventCodes, expiry, seenCodes);
        } else {
            storeListEntries(eventCodes, expiry);
        }
    }

    /**
     * Chooses a storage path by comparing the item's status with the stored integer for the code,
     * then by a second integer field of the item.
     */
    private static void applyConfigItem(String eventCode, JSONObject item, long expiry) throws JSONException {
        int status = item == null ? 0 : item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        ConfigManager2 manager = ConfigManager2.getInstance();
        // A stored value of zero or less always sends the item to the second branch below.
        int limit = manager.getIntValue(eventCode);
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 13) + limit + Base64DecryptUtils.decrypt(new byte[]{}, 124) + status);
        // Example: stored limit 3 and status 2 keep only key and expiry; status 4, or limit 0,
        // falls through to the value check.
        if (limit > 0 && status <= limit) {
            storeBasicConfig(item, expiry);
        } else {
            // item is never null here, since applyConfigs skips items without a code; -1 would
            // fall to the logging branch.
            int value = item != null ? item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 127)) : -1;
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 52) + value);
            // Values 0 and 1 share the sampled path; 2 takes the merge path; any other value
            // stores nothing.
            if (value == 0 || value == 1) {
                storeSampledConfig(item, expiry, status);
            } else if (value == 2) {
                storeNewConfig(item, expiry);
            } else {
                Logger2.debug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 157),
                        Base64DecryptUtils.decrypt(new byte[]{}, 232)
                );
            }
        }
    }

    /**
     * Stores nothing unless the item has the required key; the record's config is the item after
     * its array is merged with the stored one.
     */
    private static void storeNewConfig(JSONObject item, long expiry) {
        List<DataRecord> records = new ArrayList<>();
        if (item != null && item.has(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
            DataRecord record = new DataRecord();
            record.value = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 228));
            String eventCode = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 218));
            record.key = eventCode;
            int sampleRate = parseSampleRate(item);
            // The expiry field holds the sample rate, 0 to 100, while timestamp holds the time
            // limit.
            record.expiry = sampleRate;
            record.timestamp = expiry;
            // mergeConfigItem returns null on an error, and the record then keeps null as its
            // config.
            item = mergeConfigItem(eventCode, item);
            record.config = item;
            records.add(record);
        } else {
            Logger2.debug(
                    HexDecryptUtils.decrypt(new byte[]{}, 87),
                    HexDecryptUtils.decrypt(new byte[]{}, 215)
            );
        }
        if (!records.isEmpty()) {
            ConfigManager2.getInstance().saveEventsAsync(records);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 142));
        }
    }

    /**
     * Keeps only the key and the new timestamp; value, sample rate and config are left at their
     * DataRecord defaults.
     */
    private static void storeBasicConfig(JSONObject item, long expiry) {
        List<DataRecord> records = new ArrayList<>();
        if (item != null) {
            DataRecord record = new DataRecord();
            String eventCode = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 166));
            record.key = eventCode;
            record.timestamp = expiry;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager2.getInstance().saveEventsAsync(records);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 178));
        }
    }


    /**
     * The sampleValue argument is not read; the record's value, sample rate and timestamp all come
     * from the item.
     */
    private static void storeSampledConfig(JSONObject item, long expiry, int sampleValue) throws JSONException {
        List<DataRecord> records = new ArrayList<>();
        if (item != null) {
            DataRecord record = new DataRecord();
            record.value = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 224));
            String eventCode = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 85));
            record.key = eventCode;
            // Same range rule as storeNewConfig: 0 to 100, anything else becomes 100.
            int sampleRate = parseSampleRate(item);
            record.expiry = sampleRate;
            record.timestamp = expiry;
            // carry the array over from the stored record when the new item lacks it
            if (!item.has(Base64DecryptUtils.decrypt(new byte[]{}, 135))) {
                ConfigManager2 manager = ConfigManager2.getInstance();
                DataRecord oldRecord = manager.getEntry(eventCode);
                // With no stored record, or no array in its config, the item is saved without the
                // array.
                if (oldRecord != null) {
                    JSONObject oldConfig = oldRecord.config;
                    if (oldConfig != null && oldConfig.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 63)) != null) {
                        JSONArray items = oldRecord.config.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 254));
                        item.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), items);
                    }
                }
            }
            record.config = item;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager2.getInstance().saveEventsAsync(records);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 156));
        }
    }

    /**
     * optInt falls back to 100 when the field is missing or not numeric. Examples: 40 stays 40,
     * 150 and -5 both become 100.
     */
    private static int parseSampleRate(JSONObject item) {
        try {
            int rate = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 52), MAX_SAMPLE_RATE);
            return (rate >= 0 && rate <= MAX_SAMPLE_RATE) ? rate : MAX_SAMPLE_RATE;
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 200) + e.getMessage());
            return MAX_SAMPLE_RATE;
        }
    }

    /**
     * Changes newItem in place by putting the merged array under its key and returns the same
     * object, or null if anything throws.
     */
    private static JSONObject mergeConfigItem(String eventCode, JSONObject newItem) {
        try {
            ConfigManager2 manager = ConfigManager2.getInstance();
            DataRecord oldRecord = manager.getEntry(eventCode);
            JSONArray oldItems = null;
            if (oldRecord != null && oldRecord.config != null) {
                oldItems = oldRecord.config.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 25));
            }
            JSONArray newItems = newItem.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 10));
            // When neither side has an array, mergeArrays returns null and the put below leaves
            // the key without a value.
            JSONArray merged = mergeArrays(oldItems, newItems);
            newItem.put(HexDecryptUtils.decrypt(new byte[]{}, 182), merged);
            return newItem;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 58) + e.toString());
            return null;
        }
    }

    // replaces entries of the old array by new entries with the same key, appending the accepted ones
    private static JSONArray mergeArrays(JSONArray oldItems, JSONArray newItems) {
        // result starts as the stored record's own array, so removals and appends change that
        // object in place rather than a copy.
        JSONArray result = oldItems;

        try {
            // A null new array leaves the old array as it is.
            for (int i = 0; newItems != null && i < newItems.length(); i++) {
                JSONObject newItem = newItems.optJSONObject(i);
                String itemKey = newItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 83));
                if (result != null) {
                    for (int j = 0; j < result.length(); j++) {
                        JSONObject existingItem = result.optJSONObject(j);
                        String existingKey = existingItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                        if (TextUtils.equals(itemKey, existingKey)) {
                            // The old entry with the same key is removed whether or not the new
                            // entry is accepted, so a rejected entry still deletes its old match.
                            // Only the first match is removed per new entry.
                            result.remove(j);
                            break;
                        }
                    }
                }
                boolean hasFlag = newItem.has(HexDecryptUtils.decrypt(new byte[]{}, 42));
                boolean hasQualifier = newItem.has(Base64DecryptUtils.decrypt(new byte[]{}, 91));
                boolean valueMatches = TextUtils.equals(newItem.optString(HexDecryptUtils.decrypt(new byte[]{}, 123)), Base64DecryptUtils.decrypt(new byte[]{}, 22));
                // && binds tighter than ||: an entry is kept when it lacks the flag field, or when
                // it has the qualifier field and its compared field differs from the reference
                // string.
                boolean accepted = !hasFlag || hasQualifier && !valueMatches;
                if (accepted) {
                    if (result == null) {
                        result = new JSONArray();
                    }
                    result.put(newItem);
                }
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 225) + e.toString());
        }
        return result;
    }

    /**
     * Does nothing when both lists have the same size; otherwise it removes the seen codes from
     * the caller's list and stores defaults for what remains.
     */
    private static void removeStaleAndStore(List<String> eventCodes, long expiry, List<String> seenCodes) {
        try {
            if (eventCodes.size() != seenCodes.size()) {
                // removeAll changes the list passed in by applyConfigs, removing every copy of
                // each seen code.
                eventCodes.removeAll(seenCodes);
                storeListEntries(eventCodes, expiry);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 176) + e.toString());
        }
    }

    /**
     * Writes one default record per code, even for an empty list, and saves them in a single
     * batch.
     */
    private static void storeListEntries(List<String> eventCodes, long expiry) {
        try {
            List<DataRecord> records = new ArrayList<>();
            for (int i = 0; i < eventCodes.size(); i++) {
                DataRecord record = new DataRecord();
                record.key = eventCodes.get(i);
                // A sample rate of 100, the same default that parseSampleRate falls back to.
                record.expiry = 100L;
                record.timestamp = expiry;
                records.add(record);
            }
            ConfigManager2.getInstance().saveEventsAsync(records);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 245) + e.toString());
        }
    }

    /**
     * Queues a DelayedMessageTask with the config on the background handler and returns at once.
     */
    public static void processConfigAsync(JSONObject config) {
        BackgroundHandler.post(new DelayedMessageTask(config));
    }

    /**
     * Runs on the main looper and hands message payloads to background work, so no parsing happens
     * on the main thread.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 201) + message.what);
            // Only message code 0 is handled; every other code is logged and dropped.
            if (message.what != 0) {
                return;
            }
            Object obj = message.obj;
            if (obj != null) {
                try {
                    // A payload that is not a String throws ClassCastException here, which the
                    // catch below logs.
                    String data = (String) obj;
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 29) + data);
                    // The handler passes itself to the task along with the payload string.
                    BackgroundHandler.post(new ConfigMessageTask(this, data));
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 225) + e.getMessage());
                }
            } else {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 232));
            }
        }
    }
}
