/*
 * Persists a list of AdRequest records as JSON in a lazily created PrefsStore, along with a stored
 * record count and a saved timestamp. saveRecords merges new records into what loadRecords
 * returns, sorts them by getSortOrder and writes both the JSON and the list size. removeRecord
 * loads the list, drops one entry by id and writes it back the same way. indexOfRecord matches
 * entries by getId and is used by both writers, while firstRecord and hasNoRecords only read. All
 * state lives in the static store field, so every method works on the same preferences.
 */
package ad.popup.schedule;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ad.sdk.core.internal.impl.schedule.AdRequest;
import ad.util.AppLogger;
import ad.util.PrefsStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdDownloadRecords {

    /**
     * Shared by every static method; getStore creates it on first use and reuses it afterwards.
     */
    public static PrefsStore store;

    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 146));
        }
        return store;
    }

    public static void clearAll() {
        getStore().clear();
    }

    /**
     * Reads the count that saveRecords and removeRecord write, defaulting to 0 when none is
     * stored; it is not recomputed from the JSON.
     */
    public static int getRecordCount() {
        return getStore().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 49), 0);
    }

    /**
     * Checks the stored count only; the JSON list itself is not read.
     */
    public static boolean hasNoRecords() {
        return getRecordCount() == 0;
    }

    public static void setSavedTime(long v) {
        getStore().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 46), v);
    }

    public static long getSavedTime() {
        return getStore().getLong(HexDecryptUtils.decrypt(new byte[]{}, 154), 0L);
    }

    /**
     * Returns the first non-null entry of the loaded list, or null when nothing is stored, parsing
     * fails or every entry is null. Example: a loaded list [null, A, B] yields A.
     */
    public static AdRequest firstRecord() {
        List<AdRequest> records = loadRecords();
        if (records == null || records.isEmpty()) {
            return null;
        }
        int idx = -1;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i) == null) {
                continue;
            }
            idx = i;
            break;
        }
        if (idx == -1) {
            return null;
        }
        return records.get(idx);
    }

    /**
     * With updateIfExists, stored entries whose id matches a new record are removed first, so the
     * new version replaces them; without it, entries with the same id are kept side by side. When
     * nothing is stored or parsing fails, the given list itself is sorted and saved, so the
     * caller's list is reordered in place.
     */
    public static void saveRecords(List<AdRequest> records, final boolean updateIfExists) {
        if (records == null || records.isEmpty()) {
            return;
        }
        List<AdRequest> vecList = loadRecords();
        if (vecList != null) {
            if (updateIfExists) {
                // Drop stored entries that share an id with the new ones
                List<AdRequest> oldRecords = new ArrayList<>();
                for (AdRequest r : records) {
                    int idx = indexOfRecord(vecList, r);
                    if (idx == -1) {
                        continue;
                    }
                    // The collected entries are the objects held in vecList, which removeAll then
                    // takes out.
                    oldRecords.add(vecList.get(idx));
                }
                vecList.removeAll(oldRecords);
            }
            // New records go after the kept ones, and the sort below then orders everything.
            vecList.addAll(records);
            records = vecList;
        }
        // Sorts ascending by getSortOrder. Collections.sort is stable, so records with equal order
        // keep their merged order, with stored ones before new ones. Example: stored [A(2)] plus
        // new [B(1), C(2)] gives [B, A, C].
        Collections.sort(records, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest o1, AdRequest o2) {
                return o1.getSortOrder() == o2.getSortOrder() ? 0 : (o1.getSortOrder() < o2.getSortOrder() ? -1 : 1);
            }
        });
        String infoJson = GsonHolder.b().toJson(records);
        getStore().putString(HexDecryptUtils.decrypt(new byte[]{}, 25), infoJson);
        // The count is written together with the JSON so that getRecordCount and hasNoRecords
        // follow the list.
        getStore().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 99), records.size());
    }

    /**
     * Returns null both when no JSON is stored and when parsing throws (the error is logged), so
     * callers check for null before use.
     */
    public static List<AdRequest> loadRecords() {
        String json = getStore().getString(Base64DecryptUtils.decrypt(new byte[]{}, 168), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<AdRequest> result = null;
        try {
            // The TypeToken keeps the generic element type, so Gson builds AdRequest objects
            // rather than generic maps.
            final Type collectionType = new TypeToken<List<AdRequest>>() {
            }.getType();
            result = (List) GsonHolder.b().fromJson(json, collectionType);
        } catch (Exception e) {
            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 14), e.getMessage());
        }
        return result;
    }

    /**
     * Removes the stored record with the same id as the given one and saves the rest.
     */
    public static void removeRecord(AdRequest info) {
        // A stored count of zero ends the method without reading the JSON.
        if (hasNoRecords()) {
            return;
        }
        List<AdRequest> loads = loadRecords();
        if (loads == null || loads.isEmpty()) {
            // The count says records exist but the list is missing or unparsable, so the count is
            // reset to 0.
            getStore().putInt(HexDecryptUtils.decrypt(new byte[]{}, 133), 0);
            return;
        }
        int idx = indexOfRecord(loads, info);
        if (idx == -1) {
            // When no id matches, storage is left untouched.
            return;
        }
        // Removing by index drops only the first entry with that id, and the remaining entries
        // keep their stored order.
        loads.remove(idx);
        String infoJson = GsonHolder.b().toJson(loads);
        getStore().putString(HexDecryptUtils.decrypt(new byte[]{}, 156), infoJson);
        getStore().putInt(HexDecryptUtils.decrypt(new byte[]{}, 238), loads.size());
    }

    /**
     * Linear search that skips null entries and compares ids with ==, returning the first matching
     * index or -1.
     */
    public static int indexOfRecord(List<AdRequest> records, final AdRequest r) {
        for (int i = 0; i < records.size(); i++) {
            AdRequest cur = records.get(i);
            if (cur == null) {
                continue;
            }
            if (cur.getId() == r.getId()) {
                return i;
            }
        }
        return -1;
    }

}
