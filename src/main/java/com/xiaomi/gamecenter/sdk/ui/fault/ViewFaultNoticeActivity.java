/*
 * Builds a vertical screen with an OK button that closes it, above the SDK web view, which renders
 * the fault message from the intent as HTML.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;

/** Shows the server's fault notice in the SDK's web view, with a button to close it. */
public class ViewFaultNoticeActivity extends Activity {
    public static final String EXTRA_FAULT_INFO = "faultInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        SdkWebView web = new SdkWebView(this);
        FaultInfo faultInfo = (FaultInfo) getIntent().getSerializableExtra(EXTRA_FAULT_INFO);
        if (faultInfo != null) {
            // Loads the message as inline HTML with no base URL and UTF-8 encoding; without fault
            // info the web view stays empty.
            web.getWebView().loadDataWithBaseURL(null, faultInfo.getMessage(), "text/html", "UTF-8", null);
        }
        // Height 0 with weight 1 lets the web view take all the space the button leaves.
        layout.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
