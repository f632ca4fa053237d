/*
 * Runs an ad mediation layer as a singleton. At application start it reads plugin class names from
 * XML resources, loads each one as a BaseAdAdapter, and then forwards application and activity
 * lifecycle calls to every loaded adapter. JSON configs arrive as strings and are turned into
 * AdSlot requests, which are kept in adRequests by id. Each request is routed on the main thread
 * to the adapter whose name it carries, to load, open, check or close an ad. Loaded native items
 * are cached in NativeAdManager by slot id. Ad views go into per-activity FrameLayout containers
 * that are created lazily, and a group of methods hides and restores one banner container using
 * loadState, displayMode and lastWidth.
 */
package ad.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.nativebridge.NativeBridge;
import com.qq.e.base.IInApp;

import app.startup2.ConfigLoader;
import ad.item.view.AdItem;
import app.core.base.common.analytics.AdCallbacks;
import app.core.base.common.analytics.check.AdFlowHandler;
import app.core.base.common.analytics.check.AdValidator;
import app.core.base.common.analytics.check.ImpressionTracker;
import app.base.singleton.Singleton;
import app.asset.secure.AssetLoader;
import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import ad.util.MainThreadRunner;
import app.startup.bootstrap.SdkManager;
import sdk.startup.RequestParamsBuilder;
import ads.nativead.manager.NativeAdManager;
import app.lifecycle.bridge.ConfigStore;
import com.tracking.event.EventTracker;
import app.secure.SecureConfig;
import app.remote.config.SplashManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class AdManager2 extends Singleton {

    // plugin class names read by parsePluginXml
    public static final List<String> pluginClassNames = new ArrayList<>();

    /**
     * Outer key is the activity's hashCode as a string, and inner key is a container tag. One
     * container can be stored under several tags, so several inner keys may point at the same
     * FrameLayout.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> activityContainers;
    public Application application;
    /**
     * Adapters that loaded and passed init(), in load order. findAdSourceByName returns the first
     * one whose name matches.
     */
    public List<BaseAdAdapter> adSources;
    /**
     * Live ad requests by slot id. startAdLoad adds to it, closeAdRequest and
     * removeExpiredRequests take from it, and most lookups go through getAdRequestById or
     * lookupAdRequest.
     */
    public ConcurrentHashMap<Integer, AdSlot> adRequests;
    /**
     * Width of the bottom banner container, set when the container set is first built. -1 equals
     * FrameLayout.LayoutParams.MATCH_PARENT, so that value makes the banner full width.
     */
    public int containerWidth;
    public boolean enabled;
    /**
     * 1 is the shown state, which showDefaultBanner sets. 0 is the collapsed state, which
     * showContainers sets. Each of those methods returns early when the state already matches.
     */
    public int loadState;
    /**
     * Chooses how the banner is hidden and restored. Mode 1 only shrinks it to 1x1 pixels. Mode 2
     * shrinks it and sets it GONE. Any other value only toggles visibility.
     */
    public int displayMode;
    // -3 means no width has been saved
    public int lastWidth;

    public AdManager2() {
        // The Handler built here is not stored.
        new Handler(Looper.getMainLooper());
        activityContainers = new ConcurrentHashMap<>();
        application = null;
        adSources = new ArrayList<>();
        adRequests = new ConcurrentHashMap<>();
        containerWidth = -1;
        enabled = true;
        loadState = 1;
        displayMode = 0;
        lastWidth = -3;
    }

    public static AdManager2 getInstance4() {
        // Delegates to Singleton.getInstance with this class, so all callers share one instance
        // and the constructor defaults above apply only once.
        return (AdManager2) Singleton.getInstance(AdManager2.class);
    }


    public boolean isEnabled() {
        return enabled;
    }

    /** The service registry's init hook: readies the request builder. */
    public void init() {
        RequestParamsBuilder.warmUp();
    }

    /**
     * Must run after application is set, because listing the resources needs it.
     * applicationAttachBaseContext sets application and then calls this.
     */
    public void parsePluginXml() {
        // collects plugin class names from the XML configs
        List<String> pluginNames = pluginClassNames;
        // Clearing first means a second call rebuilds the list instead of adding to it. If listing
        // fails below, the list stays empty and no plugins load.
        pluginNames.clear();

        List<String> configNames;
        try {
            String encryptedXmlName = SecureConfig.getShared().decrypt(Base64DecryptUtils.decrypt(new byte[]{}, 208));
            // Each entry returned here is used as the XML text itself, not as a file name. Its
            // bytes are wrapped in a stream and parsed.
            configNames = AssetLoader.listResources(application, encryptedXmlName);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 243);
        try {
            LogUtils.logWarning(tag, HexDecryptUtils.decrypt(new byte[]{}, 161) + configNames.size());
            // The loop sits inside one try. A malformed entry throws out of the loop, so later
            // entries are skipped and the names gathered so far are kept.
            for (int i = 0; i < configNames.size(); i++) {
                String xml = configNames.get(i);
                InputStream input = new ByteArrayInputStream(xml.getBytes());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // the parser does not support this feature
                }
                factory.setExpandEntityReferences(false);
                DocumentBuilder db = factory.newDocumentBuilder();
                Document doc = db.parse(input);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    // Only the first matching element's text is taken from each document. A
                    // document without one adds nothing.
                    NodeList list = root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 30));
                    Element element = (Element) list.item(0);
                    if (element != null && !pluginNames.contains(element.getTextContent())) {
                        pluginNames.add(element.getTextContent());
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Calls loadPluginByName for every collected name in order. Failures are handled per name, so
     * one bad class does not stop the rest.
     */
    public final void loadAllPlugins() {
        List<String> names = pluginClassNames;
        for (String name : names) {
            loadPluginByName(name);
        }
    }

    /**
     * Resolves the class with this class's loader. Classes that are not BaseAdAdapter subclasses
     * are silently skipped. Any exception, such as a missing class or no public no-arg
     * constructor, is printed and the adapter is dropped.
     */
    public final void loadPluginByName(String className) {
        if (className == null) {
            return;
        }
        ClassLoader loader = AdManager2.class.getClassLoader();
        try {
            assert loader != null;
            Class<?> raw = loader.loadClass(className);
            if (BaseAdAdapter.class.isAssignableFrom(raw)) {
                BaseAdAdapter instance = (BaseAdAdapter) raw.newInstance();
                // At attach time there may be no activity yet, so init can receive null. The
                // adapter is registered only if init returns true.
                Activity anchor = getCurrentActivity();
                if (instance.init(anchor)) {
                    adSources.add(instance);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Priority: topActivity > findTopActivity > null.
    public Activity getCurrentActivity() {
        // The SDK's tracked top activity wins. The found activity's class name is logged before
        // the fallback lookup.
        Activity activity = SdkManager.instance().getTopActivity();
        if (activity != null) {
            String dumpMsg = HexDecryptUtils.decrypt(new byte[]{}, 121) + activity.getLocalClassName();
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 121), dumpMsg);
        }
        if (activity == null) {
            activity = AdManager.obtain().findTopActivity();
        }
        return activity;
    }

    // Activity lifecycle stubs
    public void activityOnCreate(Activity activity) {}

    /**
     * Logs and then forwards onResume to every adapter. The activity argument is not passed on,
     * and the same holds for pause and destroy.
     */
    public void activityOnResume(Activity activity) {
        String dumpMsg = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        String detail = Base64DecryptUtils.decrypt(new byte[]{}, 245);
        LogUtils.logInfo(dumpMsg, detail);
        for (BaseAdAdapter source : adSources) {
            if (source != null) {
                source.onResume();
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAdAdapter source : adSources) {
            if (source != null) {
                source.onPause();
            }
        }
    }

    /**
     * After forwarding onDestroy, it drops this activity's container map, keyed the same way as in
     * getOrCreateContainer. A later activity builds a fresh set instead of reaching views of a
     * destroyed one.
     */
    public void activityOnDestroy(Activity activity) {
        for (BaseAdAdapter source : adSources) {
            if (source != null) {
                source.onDestroy();
            }
        }
        String key = "" + activity.hashCode();
        if (activityContainers.containsKey(key)) {
            activityContainers.remove(key);
        }
    }

    /**
     * Flushes the impression tracker and runs the validator if either is set. It then finds the
     * adapter named by the store's token and posts the load to the main thread. Returning true
     * means only that an adapter was found, not that the load succeeded.
     */
    public boolean loadAdSourceEvent(ConfigStore store) {
        ImpressionTracker tracker = AdCallbacks.impressionTracker;
        if (tracker != null) {
            tracker.flush();
        }
        AdValidator validator = AdCallbacks.adValidator;
        if (validator != null) {
            validator.check();
        }
        BaseAdAdapter targetAdapter = findAdSourceByName(store.getToken());
        if (targetAdapter != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    targetAdapter.loadAdSource(store);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Forwards onCreate to adapters already loaded during attachBaseContext. Android calls
     * attachBaseContext before onCreate, so the adapter list is normally filled by now.
     */
    public void applicationOnCreate(Application app) {
        this.application = app;
        if (adSources.size() > 0) {
            for (int i = 0; i < adSources.size(); i++) {
                adSources.get(i).applicationOnCreate(app);
            }
        }
    }

    /**
     * The order matters. application must be set before parsePluginXml, plugins must be loaded
     * before they get attachBaseContext, and the flow handler and ConfigLoader start only after
     * all adapters are registered.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        this.application = app;
        parsePluginXml();
        loadAllPlugins();
        if (adSources.size() > 0) {
            for (int i = 0; i < adSources.size(); i++) {
                adSources.get(i).applicationAttachBaseContext(app, base);
            }
        }
        AdFlowHandler flowHandler = AdCallbacks.flowHandler;
        if (flowHandler != null) {
            flowHandler.start();
        }
        ConfigLoader.loadConfig();
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Case-insensitive, and the first match wins. A null name makes equalsIgnoreCase return false
     * for every adapter, so the result is null.
     */
    public BaseAdAdapter findAdSourceByName(String name) {
        Iterator<BaseAdAdapter> it = adSources.iterator();
        while (it.hasNext()) {
            BaseAdAdapter source = it.next();
            if (source != null && source.getName().equalsIgnoreCase(name)) {
                return source;
            }
        }
        return null;
    }

    /**
     * Returns null when there is no activity. The two tags tested here are served only to
     * activities that implement IInApp, and any other activity gets null for them.
     */
    public FrameLayout getContainerByTag(String tag) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (tag.equals(HexDecryptUtils.decrypt(new byte[]{}, 118))
                || tag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 142))) {
            if (!(activity instanceof IInApp)) {
                return null;
            }
        }
        FrameLayout container = getOrCreateContainer(activity, tag);
        return container;
    }

    /**
     * The first call for an activity builds six containers and registers them under ten tags, then
     * adds the whole map. Later calls return a registered container. A tag outside the set gets
     * its own full-screen container, created once and cached.
     */
    public final FrameLayout getOrCreateContainer(Activity activity, String tag) {
        String key = "" + activity.hashCode();
        HashMap<String, FrameLayout> tagMap = activityContainers.get(key);

        if (tagMap != null) {
            // map exists -- return existing container or create missing one below
            if (tagMap.containsKey(tag)) {
                return tagMap.get(tag);
            }
        } else {
            tagMap = new HashMap<>();

            // addContentView stacks each new container over the earlier ones inside the activity's
            // content frame, so later containers draw above c0.
            FrameLayout c0 = new FrameLayout(activity);
            c0.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 33));
            activity.addContentView(c0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            tagMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), c0);

            // Full-screen container whose gravity is bottom-centre. The same view is stored under
            // two tags.
            FrameLayout c1 = new FrameLayout(activity);
            FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            p1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            c1.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 105));
            activity.addContentView(c1, p1);
            tagMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), c1);
            tagMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 246), c1);

            FrameLayout c2 = new FrameLayout(activity);
            c2.setTag(HexDecryptUtils.decrypt(new byte[]{}, 20));
            WindowManager wm = (WindowManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 216));
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // keep the shorter side in widthPixels
            if (widthPixels >= heightPixels) {
                int swap = heightPixels;
                heightPixels = widthPixels;
                widthPixels = swap;
            }
            // Near-square screens, or a splash action type of 0, get a banner 3/5 of the long side
            // wide. For example, 1800x2000 gives a ratio of 0.9, which exceeds 0.8, so the width
            // is 2000*3/5 = 1200. A 1080x2340 phone gives 0.46, so unless the action type is 0 the
            // width is -1, which is full width.
            if ((float) widthPixels / heightPixels > 0.8
                    || SplashManager.getInstance().getActionType() == 0) {
                containerWidth = heightPixels * 3 / 5;
            } else {
                containerWidth = -1;
            }
            String r1 = Base64DecryptUtils.decrypt(new byte[]{}, 200) + containerWidth
                    + Base64DecryptUtils.decrypt(new byte[]{}, 215)
                    + dm.heightPixels;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 138), r1);
            // The height wraps the ad's content and the width is the value chosen above. The
            // banner sits at bottom-centre, and containerWidth is kept later as the restore width.
            FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(containerWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            p2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(c2, p2);
            tagMap.put(HexDecryptUtils.decrypt(new byte[]{}, 9), c2);
            tagMap.put(HexDecryptUtils.decrypt(new byte[]{}, 125), c2);

            FrameLayout c3 = new FrameLayout(activity);
            FrameLayout.LayoutParams p3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            c3.setTag(HexDecryptUtils.decrypt(new byte[]{}, 183));
            activity.addContentView(c3, p3);
            tagMap.put(HexDecryptUtils.decrypt(new byte[]{}, 198), c3);
            tagMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), c3);

            // no tag
            FrameLayout c4 = new FrameLayout(activity);
            // The 1x1 layout keeps this container attached but almost takes up no room on screen.
            activity.addContentView(c4, new FrameLayout.LayoutParams(1, 1));
            tagMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), c4);

            FrameLayout c5 = new FrameLayout(activity);
            FrameLayout.LayoutParams p5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            c5.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 123));
            activity.addContentView(c5, p5);
            tagMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 210), c5);
            tagMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), c5);

            // The map is stored before the tag check, so the set is built only once per activity
            // even if the requested tag is not among these keys.
            activityContainers.put(key, tagMap);

            if (tagMap.get(tag) != null) {
                return tagMap.get(tag);
            }
        }

        // fallback: create single container for unknown tag
        FrameLayout out = new FrameLayout(activity);
        FrameLayout.LayoutParams q = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        out.setTag(tag);
        activity.addContentView(out, q);
        tagMap.put(tag, out);
        activityContainers.put(key, tagMap);
        return out;
    }

    public AdItem createDefaultAdView(String adFormat) {
        // Zero type, size and flags. This only passes defaults through to createAdView.
        return createAdView(adFormat, 0, 0, 0, 0);
    }

    /**
     * A native call turns the arguments into a JSON config that is parsed into a map. If the map
     * has the required key, an AdSlot is built from it and the cached item for its id is returned,
     * which may be null. Otherwise it logs and returns null.
     */
    public AdItem createAdView(String adFormat, int adType, int width, int height, int flags) {
        HashMap<String, String> config = ConfigLoader.parseJsonToMap(
                NativeBridge.LGvwzglYIwh(adFormat, adType, width, height, flags, 0));
        if (config.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
            return getAdViewForRequest(new AdSlot(config));
        } else {
            String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 157) + adFormat;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 212), errMsg);
            return null;
        }
    }

    public void onAdStateChanged(String config, int state) {}

    public void onAdEvent(String config) {}

    /**
     * True once an item is cached in NativeAdManager for the slot's id. The load listener in
     * startAdLoad puts it there.
     */
    public boolean isAdReady(AdSlot slot) {
        return NativeAdManager.getInstance().getNativeDataById(slot.getId()) != null;
    }

    /**
     * Marks the matching request closed and notifies listeners right away. The adapter cleanup
     * runs later on the main thread, and any error there is only logged.
     */
    public void closeAdById(String config) {
        AdSlot request = findAdRequest(ConfigLoader.parseJsonToMap(config));
        if (request != null) {
            request.markClosed();
            AdManager.obtain().notifyListenersReady(request);
        }
        BaseAdAdapter source = request != null ? findAdSourceByName(request.getAdapterName()) : null;
        if (source != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adType = request.getType();
                        if (adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 126))
                                || adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
                            // For the two native-style types, the cached item is dropped so that
                            // isAdReady and getAdViewForRequest stop returning it.
                            NativeAdManager.getInstance().removeNativeData(request.getId());
                        }
                        source.clearTimeOutAd(request);
                        // Prunes every request whose state is expired or closed, and releases each
                        // one.
                        removeExpiredRequests();
                    } catch (Throwable t) {
                        LogUtils.logWarning(
                                Base64DecryptUtils.decrypt(new byte[]{}, 170),
                                HexDecryptUtils.decrypt(new byte[]{}, 196));
                    }
                }
            });
        }
    }

    /**
     * Looks the request up on the calling thread. The actual close is done by dispatchAdClose on
     * the main thread.
     */
    public void closeAd(String config) {
        AdSlot request = findAdRequest(ConfigLoader.parseJsonToMap(config));
        if (request != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchAdClose(request);
                    }
                });
            }
        }
    }

    /**
     * Merges the item's slot into the registered request with the same id, adds query parameters
     * unless the placement matches one constant, and prunes once more than 30 requests are held.
     * Any exception while merging reports false, and so does an exception while opening.
     */
    public boolean loadAdWithCallback(AdItem ad, AdHost listener) {
        if (ad == null || ad.getPlayer() == null) {
            return false;
        }
        AdSlot slot;
        try {
            slot = ad.getPlayer();
            AdSlot existing = getAdRequestById(slot.getId());
            HashMap<String, String> extras = slot.getExtras();
            if (!slot.getPlacement().equals(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
                RequestParamsBuilder.buildQuery(extras);
            }
            existing.mergeFrom(slot);
            if (adRequests.size() > 30) {
                removeExpiredRequests();
            }
        } catch (Exception e) {
            return false;
        }
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 204);
        try {
            LogUtils.logInfo(
                    tag,
                    Base64DecryptUtils.decrypt(new byte[]{}, 170) + slot);
            // The timeout is scheduled before the embedded ad opens, and the result of
            // openEmbeddedAd is returned.
            scheduleAdTimeout(slot);
            return NativeAdManager.getInstance().openEmbeddedAd(ad, listener);
        } catch (Exception e) {
            // reported to the caller as not loaded
        }
        return false;
    }

    // listener that places clicked ad views into their containers
    public AdHost createAdCallback(AdSlot slot) {
        // The returned host always resolves its activity at call time through getCurrentActivity,
        // so a host kept past an activity change uses the new top activity.
        AdHost listener = new AdHost() {
            @Override
            public Activity getActivity() {
                return AdManager2.this.getCurrentActivity();
            }

            @Override
            public void showInContainer(View view, String event) {
                if (slot != null) {
                    String adType = slot.getType();
                    // Some types and one placement dismiss the slot before the view is shown.
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))
                        || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 169))
                        || slot.getPlacement().equals(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                        slot.dismiss();
                    }
                }
                // Two formats go through attachViewToSlot. Clickable slots use a fixed format, and
                // the rest use the event string. A third format is shown under a fixed tag, and
                // all others use the event as the container tag.
                String adFormat = slot.getAdFormat();
                if (adFormat.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))
                        || adFormat.equals(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
                    if (slot.isClickable()) {
                        AdManager2.getInstance4().attachViewToSlot(view,
                            HexDecryptUtils.decrypt(new byte[]{}, 201), slot);
                    } else {
                        AdManager2.getInstance4().attachViewToSlot(view, event, slot);
                    }
                } else if (adFormat.equals(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
                    AdManager2.getInstance4().showInContainer(view, Base64DecryptUtils.decrypt(new byte[]{}, 102));
                } else {
                    AdManager2.getInstance4().showInContainer(view, event);
                }
            }
        };
        return listener;
    }

    /**
     * The format string is used both as the container tag and as the placement rule passed to
     * attachViewToGroup.
     */
    public void showInContainer(View view, String format) {
        FrameLayout container = getContainerByTag(format);
        attachViewToGroup(view, format, container);
    }

    /**
     * Does nothing if no container was found.
     */
    public final void attachViewToGroup(View view, String format, ViewGroup container) {
        if (container == null) {
            return;
        }

        // all other formats replace the container's content
        if (!HexDecryptUtils.decrypt(new byte[]{}, 5).equals(format)
                && !HexDecryptUtils.decrypt(new byte[]{}, 16).equals(format)) {
            // For every format except two, existing children are removed, so the container holds
            // only the new view. The two excepted formats stack on top of earlier views.
            container.removeAllViews();
        }

        if (HexDecryptUtils.decrypt(new byte[]{}, 221).equals(format)
                || Base64DecryptUtils.decrypt(new byte[]{}, 90).equals(format)) {
            try {
                // If the view's params are not FrameLayout params, the cast throws and the error
                // is logged. The view then keeps its params and is still added below.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (params == null) {
                    // A view with no params gets full width, wrapped height and centred gravity.
                    params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                }
                view.setLayoutParams(params);
            } catch (Exception e) {
                String msg = e.getMessage();
                LogUtils.logDebug(
                        HexDecryptUtils.decrypt(new byte[]{}, 161), msg);
            }
        } else if (HexDecryptUtils.decrypt(new byte[]{}, 157).equals(format)
                || Base64DecryptUtils.decrypt(new byte[]{}, 227).equals(format)) {
            // empty click listener
            view.setOnClickListener(v -> {});
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    /**
     * Restores the banner unless loadState is already 1. The state flips to 1 before the posted
     * work runs, so a second call made in the meantime returns early.
     */
    public void showDefaultBanner() {
        if (loadState == 1) {
            return;
        }
        LogUtils.logInfo(
                Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 158));
        loadState = 1;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout panel = getContainerByTag(Base64DecryptUtils.decrypt(new byte[]{}, 188));
                FrameLayout overlay = getContainerByTag(HexDecryptUtils.decrypt(new byte[]{}, 74));
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 95),
                    HexDecryptUtils.decrypt(new byte[]{}, 117) + overlay + HexDecryptUtils.decrypt(new byte[]{}, 95)
                    + (overlay != null ? overlay.getChildCount() : 0));
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 55),
                    HexDecryptUtils.decrypt(new byte[]{}, 231) + panel + HexDecryptUtils.decrypt(new byte[]{}, 142)
                    + (panel != null ? panel.getChildCount() : 0));
                // If either of the two other containers holds children, the banner is not
                // restored. showContainers instead sets loadState to 0 and collapses it.
                if ((panel != null && panel.getChildCount() > 0)
                        || (overlay != null && overlay.getChildCount() > 0)) {
                    showContainers();
                    return;
                }
                FrameLayout activePanel = getContainerByTag(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                if (activePanel != null) {
                    int displayType = displayMode;
                    if (displayType != 1) {
                        if (displayType == 2) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activePanel.getLayoutParams();
                            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            // Restores the width saved on collapse, or falls back to
                            // containerWidth, then clears the saved slot. For example, a saved -1
                            // restores full width, and an empty slot (-3) on a 1200 screen gives
                            // 1200.
                            params.width = lastWidth != -3 ? lastWidth : containerWidth;
                            lastWidth = -3;
                            activePanel.setLayoutParams(params);
                        }
                        activePanel.setVisibility(View.VISIBLE);
                    } else {
                        // Mode 1 never changed visibility when collapsing, so only the size is
                        // restored here.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activePanel.getLayoutParams();
                        LogUtils.logInfo(
                                Base64DecryptUtils.decrypt(new byte[]{}, 5),
                                HexDecryptUtils.decrypt(new byte[]{}, 153) + containerWidth
                                + Base64DecryptUtils.decrypt(new byte[]{}, 26) + params.width
                                + HexDecryptUtils.decrypt(new byte[]{}, 70) + lastWidth);
                        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params.width = lastWidth != -3 ? lastWidth : containerWidth;
                        lastWidth = -3;
                        activePanel.setLayoutParams(params);
                    }
                }
            }
        });
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Loads a class by a decoded name and calls a declared no-arg method on a new instance. Every
     * failure is printed or ignored. The returned array is always {0, 0}.
     */
    public int[] invokeStaticTestMethod() {
        int[] result = {0, 0};
        try {
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 214));
            Method method = cls.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 158));
            method.invoke(cls.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // ignored
        }
        return result;
    }

    /**
     * Returns at once if the config cannot be loaded into a new slot. The slot is registered by id
     * before the main-thread work, so callbacks and lookups can find it.
     */
    public void startAdLoad(String config) {
        AdSlot slot = new AdSlot();
        if (!slot.loadFrom(config)) {
            return;
        }
        synchronized (this) {
            adRequests.put(slot.getId(), slot);
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String adapterClassName = slot.getAdapterName();
                    BaseAdAdapter targetSource = findAdSourceByName(adapterClassName);
                    if (targetSource != null) {
                        String adType = slot.getType();
                        // Only these types get a listener that caches the loaded item by slot id,
                        // which is the cache isAdReady, getAdViewForRequest and processAdRequest
                        // read.
                        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 148))
                                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 49))
                                || adType.contains(Base64DecryptUtils.decrypt(new byte[]{}, 221))
                                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 123))) {
                            slot.setLoadListener(new AdSlot.LoadListener() {
                                @Override
                                public void onLoaded(AdItem item) {
                                    NativeAdManager.getInstance().putNativeData(slot.getId(), item);
                                    String dumpMsg =
                                            Base64DecryptUtils.decrypt(new byte[]{}, 104) + slot.getId();
                                    LogUtils.logInfo(
                                            Base64DecryptUtils.decrypt(new byte[]{}, 214), dumpMsg);
                                }

                                @Override
                                public void onError(String errorInfo, String reason) {
                                    String errMsg =
                                            Base64DecryptUtils.decrypt(new byte[]{}, 179) + slot.getId();
                                    LogUtils.logInfo(
                                            Base64DecryptUtils.decrypt(new byte[]{}, 182), errMsg);
                                }
                            });
                        }
                        // The slot is marked loading before the adapter starts. Afterwards an
                        // event named after the slot's type is recorded.
                        slot.markLoading();
                        targetSource.loadAD(slot);
                        EventTracker.getInstance().event(SdkManager.instance().getContext(), slot.getType());
                    } else {
                        // With no matching adapter the slot gets an error whose message includes
                        // the adapter name, and nothing is loaded.
                        slot.setError("", HexDecryptUtils.decrypt(new byte[]{}, 204) + adapterClassName);
                        String errMsg = HexDecryptUtils.decrypt(new byte[]{}, 131) + adapterClassName;
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 201), errMsg);
                    }
                }
            });
        }
    }

    /**
     * Unregisters the slot by id, drops cached native data for two types, and releases the slot. A
     * null slot is ignored.
     */
    public void closeAdRequest(final AdSlot slot) {
        if (slot != null) {
            int id = slot.getId();
            if (adRequests.containsKey(id)) {
                adRequests.remove(Integer.valueOf(id));
            }
            String adType = slot.getType();
            if (adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 113))
                    || adType.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
                NativeAdManager.getInstance().removeNativeData(id);
            }
            slot.release();
        }
    }

    /**
     * Uses the first slot from the list. When the config held more than one entry, the full config
     * is stored on that first slot as an attribute. The slot takes the config values and is
     * processed on the main thread with a fresh host from createAdCallback.
     */
    public void showAd(String config) {
        List<AdSlot> slots = getInstance4().parseSlotList(config);
        AdSlot slot;
        if (slots != null) {
            slot = slots.get(0);
            if (slot != null && slots.size() > 1) {
                slot.setAttribute(Base64DecryptUtils.decrypt(new byte[]{}, 134), config);
            }
        } else {
            slot = null;
        }
        HashMap<String, String> values = ConfigLoader.parseJsonToMap(config);
        if (slot != null) {
            slot.applyConfig(values);
            synchronized (this) {
                final AdSlot target = slot;
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        processAdRequest(target, createAdCallback(target));
                    }
                });
            }
        }
    }

    /**
     * Apart from logging, it moves the banner container for certain types or placements. A gravity
     * code of 100 or more means top-centre, with the code minus 100 stored as an attribute; for
     * example, 130 stores "30". A lower code, such as 40, means bottom-centre.
     */
    public final void logAdState(AdSlot slot) {
        String adType = slot.getType();
        String placement = slot.getPlacement();
        LogUtils.logInfo(
                HexDecryptUtils.decrypt(new byte[]{}, 100),
                HexDecryptUtils.decrypt(new byte[]{}, 119) + adType
                + HexDecryptUtils.decrypt(new byte[]{}, 110) + placement
                + HexDecryptUtils.decrypt(new byte[]{}, 220) + slot.getGravityCode());
        if (TextUtils.equals(adType, HexDecryptUtils.decrypt(new byte[]{}, 254))
                || TextUtils.equals(adType, HexDecryptUtils.decrypt(new byte[]{}, 67))
                || TextUtils.equals(placement, HexDecryptUtils.decrypt(new byte[]{}, 75))
                || TextUtils.equals(placement, HexDecryptUtils.decrypt(new byte[]{}, 108))) {
            try {
                int gravityCode = slot.getGravityCode();
                FrameLayout container = getContainerByTag(HexDecryptUtils.decrypt(new byte[]{}, 93));
                // If the container is null or its params are not FrameLayout params, the exception
                // is logged and the position stays as it was.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                if (gravityCode >= 100) {
                    int margin = gravityCode - 100;
                    slot.setAttribute(HexDecryptUtils.decrypt(new byte[]{}, 169), "" + margin);
                    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else {
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                container.setLayoutParams(lp);
            } catch (Exception e) {
                LogUtils.logWithThrowable(
                        HexDecryptUtils.decrypt(new byte[]{}, 176),
                        Base64DecryptUtils.decrypt(new byte[]{}, 122), e);
            }
        }
    }

    /**
     * Returns the cached item for the slot's id, or null. On a hit, the item's own slot is linked
     * to the given one.
     */
    public AdItem getAdViewForRequest(AdSlot slot) {
        if (slot != null) {
            LogUtils.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 196),
                    Base64DecryptUtils.decrypt(new byte[]{}, 229)
                    + slot.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 107) + slot.getType());
            AdItem item = (AdItem) NativeAdManager.getInstance().getNativeDataById(slot.getId());
            if (item != null) {
                AdSlot existing = item.getPlayer();
                existing.attachSlot(slot);
            }
            return item;
        } else {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 6),
                    HexDecryptUtils.decrypt(new byte[]{}, 240));
            return null;
        }
    }

    public AdSlot getAdRequestById(int id) {
        // Negative ids are treated as no request and return null without touching the map.
        if (id < 0) {
            return null;
        }
        return adRequests.get(id);
    }

    /**
     * Iterating a ConcurrentHashMap's key set does not throw when the map changes at the same
     * time, and its iterator supports remove. The lock only keeps two prune calls on this instance
     * apart.
     */
    public void removeExpiredRequests() {
        synchronized (this) {
            Iterator<Integer> it = ((AbstractMap<Integer, AdSlot>) adRequests).keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                AdSlot slot = adRequests.get(key);
                if (slot != null && (slot.getState() == AdSlot.STATE_EXPIRED
                        || slot.getState() == AdSlot.STATE_CLOSED)) {
                    slot.release();
                    it.remove();
                }
            }
        }
    }

    /**
     * For two placements only, invokeStaticTestMethod is posted to run 2000 ms later. There is no
     * handle kept to cancel it.
     */
    public final void scheduleAdTimeout(AdSlot slot) {
        if (slot != null && (slot.getPlacement().equals(Base64DecryptUtils.decrypt(new byte[]{}, 144))
                || slot.getPlacement().equals(Base64DecryptUtils.decrypt(new byte[]{}, 108)))) {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeStaticTestMethod();
                }
            }, 2000L);
        }
    }

    /**
     * Returns false when the tracker blocks the format for a slot that is not yet loaded, when the
     * id has no registered request, or when no adapter matches. Native types return the dispatch
     * result. The other path returns true once the open has been posted.
     */
    public boolean processAdRequest(final AdSlot slot, final AdHost listener) {
        ImpressionTracker tracker = AdCallbacks.impressionTracker;
        if (tracker != null
                && tracker.isReady()
                && AdCallbacks.impressionTracker.isBlocked(slot.getAdFormat())
                && !slot.isLoaded()) {
            slot.setExtra(
                    Base64DecryptUtils.decrypt(new byte[]{}, 74), "");
            LogUtils.logWarning(
                    Base64DecryptUtils.decrypt(new byte[]{}, 93),
                    HexDecryptUtils.decrypt(new byte[]{}, 233));
            slot.markBlocked();
            return false;
        }
        // The incoming slot only carries updates. All later work uses the registered request after
        // mergeFrom.
        AdSlot existing = getAdRequestById(slot.getId());
        if (existing != null) {
            HashMap<String, String> extras = existing.getExtras();
            if (!slot.getPlacement().equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
                RequestParamsBuilder.buildQuery(extras);
            }
            existing.mergeFrom(slot);
            String adapterClassName = existing.getAdapterName();
            // Pruning starts only once more than 30 requests are held, so expired or closed slots
            // can build up until then.
            if (adRequests.size() > 30) {
                removeExpiredRequests();
            }
            String initMsg = Base64DecryptUtils.decrypt(new byte[]{}, 101) + existing.getAdSource();
            LogUtils.logInfo(
                    Base64DecryptUtils.decrypt(new byte[]{}, 138), initMsg);
            scheduleAdTimeout(existing);
            BaseAdAdapter targetSource = findAdSourceByName(adapterClassName);
            String adType = existing.getType();
            logAdState(existing);
            if (targetSource == null) {
                existing.setExtra("", HexDecryptUtils.decrypt(new byte[]{}, 63) + adapterClassName);
                String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 146) + adapterClassName;
                LogUtils.logInfo(
                        HexDecryptUtils.decrypt(new byte[]{}, 41), errMsg);
                // Without an adapter, any cached item for this id is dropped as well, so isAdReady
                // turns false.
                NativeAdManager.getInstance().removeNativeData(existing.getId());
                return false;
            }
            existing.prepareShow();
            if (adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 1))
                    || adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 206))) {
                return NativeAdManager.getInstance().dispatchNativeAd(existing, listener);
            } else {
                // For one type, an already cached item is shown through NativeAdManager instead of
                // the adapter's openAD.
                AdItem existingAd = getAdViewForRequest(slot);
                if (existingAd != null) {
                    String curType = existing.getType();
                    if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 147), curType)) {
                        return NativeAdManager.getInstance().dispatchNativeAd(existing, listener);
                    }
                }
                existing.beginOpen();
                // The open is posted rather than run inline. When no host was given, a default one
                // from createAdCallback is used.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            targetSource.openAD(existing, listener);
                        } else {
                            AdHost fallback = createAdCallback(existing);
                            targetSource.openAD(existing, fallback);
                        }
                    }
                });
                return true;
            }
        } else {
            LogUtils.logWarning(
                    HexDecryptUtils.decrypt(new byte[]{}, 180),
                    HexDecryptUtils.decrypt(new byte[]{}, 127));
            return false;
        }
    }

    /**
     * Returns null for an empty config. Otherwise it splits on a separator and looks up each
     * piece, so entries can be null when a piece matches no registered request. The list always
     * has one entry per piece.
     */
    public List<AdSlot> parseSlotList(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        String[] jsonArray = config.split(Base64DecryptUtils.decrypt(new byte[]{}, 124));
        List<AdSlot> slots = new ArrayList<>();
        for (int i = 0; i < jsonArray.length; i++) {
            slots.add(findAdRequest(ConfigLoader.parseJsonToMap(jsonArray[i])));
        }
        return slots;
    }

    /**
     * Posts an availability check to the adapter named by the registered request. A missing
     * adapter is only logged.
     */
    public void checkAdSource(String config) {
        AdSlot slot = findAdRequest(ConfigLoader.parseJsonToMap(config));
        if (slot != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String adapterClassName = slot.getAdapterName();
                        BaseAdAdapter targetSource = findAdSourceByName(adapterClassName);
                        if (targetSource != null) {
                            targetSource.checkAD(slot);
                            return;
                        }
                        String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 255) + adapterClassName;
                        LogUtils.logInfo(
                                Base64DecryptUtils.decrypt(new byte[]{}, 169), errMsg);
                    }
                });
            }
        }
    }

    /**
     * Merges the slot into the registered request, then picks a close path. Two types close
     * through NativeAdManager, and so does a third type when an item is cached for it. Everything
     * else goes to the adapter's closeAD. With neither available, it only logs.
     */
    public void dispatchAdClose(AdSlot slot) {
        LogUtils.logInfo(
                HexDecryptUtils.decrypt(new byte[]{}, 109),
                Base64DecryptUtils.decrypt(new byte[]{}, 71) + slot);
        AdSlot existing = getAdRequestById(slot.getId());
        if (existing != null) {
            existing.mergeFrom(slot);
            String adapterClassName = existing.getAdapterName();
            BaseAdAdapter targetSource = findAdSourceByName(adapterClassName);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 44) + adapterClassName + Base64DecryptUtils.decrypt(new byte[]{}, 29)
                    + slot.getAdFormat() + Base64DecryptUtils.decrypt(new byte[]{}, 157) + slot.getType()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 197) + slot.getPlacement();
            LogUtils.logInfo(
                    Base64DecryptUtils.decrypt(new byte[]{}, 98), msg);
            if (existing.getType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 85))
                    || TextUtils.equals(existing.getType(), Base64DecryptUtils.decrypt(new byte[]{}, 88))
                    || (TextUtils.equals(existing.getType(), HexDecryptUtils.decrypt(new byte[]{}, 161)) && getAdViewForRequest(slot) != null)) {
                NativeAdManager.getInstance().closeNativeAdById(existing.getId());
            } else if (targetSource != null) {
                targetSource.closeAD(existing);
            } else {
                String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 55) + adapterClassName;
                LogUtils.logInfo(
                        Base64DecryptUtils.decrypt(new byte[]{}, 42), errMsg);
            }
        }
    }

    /**
     * Passes the JSON unchanged to NativeAdManager.closeNativeAD.
     */
    public void forwardAdCall(String jsonData) {
        NativeAdManager.getInstance().closeNativeAD(jsonData);
    }

    public void forwardAdCallById(String callbackInfo) {
        // same as forwardAdCall
        forwardAdCall(callbackInfo);
    }

    // refresh=true calls slot.refresh(), otherwise sets priority.
    public void updateAdRequest(String config, boolean refresh, int priority) {
        // The false flag fetches the slot without applying the config's values to it.
        AdSlot slot = lookupAdRequest(ConfigLoader.parseJsonToMap(config), false);
        if (slot != null) {
            if (refresh) {
                slot.refresh();
            } else {
                slot.setPriority(priority);
            }
        }
    }

    /**
     * Returns null for an empty config. Otherwise it looks up the request named by the config and
     * may update it.
     */
    public AdSlot getAdRequestByUrl(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        return findAdRequest(ConfigLoader.parseJsonToMap(config));
    }

    /**
     * Returns the slot's priority, or 0 when no request has that id.
     */
    public int getRequestCount(int slotId) {
        AdSlot slot = getAdRequestById(slotId);
        return slot != null ? slot.getPriority() : 0;
    }

    /**
     * Looks up with the update flag set, so large configs also refresh the slot.
     */
    public final AdSlot findAdRequest(HashMap<String, String> config) {
        return lookupAdRequest(config, true);
    }

    // second=false: get slot without updating state (used by updateAdRequest).
    public final AdSlot lookupAdRequest(HashMap<String, String> config, boolean second) {
        if (config == null) {
            return null;
        }
        // The id comes from one config entry and is parsed as a decimal integer. A config without
        // that entry gives null.
        String key = config.get(HexDecryptUtils.decrypt(new byte[]{}, 58));
        if (key == null) {
            return null;
        }
        AdSlot slot = adRequests.get(Integer.parseInt(key));
        // Only configs with more than five entries are applied. For example, a three-entry config
        // just returns the slot, while a seven-entry one also updates it.
        if (second && slot != null && config.size() > 5) {
            slot.applyConfig(config);
        }
        return slot;
    }

    public void attachViewToSlot(View view, String format, AdSlot slot) {
        // A null container, from a wrong format or a missing activity, makes attachViewToGroup do
        // nothing.
        FrameLayout container = createActivityContainer(format, slot);
        attachViewToGroup(view, format, container);
    }

    public FrameLayout createActivityContainer(String format, AdSlot slot) {
        // This asks SdkManager for its current activity, not the fallback chain of
        // getCurrentActivity.
        Activity activity = SdkManager.instance().getCurrentActivity();
        String dumpMsg = HexDecryptUtils.decrypt(new byte[]{}, 64)
                + (activity != null ? activity.getLocalClassName() : null);
        LogUtils.logInfo(
                Base64DecryptUtils.decrypt(new byte[]{}, 221), dumpMsg);
        if (activity == null) {
            return null;
        }
        // Containers are given only to slots of two ad formats. Even then, two format values are
        // refused, and anything else uses the shared per-activity container set.
        if (slot.getAdFormat().equals(Base64DecryptUtils.decrypt(new byte[]{}, 159))
                || slot.getAdFormat().equals(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
            if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 55))
                    || format.equals(HexDecryptUtils.decrypt(new byte[]{}, 22))) {
                return null;
            }
            return getOrCreateContainer(activity, format);
        }
        return null;
    }


    /**
     * Hides the banner container on the main thread without touching loadState or lastWidth. Mode
     * 1 shrinks it to 1x1 and other modes make it INVISIBLE, so it keeps its place in the layout.
     */
    public void hideContainerQuietly() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = getContainerByTag(HexDecryptUtils.decrypt(new byte[]{}, 40));
                String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 44) + displayMode;
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 223), logMsg);
                if (frameLayout != null) {
                    if (displayMode != 1) {
                        frameLayout.setVisibility(View.INVISIBLE);
                    } else {
                        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                        params.height = 1;
                        params.width = 1;
                        frameLayout.setLayoutParams(params);
                    }
                }
            }
        });
    }
    /**
     * Makes the container visible again, or full size in mode 1. If it has children while
     * loadState is 1, it then calls showContainers, which sets loadState to 0 and collapses it
     * again.
     */
    public void showContainerDelayed() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = getContainerByTag(Base64DecryptUtils.decrypt(new byte[]{}, 116));
                if (frameLayout != null) {
                    if (displayMode != 1) {
                        frameLayout.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        frameLayout.setLayoutParams(params);
                    }
                    frameLayout.requestLayout();
                    if (frameLayout.getChildCount() > 0 && getLoadState() == 1) {
                        showContainers();
                    }
                }
            }
        });
    }

    /**
     * Collapses the banner and sets loadState to 0 unless it is already 0. The current width is
     * saved in lastWidth only when the slot is empty (-3), so repeated collapses keep the first
     * width for showDefaultBanner to restore.
     */
    public void showContainers() {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 211));
        if (loadState == 0) {
            return;
        }
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        loadState = 0;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = getContainerByTag(HexDecryptUtils.decrypt(new byte[]{}, 27));
                if (frameLayout != null) {
                    int type = displayMode;
                    if (type != 1) {
                        if (type == 2) {
                            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                            if (lastWidth == -3) {
                                lastWidth = params.width;
                            }
                            params.height = 1;
                            params.width = 1;
                            frameLayout.setLayoutParams(params);
                        }
                        // Modes other than 1 end with GONE. Mode 2 also shrinks the container
                        // first, while other modes keep its size.
                        frameLayout.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                        if (lastWidth == -3) {
                            lastWidth = params.width;
                        }
                        params.height = 1;
                        params.width = 1;
                        frameLayout.setLayoutParams(params);
                    }
                }
            }
        });
    }
}
