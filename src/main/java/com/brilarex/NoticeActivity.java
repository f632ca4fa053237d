/*
 * Shows a small window pinned to the top of the screen with a message from the launching intent,
 * and closes it when the close view is tapped or a touch lands outside it. onCreate reads an
 * action type from SplashManager and uses it twice: as the requested orientation and as a layout
 * switch. Type 0 gives a full-width bar at y 0 with small left-aligned text. Any other value drops
 * the window by the status bar height that getStatusBarHeight returns. After the text is set, a
 * true flag is written to PrefsStore.
 */
package com.brilarex;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.remote.config.SplashManager;
import app.asset.secure.LogUtils;
import app.asset.secure.PrefsStore;
import app.device.ids.DeviceInfo;

public class NoticeActivity extends Activity {
    public String message;
    public TextView messageView;

    /* Looks up a dimension resource; falls back to 30dp when the lookup throws. */
    public int getStatusBarHeight() {
        int h = 0;
        try {
            int resourceId = getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 108));
            // getIdentifier returns 0 when no such resource exists, so a missing resource yields 0
            // rather than the 30dp value, which is used only when a call throws.
            if (resourceId > 0) {
                h = getResources().getDimensionPixelSize(resourceId);
                return h;
            }
            return h;
        } catch (Exception e) {
            return DeviceInfo.dp2px(this, 30.0f);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // The same value is passed to setRequestedOrientation and tested against 0 below; with
        // Android's constants, 0 asks for landscape together with the full-width bar, and 1 asks
        // for portrait with the status-bar offset.
        int actionType = SplashManager.getInstance().getActionType();
        // The orientation is not requested on API 26-27 when targeting API 28 or higher
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.P || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setRequestedOrientation(actionType);
        } else {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 171));
        }
        // FLAG_NOT_TOUCH_MODAL and FLAG_WATCH_OUTSIDE_TOUCH
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // With both flags set, touches outside this window go on to the windows behind it and are
        // also reported here as ACTION_OUTSIDE, which onTouchEvent uses to close.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.horizontalMargin = 0.0f;
        // Example: type 0 puts the window at y 0; type 1 puts it at the status bar height, or 0 if
        // that resource was not found.
        attributes.y = actionType == 0 ? 0 : getStatusBarHeight();
        // Only type 0 forces full width; other types keep the width the window already has.
        if (actionType == 0) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.verticalMargin = 0.0f;
        }
        window.setAttributes(attributes);
        // super.onCreate runs only after the window attributes are set, so the content is laid out
        // in the adjusted window.
        super.onCreate(bundle);
        setContentView(2131493160);
        findViewById(2131297062).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeActivity.this.finish();
            }
        });
        // If the intent lacks this extra, message is null and the text view is left with no text.
        this.message = getIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 230));
        this.messageView = findViewById(2131297063);
        if (actionType == 0) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 163));
            this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            this.messageView.setGravity(Gravity.LEFT);
            // These are RelativeLayout parameters, so this branch suits only a message view whose
            // parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DeviceInfo.dp2px(this, 10.0f);
            layoutParams.rightMargin = DeviceInfo.dp2px(this, 10.0f);
            layoutParams.topMargin = DeviceInfo.dp2px(this, 2.0f);
            this.messageView.setLayoutParams(layoutParams);
        }
        this.messageView.setText(this.message);
        // Written on every creation, including repeat showings, so the stored flag stays true once
        // any notice has been shown.
        PrefsStore.putBooleanValue(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 222), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 4 is MotionEvent.ACTION_OUTSIDE
        if (4 != motionEvent.getAction()) {
            return super.onTouchEvent(motionEvent);
        }
        // Outside touches are consumed, so a tap beyond the window closes it instead of being
        // handled as a normal touch here.
        finish();
        return true;
    }
}
