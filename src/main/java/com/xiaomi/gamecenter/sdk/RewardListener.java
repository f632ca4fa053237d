package com.xiaomi.gamecenter.sdk;

/** The game's listener for a reward claim. */
public interface RewardListener {
    void onSuccess(String first, String second, boolean flag);

    void onError(int code);
}
