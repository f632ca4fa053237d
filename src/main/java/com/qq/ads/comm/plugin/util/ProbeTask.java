/*
 * Logs the current thread's name, then runs TaskRunner's tasks while its running flag is set to
 * true, and clears the flag afterwards.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ProbeTask implements Runnable {
    @Override
    public void run() {
        Object[] args = new Object[1];
        args[0] = Thread.currentThread().getName();
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 236), args);
        TaskRunner.setRunning(true);
        TaskRunner.runTasks();
        TaskRunner.setRunning(false);
    }
}
