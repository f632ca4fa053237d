/*
 * Packs a page event's fields into a PageBean when it is built and saves it under its event type
 * through DataSDK.saveEvent when run, on whichever thread executes the task. The public
 * constructor fixes the type to "view"; the package-private one lets code in this package choose
 * another type.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** Saves a page-view event into the data SDK's files. */
public class ViewDataTask implements Runnable {
    private final String eventType;
    private final PageBean page;

    public ViewDataTask(String seid, String ceid, String refSeid, String refCeid, String rs, String descr, String et, List<ItemBean> data) {
        this("view", seid, ceid, refSeid, refCeid, rs, descr, et, data);
    }

    ViewDataTask(String eventType, String seid, String ceid, String refSeid, String refCeid, String rs, String descr, String et, List<ItemBean> data) {
        this.eventType = eventType;
        this.page = new PageBean(seid, ceid, refSeid, refCeid, rs, descr, et, data);
    }

    @Override
    public void run() {
        DataSDK.saveEvent(eventType, page);
    }
}
