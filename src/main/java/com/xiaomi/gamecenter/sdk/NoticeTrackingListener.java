/*
 * Turns notice dialog events into analytics. Each callback builds a OneTrackEventBean with the
 * notice id as page id and sends it through DataCollectFactory.trackClick. Some callbacks also
 * send a OneTrackNumBean whose num encodes notice type and action. DialogUtils.getNoticeType gives
 * the type: types 0, 1 and 2 map to the 200, 210 and 220 code families. The last digit marks shown
 * (0), button click (1) or confirm (2). Dismissal sends 2020 for any type above -1. Cancel, link
 * and action callbacks send click events only.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

public class NoticeTrackingListener implements NoticeEventListener {

    /**
     * Static and shared by all instances, passed to PatchProxy.proxy at the start of every
     * callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public NoticeTrackingListener(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onNoticeShown(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // The type is read once and used both to pick the event name and the num code below.
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 145) + noticeConfig);
        // ReportData.startEvent is called before either bean is tracked.
        ReportData.startEvent();
        String eventName = null;
        int num = -1;
        // Branch order: type 0 first, then anything except 1 is tested for 2, and the final else
        // handles exactly type 1. For example, type 1 yields code 210 and type 2 yields 220.
        if (noticeType == 0) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 16);
            num = 200;
        } else if (noticeType != 1) {
            if (noticeType == 2) {
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 47);
                num = 220;
            }
        } else {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 23);
            num = 210;
        }
        // No type guard here, unlike the other callbacks. For a type outside 0 to 2, the event
        // name stays null and num stays -1, and both beans are still sent.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 111)).curpageId(noticeConfig.getNoticeId()).curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        // The notice id is used as the step, so num codes group per notice.
        OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(num).step(noticeConfig.getNoticeId()).build();
        DataCollectFactory.getInstance().trackNum(numBean);
    }

    @Override
    public void onNoticeButtonClicked(NoticeConfig noticeConfig, boolean positive) {
        OneTrackEventBean.Builder builder;
        String eventName;
        int num = -1;
        // The boolean is boxed as a Byte of 1 or 0 in the argument array, while the class array
        // declares Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(positive ? (byte) 1 : 0)}, this, changeQuickRedirect,
                false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The positive flag picks only the page name and event name pair; the num code depends on
        // the type alone.
        if (positive) {
            builder = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 245)).curpageId(noticeConfig.getNoticeId());
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 108);
        } else {
            builder = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 112)).curpageId(noticeConfig.getNoticeId());
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 21);
        }
        OneTrackEventBean eventBean = builder.curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        // A type of -1 or lower sends no num bean. A type above 2 passes this guard with num still
        // -1 and sends it.
        if (noticeType > -1) {
            if (noticeType == 0) {
                // 0xC9 is 201: the button code for type 0, matching 211 and 221 for the other
                // types.
                num = 0xC9;
            } else if (noticeType == 2) {
                num = 221;
            } else if (noticeType == 1) {
                num = 211;
            }
            OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(num).step(noticeConfig.getNoticeId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onNoticeDismissed(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect,
                false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 124)).curpageId(noticeConfig.getNoticeId()).curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 188)).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        // The dismiss code 2020 is the same for every type that passes the guard.
        if (DialogUtils.getNoticeType(noticeConfig) > -1) {
            OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(2020).step(noticeConfig.getNoticeId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onNoticeConfirmed(NoticeConfig noticeConfig, boolean positive) {
        OneTrackEventBean.Builder builder;
        String eventName;
        int num = -1;
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(positive ? (byte) 1 : 0)}, this, changeQuickRedirect,
                false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // As with button clicks, positive selects the page and event names, while the type chooses
        // among 202, 212 and 222.
        if (positive) {
            builder = new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 240)).curpageId(noticeConfig.getNoticeId());
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 42);
        } else {
            builder = new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 214)).curpageId(noticeConfig.getNoticeId());
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 22);
        }
        OneTrackEventBean eventBean = builder.curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        // Same guard as the button handler: -1 sends nothing, and an unmatched type sends num -1.
        if (noticeType > -1) {
            if (noticeType == 0) {
                num = 202;
            } else if (noticeType == 2) {
                num = 222;
            } else if (noticeType == 1) {
                num = 212;
            }
            OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(num).step(noticeConfig.getNoticeId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onNoticeCancelled(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the page name and notice id are set, with no event name, and no num bean follows.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 206)).curpageId(noticeConfig.getNoticeId()).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    @Override
    public void onNoticeLinkClicked(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // A link click records just the page name and notice id.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 209)).curpageId(noticeConfig.getNoticeId()).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    @Override
    public void onNoticeAction(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // An action records just the page name and notice id, like the link and cancel callbacks.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 166)).curpageId(noticeConfig.getNoticeId()).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }
}
