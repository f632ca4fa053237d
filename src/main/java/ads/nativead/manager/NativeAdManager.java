/*
 * Keeps one shared registry of native ad items and of the views that show them, both keyed by slot
 * id, and picks which ad view to build for a slot from its open type and template id.
 * dispatchNativeAd fetches the item for a slot and chooses a view, either directly or through
 * getMsgViewByOpentype. It then posts show to the main thread after 200 ms. show sets a close
 * listener, registers the view and hands it a host; closing through that listener removes both the
 * view and the data entry for the slot id. The splash view with slot id -1 is tracked in its own
 * field, because the put and get helpers and removeBaseNativeView ignore negative ids.
 */
package ads.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.quarinex.splash.SplashActivity;

import ad.agent.base.AdHost;
import ad.agent.base.AdManager2;
import ad.agent.base.AdSlot;
import ad.banner.widget.AdBannerCallback;
import ad.banner.widget.CloseListener;
import ad.item.view.AdItem;
import ad.item.view.VideoAdItem;
import ad.pairview.AdBannerView;
import ad.pairview.AdBannerView2;
import ad.pairview.AdDialogView;
import ad.pairview.DualMediaView;
import ad.pairview.GifAdView;
import ad.pairview.InterstitialAdView;
import ad.pairview.NativeAdTemplateView;
import ad.pairview.SplashAdView;
import ad.pairview.SplashAdView2;
import ad.pairview.VideoAdView;
import sdk.core.ad.view.banner.BannerAdView;
import app.asset.secure.AdLog;
import app.asset.secure.MainThread;
import app.startup.bootstrap.SdkManager;

import java.util.List;

public class NativeAdManager {
    /**
     * Created eagerly, and getInstance returns this same object, so both arrays and the splash
     * field are shared by every caller.
     */
    public static final NativeAdManager INSTANCE = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    public String TAG = Base64DecryptUtils.decrypt(new byte[]{},
            103);
    /**
     * Ad items keyed by slot id. putNativeData never overwrites an entry, so the first item stored
     * for an id stays until removeNativeData drops it.
     */
    private SparseArray<AdItem> nativeDataArray = new SparseArray<>();
    /**
     * Views being shown, keyed by slot id. Entries are added in show and removed by the close
     * listener that show installs.
     */
    private SparseArray<AdBannerCallback> nativeViewArray = new SparseArray<>();
    /**
     * Splash view from showNatSplash, held outside the arrays so the next call can close it. The
     * close listener clears it when the slot id is -1.
     */
    private SplashAdView nativeSplashView;

    /**
     * Maps the slot's open type to an index from 0 to 5, then to a view. Returns null when no
     * string matches, when template 27 takes no branch, or for index 5, which starts
     * SplashActivity instead of building a view.
     */
    private AdBannerCallback getMsgViewByOpentype(Context context, AdSlot slot, VideoAdItem adItem) {
        AdBannerCallback view = null;
        String openType = slot.getOpenType();
        int templateId = slot.getTemplateId();
        byte openTypeIndex = -1;
        // A hashCode switch followed by equals is how a string switch is matched. The equals call
        // rules out hash collisions, so an unmatched string keeps index -1, no case of the second
        // switch runs and view stays null.
        switch (openType.hashCode()) {
            case -1396342996:
                if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},
                        78))) {
                    openTypeIndex = 2;
                }
                break;
            case -985760068:
                if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},
                        171))) {
                    openTypeIndex = 3;
                }
                break;
            case -895866265:
                if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},
                        139))) {
                    openTypeIndex = 4;
                }
                break;
            case 108417:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                    openTypeIndex = 1;
                }
                break;
            case 3226745:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                    openTypeIndex = 0;
                }
                break;
            case 112202875:
                if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},
                        142))) {
                    openTypeIndex = 5;
                }
        }
        byte viewType = openTypeIndex;
        switch (viewType) {
            case 0:
                view = new GifAdView(context, adItem);
                break;
            case 1:
                view = new SplashAdView2(context, adItem);
                break;
            case 2:
                // Template 5 gives AdBannerView, templates 6 to 8 give VideoAdView and any other
                // id gives AdBannerView2. For example, template 7 gives VideoAdView and template 9
                // gives AdBannerView2.
                if (templateId == 5) {
                    view = new AdBannerView(context, adItem);
                } else if (templateId > 5 && templateId < 9) {
                    view = new VideoAdView(context, adItem);
                } else {
                    view = new AdBannerView2(context, adItem);
                }
                break;
            case 3:
                // Template 27 reads a paired-slot name from the slot's extras and parses it into
                // slots. Exactly two parsed slots with a nonempty name give DualMediaView, fewer
                // than two give AdDialogView, and more than two leave view null.
                if (templateId == 27) {
                    String pairName = slot.getExtra(Base64DecryptUtils.decrypt(new byte[]{},
                            175));
                    List<AdSlot> pairedSlots = AdManager2.getInstance4().parseSlotList(pairName);
                    if (!TextUtils.isEmpty(pairName) && pairedSlots.size() == 2) {
                        view = new DualMediaView(context, pairName);
                    } else if (pairedSlots != null && pairedSlots.size() < 2) {
                        view = new AdDialogView(context, adItem);
                    }
                } else {
                    // Templates 16, 17 and 18 share BannerAdView. Every other template except 27
                    // falls back to AdDialogView.
                    switch (templateId) {
                        case 16:
                        case 17:
                        case 18:
                            view = new BannerAdView(context, adItem);
                            break;
                        default:
                            view = new AdDialogView(context, adItem);
                    }
                }
                break;
            case 4:
                view = new SplashAdView(context, adItem);
                break;
            case 5:
                // this open type starts an activity instead of returning a view
                Intent intent = new Intent(context, SplashActivity.class);
                // The slot id goes into the intent so the started activity can find its slot. No
                // view is assigned here, so the caller receives null.
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 19), slot.getSlotId());
                context.startActivity(intent);
                break;
        }
        return view;
    }

    /**
     * The close listener is set before the view is registered and onAdLoaded is called, so a close
     * raised during loading already clears the registry. The given host is used, or a callback
     * built from the slot when host is null.
     */
    private void show(AdSlot slot, AdHost host, AdBannerCallback view) {
        view.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // Slot id -1 marks the splash path. putBaseNativeView stores nothing for negative
                // ids, so for that id only the field needs clearing.
                if (slot.getSlotId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(slot.getSlotId());
                    NativeAdManager.this.removeNativeData(slot.getSlotId());
                } else {
                    NativeAdManager.this.nativeSplashView = null;
                }

            }
        });
        this.putBaseNativeView(slot.getSlotId(), view);
        if (null != host) {
            view.onAdLoaded(host);
        } else {
            view.onAdLoaded(AdManager2.getInstance4().createAdCallback(slot));
        }

    }

    /**
     * Detaches the slot from its request and then closes the registered view, if any. Nothing
     * happens when no request exists for the slot id. Returns false in every case.
     */
    public boolean closeEmbeddedAd(AdSlot baseSlot) {
        AdSlot request = AdManager2.getInstance4().getAdRequestById(baseSlot.getSlotId());
        if (request != null) {
            request.removeSlot(baseSlot);
            AdBannerCallback view = this.nativeViewArray.get(baseSlot.getSlotId());
            if (view != null) {
                view.close();
            }
        }

        return false;
    }

    /**
     * Scans the stored items for the first whose slot position matches and that has a registered
     * view. It closes that one by id and stops, so at most one ad closes per call. Any exception
     * during the scan is logged and swallowed.
     */
    public void closeNativeAD(String position) {
        try {
            for (int i = 0; i < this.nativeDataArray.size(); ++i) {
                AdItem adItem = this.nativeDataArray.valueAt(i);
                AdSlot baseSlot = adItem.getPlayer();
                AdLog.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{},
                        63) + baseSlot.getPosition());
                if (TextUtils.equals(baseSlot.getPosition(), position)
                        && this.nativeViewArray.get(baseSlot.getSlotId()) != null) {
                    AdLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 143) + baseSlot.getSlotId());
                    this.closeNativeAdById(baseSlot.getSlotId());
                    break;
                }
            }
        } catch (Exception e) {
            AdLog.logWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 64),
                    Base64DecryptUtils.decrypt(new byte[]{}, 181), e);
        }

    }

    /**
     * Goes through getBaseNativeViewById, so a negative id or an unregistered id does nothing.
     */
    public void closeNativeAdById(int adId) {
        AdBannerCallback view = this.getBaseNativeViewById(adId);
        if (view != null) {
            view.close();
        }

    }

    /**
     * Returns true when a view is scheduled, or when one open type is treated as handled without a
     * view. Returns false and drops the stored item for an unknown open type or when no view could
     * be built. The cast to VideoAdItem comes before the null check, but casting null never
     * throws.
     */
    public boolean dispatchNativeAd(AdSlot baseSlot, AdHost host) {
        AdLog.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 253) + baseSlot.getSlotId());
        String openType = baseSlot.getOpenType();
        AdItem adItem = AdManager2.getInstance4().getAdViewForRequest(baseSlot);
        Application application = SdkManager.instance().getApplication();
        VideoAdItem videoAdItem = (VideoAdItem) adItem;
        String slotName = baseSlot.getSlotName();
        if (null == adItem) {
            AdLog.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 54));
            return false;
        } else {
            byte openTypeIndex = -1;
            // Only three open types are routed here. Index 1 always becomes a splash view, and
            // indexes 0 and 2 may defer to getMsgViewByOpentype.
            switch (openType.hashCode()) {
                case -1643404568:
                    if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},
                            72))) {
                        openTypeIndex = 1;
                    }
                    break;
                case 108417:
                    if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
                        openTypeIndex = 2;
                    }
                    break;
                case 115328330:
                    if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 106))) {
                        openTypeIndex = 0;
                    }
            }

            AdBannerCallback view = null;
            byte viewType = openTypeIndex;
            switch (viewType) {
                case 0:
                    // Index 0 builds an interstitial directly, logging one event before and one
                    // after, unless the open type also equals a second string. In that case the
                    // shared factory chooses the view.
                    if (!baseSlot.getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{},
                            222))) {
                        baseSlot.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 147),
                                baseSlot.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 144)));
                        InterstitialAdView interstitialView = new InterstitialAdView(application, videoAdItem);
                        baseSlot.logEvent(Base64DecryptUtils.decrypt(new byte[]{},
                                99), HexDecryptUtils.decrypt(new byte[]{}, 76));
                        view = interstitialView;
                    } else {
                        view = this.getMsgViewByOpentype(application, baseSlot, videoAdItem);
                    }
                    break;
                case 1:
                    view = new SplashAdView(application, videoAdItem);
                    break;
                case 2:
                    view = this.getMsgViewByOpentype(application, baseSlot, videoAdItem);
                    // The factory returns null for the open type that starts an activity. When the
                    // open type matches this string, that null counts as handled: true is
                    // returned, nothing is shown and the stored item is kept.
                    if (null == view && Base64DecryptUtils.decrypt(new byte[]{},
                            106).equals(baseSlot.getOpenType())) {
                        return true;
                    }
                    break;
                default:
                    baseSlot.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 89) + slotName);
                    AdLog.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 61) + slotName);
                    // Dropping the stored item lets putNativeData accept a new one for this slot
                    // id, since it otherwise keeps the first entry.
                    this.removeNativeData(baseSlot.getSlotId());
                    return false;
            }

            // A null view here comes from the factory finding no match. It is reported as a
            // failure, and the slot's stored item is removed as in the unknown-type case.
            if (null == view) {
                baseSlot.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 179));
                AdLog.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 157));
                this.removeNativeData(baseSlot.getSlotId());
                return false;
            } else {
                // show runs 200 ms later on the main thread, so the view is registered only then.
                // Until it runs, getBaseNativeViewById returns null for this slot and
                // closeNativeAdById does nothing.
                final AdBannerCallback readyView = view;
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdManager.this.show(baseSlot, host, readyView);
                    }
                }, 200L);
                return true;
            }
        }
    }

    /**
     * Only type 1 is acted on, as a click forwarded to the slot's registered view. Other types and
     * obj are ignored.
     */
    public void eventCallBack(int adId, int type, Object obj) {
        AdBannerCallback view = this.nativeViewArray.get(adId);
        if (type == 1 && view != null) {
            view.onClick();
        }

    }

    /**
     * Negative ids such as the splash's -1 return null without touching the array.
     */
    public AdBannerCallback getBaseNativeViewById(int adId) {
        return adId >= 0 ? nativeViewArray.get(adId) : null;
    }

    /**
     * Same negative-id rule as the view lookup. The result is the stored AdItem, returned as
     * Object.
     */
    public Object getNativeDataById(int adId) {
        return adId >= 0 ? nativeDataArray.get(adId) : null;
    }

    /**
     * Shows a template view for the item at once, without the delayed post used by
     * dispatchNativeAd. Any throwable, including a failed cast to VideoAdItem, is printed and
     * gives false.
     */
    public boolean openEmbeddedAd(AdItem adItem, AdHost host) {
        try {
            AdSlot baseSlot = adItem.getPlayer();
            NativeAdTemplateView templateView = new NativeAdTemplateView(SdkManager.instance().getApplication(), (VideoAdItem) adItem);
            this.show(baseSlot, host, templateView);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A later put for the same id replaces the earlier view without closing it.
     */
    public void putBaseNativeView(int adId, AdBannerCallback view) {
        if (adId >= 0) {
            this.nativeViewArray.put(adId, view);
        }

    }

    /**
     * Later calls with an id that already has an item are ignored. A non-null obj that is not an
     * AdItem throws ClassCastException.
     */
    public void putNativeData(int adId, Object obj) {
        if (adId >= 0) {
            if (this.nativeDataArray.get(adId) == null) {
                this.nativeDataArray.put(adId, (AdItem) obj);
            }
        }

    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            this.nativeViewArray.remove(adId);
        }

    }

    /**
     * Unlike the other helpers, this one does not check for a negative id. A missing id only logs
     * a warning, and a removal logs the array size before and after.
     */
    public void removeNativeData(int adId) {
        AdLog.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 124));
        if (this.nativeDataArray.get(adId) != null) {
            AdLog.logWarning(TAG, Base64DecryptUtils.decrypt(new byte[]{},
                    83) + adId + HexDecryptUtils.decrypt(new byte[]{}, 173) + this.nativeDataArray.size());
            this.nativeDataArray.remove(adId);
            AdLog.logWarning(TAG, Base64DecryptUtils.decrypt(new byte[]{},
                    144) + this.nativeDataArray.size());
        } else {
            AdLog.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 137) + adId);
        }

    }

    /**
     * Keeps at most one splash in the field: any previous one is closed before it is replaced. A
     * callback is always built from the slot rather than taken from a caller.
     */
    public void showNatSplash(AdItem baseAd) {
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdSlot baseSlot = baseAd.getPlayer();
        nativeSplashView = new SplashAdView(SdkManager.instance().getApplication(), (VideoAdItem) baseAd);
        show(baseSlot, AdManager2.getInstance4().createAdCallback(baseSlot), nativeSplashView);
    }

    private AdBannerCallback getMsgViewByOpentype(Context context, List<AdSlot> slots, List<VideoAdItem> adItems) {
        AdBannerCallback view = null;

        for (int i = 0; i < slots.size(); ++i) {
            AdSlot slot = slots.get(i);
            String openType = slot.getOpenType();
            if (!openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 167))) {
                return null;
            }
        }

        return view;
    }
}
