package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Told when the SDK's init has run. */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> errorMessages, int code);

    void onMiSplashEnd();
}
