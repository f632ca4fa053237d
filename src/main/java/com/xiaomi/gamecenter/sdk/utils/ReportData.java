/*
 * Collects analytics events through static state. init builds a device and app header and hands it
 * to DataSDK. startEvent opens a new round with a fresh trace id, an empty page queue and the
 * current header. The create*Data overloads fill any missing fields with null and post one task
 * per event. All tasks run on a single background HandlerThread started when the class loads, so
 * callers return at once and events are handled one after another in posting order. initHeader
 * refreshes the per-event header fields and needs header to be set first.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.AppDeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String appId;
    /**
     * Defaults to 2. startEvent(int) overrides it, and both init and initHeader read whatever
     * value is current when they run.
     */
    private static int sdkType = 2;
    private static String sdkJarVersion;
    /**
     * The log tag is the common prefix plus a suffix; the same string also names the worker
     * thread.
     */
    final static String TAG = Logger.DEF_TAG + HexDecryptUtils.decrypt(new byte[]{}, 109);
    /**
     * This single worker thread runs every posted task, one after another.
     */
    private static HandlerThread sThread = new HandlerThread(ReportData.TAG);
    private static Handler mHandler;

    static {
        // The thread is started before getLooper so the Handler binds to a live looper; nothing
        // here ever quits it.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    private static String gameVersion;


    /**
     * Shared header for the current round; each startEvent call replaces it with DataSDK's current
     * header.
     */
    static HBean header;
    /**
     * Page queue for the current round; startEvent swaps in a new empty queue rather than clearing
     * the old one.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    static EventBean eb;
    static PageBean lastPb;
    static PageBean pb;


    /**
     * Holds the decimal text of the id passed to setFuid; it is only assigned there, and
     * initHeader copies it into the header.
     */
    private static String fuid;


    /**
     * 开始生态采集，重置各个采集的变量
     */
    public static void startEvent() {
        // As in every method here, a set flag from the PatchProxy check skips the body.
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).a) {
            return;
        }
        // A new trace id, a new empty page queue and the current header together start a fresh
        // collection round.
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }
    /**
     * Performs the same reset as startEvent() and also stores type as the sdkType. Later calls to
     * initHeader write this value, but it does not change the bean already passed to DataSDK by
     * init.
     */
    public static void startEvent(int type) {
        if (PatchProxy.a(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        sdkType = type;

    }

    /**
     * 设置 fuid
     */
    public static void setFuid(long fuid) {
        if (PatchProxy.a(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).a) {
            return;
        }
        // The id is stored as text, e.g. 12345 becomes "12345", and reaches events only when
        // initHeader next runs.
        ReportData.fuid = String.valueOf(fuid);
    }

    /**
     * Builds the device header and, after the patch check, finishes by passing it to
     * DataSDK.initDataSDK even when filling the bean failed part way. Errors from either stage are
     * printed and swallowed, so they never reach the caller.
     */
    public static void init(Application app, String appId, String sdkJarVersion, String serviceVersion, String channelVersion) {
        if (PatchProxy.a(new Object[]{app, appId, sdkJarVersion, serviceVersion, channelVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        HBean hBean = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            DataSDK.initHeader(new HeaderProvider());
            // Uses the sdkType current at init time, which is 2 unless startEvent(int) ran
            // earlier.
            hBean.setSdkType(sdkType);
            hBean.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            // The OS string is the ROM name, then a separator and the base version only when that
            // version is zero or more, then a separator and the version only when it is non-null.
            // For example, with base version -1 and a null version, it is just the name.
            hBean.setOs(rom.name() +
                    (rom.getBaseVersion() < 0 ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 229) + rom.getBaseVersion()) +
                    (rom.getVersion() != null ? HexDecryptUtils.decrypt(new byte[]{}, 229) + rom.getVersion() : ""));
            // Language and country come from the app's resource configuration locale.
            Locale locale = app.getResources().getConfiguration().locale;
            hBean.setLang(locale.getLanguage());
            hBean.setRegion(locale.getCountry());
            // Short display name of the default time zone, with daylight saving ignored.
            hBean.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            // Device identifiers are read from the AppDeviceInfo statics as they stand when init
            // runs.
            hBean.setImeiMd5(AppDeviceInfo.deviceIdMd5);
            hBean.setImeiSha1(AppDeviceInfo.encodedDeviceId);
            hBean.setImeiSha2(AppDeviceInfo.deviceIdDigest);
            hBean.setUa(AppDeviceInfo.buildSerial);
            hBean.setOaid(AppDeviceInfo.pendingValue);
            hBean.setDevAppId(appId);
            hBean.setSdkJarVersion(sdkJarVersion);
            hBean.setSdkServiceVersion(serviceVersion);
            hBean.setClientVersion(channelVersion);

            Logger.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 30) + app);

        } catch (Throwable throwable) {
            // Any Throwable, including Errors, stops the filling of the remaining fields but is
            // only printed.
            throwable.printStackTrace();
        } finally {
            try {
                // This runs whether or not the bean was filled completely, so DataSDK starts with
                // whatever fields were set.
                DataSDK.initDataSDK(app, hBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Refreshes the per-event fields on the shared header: current time, network type, fuid and
     * sdkType. header must already have been set, e.g. by startEvent.
     */
    static void initHeader() {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).a) {
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(AppDeviceInfo.networkType);
        // fuid stays null until setFuid has been called.
        header.setFuid(fuid);
        header.setSdkType(sdkType);

    }

    //*****************************PV****************************************

    /**
     * View 类型的采集
     */
    public synchronized static void createViewData(final String seid, final String ceid, final String refSeid, final String refCeid, final String rs, final String descr, final String et, final List<ItemBean> data) {
        if (PatchProxy.a(new Object[]{seid, ceid, refSeid, refCeid, rs, descr, et, data}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // Only posts the task and returns. The event is built later on the worker thread, in
        // posting order alongside click, back and anti-cheat tasks.
        mHandler.post(new ViewDataTask(seid, ceid, refSeid, refCeid, rs, descr, et, data));
    }

    /**
     * Same as the full form, with a null item list.
     */
    public synchronized static void createViewData(String seid, String ceid, String refSeid, String refCeid, String rs, String descr, String et) {
        if (PatchProxy.a(new Object[]{seid, ceid, refSeid, refCeid, rs, descr, et}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(seid, ceid, refSeid, refCeid, rs, descr, et, null);
    }

    /**
     * Only the source id is set; every other field is null.
     */
    public static void createViewData(String seid) {
        if (PatchProxy.a(new Object[]{seid}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(seid, null, null, null, null, null, null);
    }

    /**
     * Sets seid and refSeid; ceid, refCeid, rs, descr, et and data are null.
     */
    public static void createViewData(String seid, String refSeid) {
        if (PatchProxy.a(new Object[]{seid, refSeid}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(seid, null, refSeid, null, null, null, null);
    }

    /**
     * View 类型的采集
     */
    public static void createViewData(String seid, List<ItemBean> data) {
        if (PatchProxy.a(new Object[]{seid, data}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // Passes the item list, with every text field other than seid left null.
        createViewData(seid, null, null, null, null, null, null, data);
    }

    /**
     * Fills seid, ceid and refSeid in their own slots and leaves the rest null.
     */
    public static void createViewData(String seid, String ceid, String refSeid) {
        if (PatchProxy.a(new Object[]{seid, ceid, refSeid}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(seid, ceid, refSeid, null, null, null, null);
    }

    /**
     * View 类型的采集
     */
    public static void createViewData(String seid, String descr, String ceid, String refSeid) {
        if (PatchProxy.a(new Object[]{seid, descr, ceid, refSeid}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Arguments are forwarded by position: descr fills the ceid slot, ceid the refSeid slot,
        // and refSeid the refCeid slot.
        createViewData(seid, descr, ceid, refSeid, null, null, null);
    }

    //*****************************Click****************************************

    /**
     * Click 类型的采集
     */
    public static void createClickData(final String seid, final String ceid, final String refSeid, final String refCeid, final String rs, final String descr, final String et, final List<ItemBean> data) {
        if (PatchProxy.a(new Object[]{seid, ceid, refSeid, refCeid, rs, descr, et, data}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }

        // Unlike the view entry point, this one is not synchronized, so ordering comes only from
        // the handler queue.
        mHandler.post(new ClickDataTask(seid, ceid, refSeid, refCeid, rs, descr, et, data));
    }

    /**
     * Full click form with no item list.
     */
    public static void createClickData(String seid, String ceid, String refSeid, String refCeid, String rs, String descr, String et) {
        if (PatchProxy.a(new Object[]{seid, ceid, refSeid, refCeid, rs, descr, et}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(seid, ceid, refSeid, refCeid, rs, descr, et, null);
    }

    /**
     * Sets seid and refSeid only.
     */
    public static void createClickData(String seid, String refSeid) {
        if (PatchProxy.a(new Object[]{seid, refSeid}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(seid, null, refSeid, null, null, null, null);
    }

    /**
     * Click 类型的采集
     */
    public static void createClickData(String seid, String ceid, String descr) {
        if (PatchProxy.a(new Object[]{seid, ceid, descr}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // By position, descr goes into the refSeid slot.
        createClickData(seid, ceid, descr, null, null, null, null);
    }
    public static void createClickData(String seid, String descr, List<ItemBean> data) {
        if (PatchProxy.a(new Object[]{seid, descr, data}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // By position, descr goes into the refSeid slot while the item list is kept.
        createClickData(seid, null, descr, null, null, null, null, data);
    }

    public static void createClickData(String seid, String ceid, String descr, String descr2) {
        if (PatchProxy.a(new Object[]{seid, ceid, descr, descr2}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // descr and descr2 fill the refSeid and refCeid slots.
        createClickData(seid, ceid, descr, descr2, null, null, null);
    }


    //*****************************BACK****************************************

    /**
     * BACK 类型的采集
     */
    public static void createBackData(final String seid, final String ceid, final String refSeid, final String refCeid, final String rs, final String descr, final String et, final List<ItemBean> data) {
        if (PatchProxy.a(new Object[]{seid, ceid, refSeid, refCeid, rs, descr, et, data}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // Posts a back task onto the same worker queue as views and clicks.
        mHandler.post(new BackDataTask(seid, ceid, refSeid, refCeid, rs, descr, et, data));
    }

    /**
     * Full back form with no item list.
     */
    public static void createBackData(String seid, String ceid, String refSeid, String refCeid, String rs, String descr, String et) {
        if (PatchProxy.a(new Object[]{seid, ceid, refSeid, refCeid, rs, descr, et}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(seid, ceid, refSeid, refCeid, rs, descr, et, null);
    }

    /**
     * Sets seid and refSeid only.
     */
    public static void createBackData(String seid, String refSeid) {
        if (PatchProxy.a(new Object[]{seid, refSeid}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(seid, null, refSeid, null, null, null, null);
    }

    /**
     * Only seid is set; every other field is null.
     */
    public static void createBackData(String seid) {
        if (PatchProxy.a(new Object[]{seid}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(seid, null, null, null, null, null, null);
    }



    //*****************************AntiCheat****************************************

    /**
     * AntiCheat 类型的采集
     */
    public synchronized static void createAntiData(String ceid, String rs, long et) {
        if (PatchProxy.a(new Object[]{ceid, rs, new Long(et)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, long.class}, Void.TYPE).a) {
            return;
        }
        // The timestamp et goes to AntiDataTask as its first argument, ahead of ceid and rs.
        mHandler.post(new AntiDataTask(et, ceid, rs));
    }


    /**
     * View 类型的采集
     */
    public static void createNoticeViewData(String seid, String descr, String rs, String refSeid) {
        if (PatchProxy.a(new Object[]{seid, descr, rs, refSeid}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Maps the notice fields to their named slots in the seven-argument view form: refSeid, rs
        // and descr. ceid, refCeid and et are null.
        createViewData(seid, null, refSeid, null, rs, descr, null);
    }


    /**
     * Click 类型的采集
     */
    public static void createNoticeClickData(String seid, String descr, String rs) {
        if (PatchProxy.a(new Object[]{seid, descr, rs}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // rs and descr go to their named click slots, and no referring page is recorded.
        createClickData(seid, null, null, null, rs, descr, null);
    }



    public static void createNoticeBackData(String seid, String descr, String rs) {
        if (PatchProxy.a(new Object[]{seid, descr, rs}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Back counterpart of the notice click: rs and descr are set, and all references are null.
        createBackData(seid, null, null, null, rs, descr, null);
    }

}
