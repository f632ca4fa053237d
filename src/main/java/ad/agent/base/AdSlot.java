/*
 * Holds one ad request as a string map of settings, filled from parsed JSON or a gateway's map,
 * plus an integer id parsed from that map and a state code. Many getters are aliases that read the
 * same few keys, so several names return one value. Likewise, many step methods are aliases that
 * funnel into onLoaded, onShow, onClose, release or setError. Most steps write a log line through
 * report, prefixed with the id and type. Showing adds the slot key to AdShowRegistry and release
 * removes it, so the two pair per request; loads and errors also reach the LoadListener when one
 * is set.
 */
package ad.agent.base;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.agent.base.slot.AdShowRegistry;
import ad.item.view.AdItem;
import app.asset.secure.LogUtils;
import app.startup2.ConfigLoader;

/**
 * One ad request of the game: its settings (the engine's JSON, or the map a gateway builds), its
 * state from load to close, and the outcome it reports: a load to its LoadListener, every event to
 * the log. The gateways and views call its steps under the names they give them. Its keys are
 * hidden like the engine's: the id is read under the key that AdManager2 looks requests up by, type,
 * source, call id, tag, adapter and format under those TaskManager.submitRecord sets.
 */
public class AdSlot {
    /**
     * Used as the log tag here and by AdManager for its done lines.
     */
    public static final String TAG = AdSlot.class.getSimpleName();
    /**
     * The keys are built once, at class load, through the decrypt helpers. applyConfig parses the
     * id key into id, and the getters below read the others. Several getters share one key:
     * KEY_FORMAT feeds the format string, the template id and isClickable.
     */
    public static final String KEY_ID = HexDecryptUtils.decrypt(new byte[]{}, 58);
    public static final String KEY_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 2);
    public static final String KEY_SOURCE = Base64DecryptUtils.decrypt(new byte[]{}, 183);
    public static final String KEY_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 231);
    public static final String KEY_PLACEMENT = Base64DecryptUtils.decrypt(new byte[]{}, 111);
    public static final String KEY_ADAPTER = HexDecryptUtils.decrypt(new byte[]{}, 23);
    public static final String KEY_FORMAT = HexDecryptUtils.decrypt(new byte[]{}, 199);
    /** The adapter's type for a banner, as BaseAdAdapter routes it. */
    public static final String TYPE_BANNER = HexDecryptUtils.decrypt(new byte[]{}, 250);
    /** The record kind whose label RecordEntry gives its own text. */
    public static final int SPECIAL_KIND = 1;

    /**
     * NEW until markLoading, LOADED after onLoaded, SHOWN after onShow, CLOSED after onClose or
     * markClosed, EXPIRED from release when not closed, FAILED after setError; refresh goes back
     * to NEW. No step checks the current state, so any step may follow any other.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWN = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_EXPIRED = 5;
    public static final int STATE_FAILED = 6;

    /**
     * Used only by the static log methods at the end of the class.
     */
    public enum AdError { LOAD_ERROR, LOAD_FAILED, BIND_FAILED, SHOW, EXPOSE, CLICK, CLOSE }

    public enum Placement { SPLASH }

    /**
     * onLoaded is called only from onLoaded(AdItem) with a non-null item; onError is called on
     * every setError.
     */
    public interface LoadListener {
        void onLoaded(AdItem item);

        void onError(String errorInfo, String reason);
    }

    /**
     * Only grows: applyConfig adds with putAll, so a later config overwrites equal keys and never
     * removes others.
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * Kept free of nulls, of this slot itself and of duplicates by attachSlot.
     */
    public final List<AdSlot> attachedSlots = new ArrayList<>();
    /**
     * -1 means no parsable id; getId and every alias below return this field.
     */
    public int id = -1;
    public int state = STATE_NEW;
    public int priority;
    /**
     * Counts onClick calls and is logged as the click's detail, so the third click logs "click 3".
     */
    public int clicks;
    public boolean rewarded;
    public String errorInfo;
    public String errorReason;
    public LoadListener loadListener;
    public AdItem item;

    public AdSlot() {
    }

    public AdSlot(HashMap<String, String> config) {
        applyConfig(config);
    }

    /** Takes the engine's JSON; false where it names no request id. */
    public boolean loadFrom(String json) {
        // A null map from the parser leaves params and id as they were, so the result then
        // reflects the earlier config; a missing or negative id gives false.
        applyConfig(ConfigLoader.parseJsonToMap(json));
        return id >= 0;
    }

    public void applyConfig(HashMap<String, String> config) {
        // A null config changes nothing, not even id.
        if (config == null) {
            return;
        }
        params.putAll(config);
        try {
            // The id is parsed again from the merged map after every merge. A missing key makes
            // parseInt(null) throw, which gives -1, and so does text such as "abc". There is no
            // trim here, unlike getInt, so " 12" also gives -1.
            id = Integer.parseInt(params.get(KEY_ID));
        } catch (NumberFormatException e) {
            id = -1;
        }
    }

    public void mergeFrom(AdSlot other) {
        // Copies the other slot's settings over this one's and reparses id; merging a slot into
        // itself is skipped.
        if (other != null && other != this) {
            applyConfig(other.params);
        }
    }

    public void attachSlot(AdSlot other) {
        // contains uses equals, which this class does not override, so the same object is never
        // added twice.
        if (other != null && other != this && !attachedSlots.contains(other)) {
            attachedSlots.add(other);
        }
    }

    public void removeSlot(AdSlot other) {
        // Removing a slot that is not attached does nothing.
        attachedSlots.remove(other);
    }

    // ---- settings

    public int getId() {
        return id;
    }

    public int getSlotId() {
        return id;
    }

    public int getAdId() {
        return id;
    }

    /**
     * Both this and getConfigUrl return the request id, not the state.
     */
    public int getStatus() {
        return id;
    }

    public int getConfigUrl() {
        return id;
    }

    public String getType() {
        return getString(KEY_TYPE);
    }

    public String getAdType() {
        return getType();
    }

    public String getOpenType() {
        return getType();
    }

    public String getAdapterName() {
        return getString(KEY_ADAPTER);
    }

    public String getAdFormat() {
        return getString(KEY_FORMAT);
    }

    /**
     * The source key is what the placement-id, code-id and pos-id getters return; the gateways
     * load the network ad by it.
     */
    public String getSource() {
        return getString(KEY_SOURCE);
    }

    public String getAdSource() {
        return getSource();
    }

    public String getPlacementId() {
        return getSource();
    }

    public String getCodeId() {
        return getSource();
    }

    public String getPosId() {
        return getSource();
    }

    public String getPlacement() {
        return getString(KEY_PLACEMENT);
    }

    public String getPosition() {
        return getPlacement();
    }

    public String getName() {
        return getString(KEY_NAME);
    }

    public String getSlotName() {
        return getName();
    }

    public String getSlotKey() {
        return getName();
    }

    public String getLabel() {
        return getName();
    }

    public String getMode() {
        return getFormatValue();
    }

    public String getSourceType() {
        return getFormatValue();
    }

    public String getTemplateName() {
        return getFormatValue();
    }

    public String getLocale() {
        return getFormatValue();
    }

    public String getOrientation() {
        return getFormatValue();
    }

    private String getFormatValue() {
        return getAdFormat();
    }

    /**
     * Parses the same key that getAdFormat returns as text, so a non-numeric format gives -1 here.
     */
    public int getTemplateId() {
        return getInt(KEY_FORMAT);
    }

    public int getSlotType() {
        return getTemplateId();
    }

    public int getStyle() {
        return getTemplateId();
    }

    public int getAdStyle() {
        return getTemplateId();
    }

    public String getDisplayType() {
        return getFormatValue();
    }

    /** The banner's place: 100 and up put it at the top, that much less from the edge. */
    public int getGravityCode() {
        // Parses the placement key as a number and gives -1 when it is not numeric. The same
        // placement text is the container tag in TemplateAdManager.
        return getInt(KEY_PLACEMENT);
    }

    public boolean isClickable() {
        // parseBoolean is true only for "true" in any case; a missing key reads as empty and gives
        // false.
        return Boolean.parseBoolean(getString(KEY_FORMAT));
    }

    public String getString(String key) {
        String value = params.get(key);
        // Never returns null: a missing key gives an empty string.
        return value == null ? "" : value;
    }

    public String getExtra(String key) {
        // Unlike getString, returns null for a missing key.
        return params.get(key);
    }

    public String getConfigValue(String key) {
        return getString(key);
    }

    public String readValue(String key) {
        return getString(key);
    }

    public boolean isSkipVisible(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /** The value as a number, -1 where it is none. */
    public int getInt(String key) {
        try {
            // The value is trimmed before parsing, so " 7 " gives 7, while empty or non-numeric
            // text gives -1.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getIntConfig(String key) {
        return getInt(key);
    }

    public HashMap<String, String> getExtras() {
        // Returns the live map, so writes through it change this slot, though id is not reparsed.
        return params;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getConfigMap() {
        return params;
    }

    /**
     * The setters write params directly and do not reparse id, so putting KEY_ID here leaves id
     * unchanged until the next applyConfig.
     */
    public void setAttribute(String key, String value) {
        params.put(key, value);
    }

    public void setExtra(String key, String value) {
        params.put(key, value);
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public void trackParam(String key, String value) {
        params.put(key, value);
    }

    public void recordParam(String key, String value) {
        params.put(key, value);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getState() {
        return state;
    }

    public boolean isLoaded() {
        // SHOWN still counts as loaded; NEW, LOADING, CLOSED, EXPIRED and FAILED do not.
        return state == STATE_LOADED || state == STATE_SHOWN;
    }

    // ---- load

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void markLoading() {
        state = STATE_LOADING;
    }

    /** A gateway's ad has come; a native one hands its item to the listener. */
    public void onLoaded(AdItem loaded) {
        // The item is stored before the state changes. A null item still marks the slot loaded but
        // skips the listener.
        item = loaded;
        onLoaded();
        if (loadListener != null && loaded != null) {
            loadListener.onLoaded(loaded);
        }
    }

    public void onLoaded() {
        // This form leaves item untouched and never calls the LoadListener; only the AdItem form
        // does.
        state = STATE_LOADED;
        report("loaded", "");
    }

    public void markLoaded() {
        onLoaded();
    }

    public void onLoadSuccess() {
        onLoaded();
    }

    public void notifyListeners() {
        // Only logs "ready"; the LoadListener is not called.
        report("ready", "");
    }

    public void onAdReady() {
        notifyListeners();
    }

    public void refresh() {
        // Resets the state and the error texts only; params, id, clicks, rewarded and item are
        // kept.
        state = STATE_NEW;
        errorInfo = null;
        errorReason = null;
    }

    public void reloadAd() {
        report("reload", "");
    }

    // ---- show

    public void prepareShow() {
        report("prepare", "");
    }

    public void prepare() {
        prepareShow();
    }

    public void beginOpen() {
        report("open", "");
    }

    public void begin() {
        beginOpen();
    }

    public void onShow() {
        state = STATE_SHOWN;
        // The registry is keyed by the name key, so two slots with the same name share one entry,
        // and releasing either removes it.
        AdShowRegistry.getInstance().add(getSlotKey());
        report("show", "");
    }

    public void markShown() {
        onShow();
    }

    public void onShown() {
        onShow();
    }

    public void afterShow() {
        report("exposure", "");
    }

    public void completeShow() {
        afterShow();
    }

    public void onExposure() {
        afterShow();
    }

    public void onClick() {
        clicks++;
        // Logs the running total, for example "click 2" on the second click.
        report("click", "" + clicks);
    }

    public void recordClick() {
        onClick();
    }

    public void onClicked() {
        onClick();
    }

    /** The reward was earned. */
    public void success() {
        // refresh does not clear this flag.
        rewarded = true;
        report("reward", "");
    }

    // ---- close

    public void onClose() {
        // The registry entry stays until release.
        state = STATE_CLOSED;
        report("close", "");
    }

    public void onClosed() {
        onClose();
    }

    public void markClosed() {
        // Sets CLOSED without logging.
        state = STATE_CLOSED;
    }

    public void dismiss() {
        onClose();
    }

    /** Closes the request itself: AdManager2 forgets it. */
    public void close() {
        // The state is CLOSED before AdManager2 is called.
        onClose();
        AdManager2.getInstance4().closeAdRequest(this);
    }

    /** The request is done; AdManager2 drops it with the next sweep. */
    public void release() {
        // A closed request stays CLOSED, so CLOSED versus EXPIRED tells a closed ad from one
        // dropped without closing.
        if (state != STATE_CLOSED) {
            state = STATE_EXPIRED;
        }
        AdShowRegistry.getInstance().remove(getSlotKey());
    }

    public void finish() {
        release();
    }

    public void onFinished() {
        release();
    }

    public void recycle() {
        release();
    }

    public void stop() {
        release();
    }

    public void destroy() {
        release();
    }

    // ---- errors and events

    public void setError(String info, String reason) {
        // Every error overload ends here: the state becomes FAILED, then the line is logged, then
        // the listener is told.
        state = STATE_FAILED;
        errorInfo = info;
        errorReason = reason;
        report("error", info + " " + reason);
        if (loadListener != null) {
            loadListener.onError(info, reason);
        }
    }

    public void notifyError(String info, String reason) {
        setError(info, reason);
    }

    public void notifyError(String event, String info, String code, String message) {
        // The event is dropped, and the reason is code and message joined by a space. Code "3"
        // with message "timeout" gives "3 timeout"; code "" with message "no ad" gives " no ad".
        setError(info, code + " " + message);
    }

    public void reportError(String event, String info, String code, String message) {
        notifyError(event, info, code, message);
    }

    public void reportError(String info, String reason) {
        setError(info, reason);
    }

    public void reportLoadError(String event, String info, String code, String message) {
        notifyError(event, info, code, message);
    }

    public void loadFailed(String event, String info, String code, String message) {
        notifyError(event, info, code, message);
    }

    public void loadRejected(String event, String info, String code, String message) {
        notifyError(event, info, code, message);
    }

    public void onFailed(String event, String info, String code, String message) {
        notifyError(event, info, code, message);
    }

    public void reportFailure(String event, String info, String code, String message) {
        notifyError(event, info, code, message);
    }

    public void reportFailure(String info, String reason) {
        setError(info, reason);
    }

    /**
     * Marks the request failed exactly like setError.
     */
    public void setDurationMillis(String info, String reason) {
        setError(info, reason);
    }

    public void markBlocked() {
        // Fails the request with empty info and the reason "blocked".
        setError("", "blocked");
    }

    public void reportEvent(String event, String detail) {
        report(event, detail);
    }

    public void reportEvent(String event, String info, String code, String message) {
        // Only logs the four parts joined by spaces; the state is unchanged.
        report(event, info + " " + code + " " + message);
    }

    public void trackEvent(String event, String info, String code, String message) {
        reportEvent(event, info, code, message);
    }

    public void logEvent(String event, String detail) {
        report(event, detail);
    }

    public void report(String event, String detail) {
        // The line is id, type, then the event, with the detail appended only when it is
        // non-empty, for example "5 <type>: click 2".
        LogUtils.logInfo(TAG, id + " " + getType() + ": " + event + (TextUtils.isEmpty(detail) ? "" : " " + detail));
    }

    /** An event of a request that no slot stands for (a slot id of -1), by its name. */
    public static void reportError(String name, AdError error, Map<String, String> params) {
        // These static forms log by name and touch no slot.
        LogUtils.logInfo(TAG, name + ": " + error + " " + params);
    }

    public static void reportEvent(String name, AdError error, String placementId) {
        LogUtils.logInfo(TAG, name + ": " + error + " " + placementId);
    }

    public static void reportSlot(boolean skipVisible, Placement placement, Map<String, String> params) {
        LogUtils.logInfo(TAG, placement + " skip " + skipVisible + " " + params);
    }

    @Override
    public String toString() {
        // Prints the id directly after "AdSlot", followed by the map.
        return "AdSlot" + id + params;
    }
}
