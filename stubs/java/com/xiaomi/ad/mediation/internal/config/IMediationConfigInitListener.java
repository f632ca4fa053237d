/*
 * Stand-in for the ad network's mediation SDK: the answer to its start.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
