package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/** Saves a click event into the data SDK's files. */
public class ClickDataTask extends ViewDataTask {
    public ClickDataTask(String seid, String ceid, String refSeid, String refCeid, String rs, String descr, String et, List<ItemBean> data) {
        super("click", seid, ceid, refSeid, refCeid, rs, descr, et, data);
    }
}
