package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** The float ball's menu: its size, the last message it shows, and whether it is open. */
public class FloatMenuManager {
    private static final FloatMenuManager instance = new FloatMenuManager();
    private volatile MiMsgEntity message;
    private volatile boolean open;
    private Context context;

    public static FloatMenuManager getInstance() {
        return instance;
    }

    public void updateMessage(MiMsgEntity entity) {
        message = entity;
    }

    public void onAppBackground() {
        open = false;
    }

    /** A new menu view for the game's window, showing the last message. */
    public View createMenu(Context context) {
        this.context = context.getApplicationContext();
        View menu = LayoutInflater.from(context).inflate(R.layout.mifloat_menu, null);
        MiMsgEntity last = message;
        ((TextView) menu.findViewById(R.id.mifloat_menu_message)).setText(last == null ? null : last.getMarqueeMsg());
        open = true;
        return menu;
    }

    public int getMenuWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.mifloat_menu_width);
    }

    public int getMenuHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.mifloat_menu_height);
    }
}
