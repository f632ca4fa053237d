/*
 * Handles broadcasts whose action equals one of two decoded action strings and logs one of two
 * decoded messages through Logger2.info. Any other action is ignored.
 */
package com.xiaomi.onetrack.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 168))
                || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 203))) {
            String detail;
            // A third decoded string picks the message: a matched action equal to it gets the
            // first message, and every other matched action gets the second.
            if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
                detail = Base64DecryptUtils.decrypt(new byte[]{}, 12);
            } else {
                detail = HexDecryptUtils.decrypt(new byte[]{}, 248);
            }

            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 41), detail);
        }

    }
}
