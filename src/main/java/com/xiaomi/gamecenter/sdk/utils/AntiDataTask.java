package com.xiaomi.gamecenter.sdk.utils;

/** Saves an anti-cheat event (what, result, when) into the data SDK's files. */
public class AntiDataTask extends ViewDataTask {
    public AntiDataTask(long et, String ceid, String rs) {
        super("anti", null, ceid, null, null, rs, null, String.valueOf(et), null);
    }
}
