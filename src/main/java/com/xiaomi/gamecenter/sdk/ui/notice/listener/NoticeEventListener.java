/*
 * Callbacks for a notice dialog's life, each given the dialog's NoticeConfig; the button-click and
 * confirm calls also pass positive, telling which of the two choices was made.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Told what happens to a notice dialog. */
public interface NoticeEventListener {
    void onNoticeShown(NoticeConfig noticeConfig);

    void onNoticeButtonClicked(NoticeConfig noticeConfig, boolean positive);

    void onNoticeDismissed(NoticeConfig noticeConfig);

    void onNoticeConfirmed(NoticeConfig noticeConfig, boolean positive);

    void onNoticeCancelled(NoticeConfig noticeConfig);

    void onNoticeLinkClicked(NoticeConfig noticeConfig);

    void onNoticeAction(NoticeConfig noticeConfig);
}
