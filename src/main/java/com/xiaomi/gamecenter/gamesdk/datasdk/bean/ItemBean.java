package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** An item shown on a page; the SDK's events carry none yet. */
public class ItemBean {
}
