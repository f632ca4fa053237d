package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** The float ball's menu: the last message it shows, and whether it is open. */
public class FloatMenuManager {
    private static final FloatMenuManager instance = new FloatMenuManager();
    private volatile MiMsgEntity message;
    private volatile boolean open;

    public static FloatMenuManager getInstance() {
        return instance;
    }

    public void updateMessage(MiMsgEntity entity) {
        message = entity;
    }

    public void onAppBackground() {
        open = false;
    }
}
