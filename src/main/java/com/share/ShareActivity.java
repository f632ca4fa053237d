package com.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.launch.ShareParams;

/**
 * The share screen: offers the ShareParams' title, text and link to the apps that can send text,
 * then closes.
 */
public class ShareActivity extends Activity {
    // The extra's key, in the same hidden form as LaunchHelper puts it.
    static final String KEY_PARAMS = Base64DecryptUtils.decrypt(new byte[]{}, 193);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareParams params = getIntent().getParcelableExtra(KEY_PARAMS);
        if (params != null) {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{params.content, params.url}) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, params.title)
                    .putExtra(Intent.EXTRA_TEXT, text.toString());
            startActivity(Intent.createChooser(send, params.title));
        }
        finish();
    }
}
