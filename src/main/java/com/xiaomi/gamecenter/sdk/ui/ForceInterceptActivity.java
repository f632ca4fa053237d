/*
 * Shows a crash notice's message from the intent as plain text, and on back closes either this
 * screen alone or every activity under it, depending on the notice's type.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;

/** The server's notice that the game is down; while it blocks the game, leaving it closes the game. */
public class ForceInterceptActivity extends Activity {
    public static final String EXTRA_NOTICE = "crashNotice";
    private SdkInitResult.CrashNotice notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notice = (SdkInitResult.CrashNotice) getIntent().getSerializableExtra(EXTRA_NOTICE);
        TextView text = new TextView(this);
        text.setText(notice == null ? "" : notice.getMessage());
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
        // Type 1 finishes this activity and those below it with the same affinity; any other type,
        // or no notice, closes only this screen.
        if (notice != null && notice.getType() == 1) {
            finishAffinity();
        } else {
            finish();
        }
    }
}
