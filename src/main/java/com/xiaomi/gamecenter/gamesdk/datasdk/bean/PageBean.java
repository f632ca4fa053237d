package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

/** The page an event happened on: its ids, the page it came from, the result, description, time and items. */
public class PageBean {
    final String seid;
    final String ceid;
    final String refSeid;
    final String refCeid;
    final String rs;
    final String descr;
    final String et;
    final List<ItemBean> items;

    public PageBean(String seid, String ceid, String refSeid, String refCeid, String rs, String descr, String et, List<ItemBean> items) {
        this.seid = seid;
        this.ceid = ceid;
        this.refSeid = refSeid;
        this.refCeid = refCeid;
        this.rs = rs;
        this.descr = descr;
        this.et = et;
        this.items = items;
    }
}
