package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/** Saves a back (leave) event into the data SDK's files. */
public class BackDataTask extends ViewDataTask {
    public BackDataTask(String seid, String ceid, String refSeid, String refCeid, String rs, String descr, String et, List<ItemBean> data) {
        super("back", seid, ceid, refSeid, refCeid, rs, descr, et, data);
    }
}
