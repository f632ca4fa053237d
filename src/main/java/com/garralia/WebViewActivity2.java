/*
 * Shows one web page, whose address comes from the launching intent, in a WebView with a title bar
 * and loading and error overlays, and reports the outcome to the caller through activity result
 * codes. onCreate sets up the WebView from intent extras and attaches three helpers. PageClient
 * switches the overlays and hands links that start with neither of two prefixes to other
 * activities. ChromeClient tracks progress, title, alerts and file picks, and DownloadHandler
 * turns each download into a confirmation dialog that queues a DownloadManager2 task. The
 * callbacks share pageState and filePathCallback, and page script can use JsBridge to set a result
 * or close the screen.
 */
package com.garralia;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.download.worker.DownloadManager2;
import app.asset.secure.LogUtils;
import app.launch.ShareParams;

import java.math.BigDecimal;

/**
 * Full-screen WebView activity with a file chooser, a download prompt
 * and a JavaScript bridge that reports results back to the caller.
 */
public class WebViewActivity2 extends Activity {
    /**
     * Request code that startFileChooser passes to startActivityForResult; onActivityResult
     * delivers picked files only when the returned code equals it.
     */
    private static final int RESULT_FILECHOOSER = 36865;

    /**
     * Overlay shown while a page loads and hidden when it finishes or fails; callers check it for
     * null before use.
     */
    public View loadingView = null;
    public WebView webView;
    /**
     * Set to 1 by both onReceivedError overloads and back to 0 only by a tap on the title view, so
     * onPageFinished keeps showing the error layout for every page that finishes while it is 1.
     */
    public int pageState = 0; // 0 : normal   1 : error
    /**
     * Last progress value (0 to 100) reported by ChromeClient.onProgressChanged; it is only stored
     * here.
     */
    public int loadProgress;
    /**
     * Pending WebView file-chooser callback, stored by onShowFileChooser and answered and cleared
     * in onActivityResult; null when no chooser is open.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Error overlay; the title view's click listener hides it before retrying the page.
     */
    public RelativeLayout errorLayout;
    public TextView titleView;

    /**
     * Closes the screen with result code 2 and no data, the same code JsBridge.giveReward uses
     * together with an extra.
     */
    public void onFreegetButtonClick(View v) {
        this.setResult(2);
        finish();
    }

    /**
     * Always finishes the activity, so back never steps through the WebView's page history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Same path as the back key: ends in finish() with whatever result was set before.
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String packageName = this.getPackageName();

        // The views looked up below must exist in this layout; titleView and errorLayout are used
        // without null checks.
        setContentView(R.layout.tt_activity_webview2);

        loadingView = this.findViewById(R.id.ly_loading);
        errorLayout = findViewById(R.id.ly_error);
        titleView = findViewById(R.id.tv_title);
        // The error overlay starts hidden and is shown only by the error callbacks or by
        // onPageFinished when pageState is 1.
        errorLayout.setVisibility(View.GONE);

        // The error tips text is replaced only when the device language differs from a decrypted
        // language code.
        TextView errorTips = findViewById(R.id.tv_error_tips);
        if (null != errorTips) {
            String locale = getResources().getConfiguration().locale.getLanguage();
            if (!locale.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                errorTips.setText(Base64DecryptUtils.decrypt(new byte[]{}, 118));
            }
        }
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled for the JsBridge interface added later in onCreate to be
        // reachable from page script.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        // 去掉+-悬浮按钮
        webSettings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*
             * 用于设置WebView是否支持加载HTTP和HTTPS混合模式的内容
             * WebSettings.MIXED_CONTENT_ALWAYS_ALLOW: 允许所有加载，不建议使用
             * WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE: 混合模式。一般是HTTPS(主站) 加载 HTTP(从站)，允许加载
             * WebSettings.MIXED_CONTENT_NEVER_ALLOW: HTTPS 加载 HTTP 时失败，不允许加载，安全
             */
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // setSafeBrowsingEnabled exists only from API 26.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        // Three string extras drive the setup: the page address, a flag whose mere presence hides
        // the close button, and the title text.
        Intent i = getIntent();
        String url = i.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 2));
        String hideCloseButton = i.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 251));
        String title = i.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 197));
        // Built-in zoom is turned on only when the title equals one of two decrypted strings; any
        // other title, null or empty, turns it off.
        if (!TextUtils.isEmpty(title) && (title
                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 218)) || title
                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 6)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }
        // 手机竖屏下显示比例
        int orientation = getResources().getConfiguration().orientation;
        // Landscape keeps the default text zoom; only portrait with one specific title rescales
        // text.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(title) && (title
                    .equals(Base64DecryptUtils.decrypt(new byte[]{}, 161)))) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // The screen width over 860 is rounded to two decimals and scaled by 250. For
                // example, a 1080 px width gives 1.2558, which rounds to 1.26, and 1.26 × 250 sets
                // a text zoom of 315.
                float ratio = screenWidth / 860f;
                BigDecimal decimal = new BigDecimal(ratio);
                decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                double number = decimal.doubleValue() * 250;
                webSettings.setTextZoom((int) number);
            }
        }

        // A missing address shows a language-dependent toast and finishes. onCreate still runs to
        // its end, so the listeners below are attached anyway.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String locale = getResources().getConfiguration().locale.getLanguage();
            String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 250);
            if (locale.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 244))) {
                errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 177);
            }
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            finish();
        }
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 51) + url);

        // Tapping the title fades it back in and retries the original address. It clears pageState
        // so that the next onPageFinished leaves the error overlay hidden.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                animator.setDuration(300);
                animator.start();
                if (null != webView) {
                    errorLayout.setVisibility(View.GONE);
                    // A null or empty address skips the reload; the error overlay is still hidden.
                    if (!TextUtils.isEmpty(url)) {
                        if (null != loadingView) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        pageState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // The three helpers share this activity's fields: PageClient writes pageState,
        // ChromeClient writes filePathCallback, and DownloadHandler opens dialogs on this
        // activity.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());

        JsBridge jsbridge = new JsBridge();
        // Page script reaches JsBridge under a decrypted global name; its methods run on a WebView
        // background thread, not the UI thread.
        webView.addJavascriptInterface(jsbridge, Base64DecryptUtils.decrypt(new byte[]{}, 204));

        // A non-null title is shown at once; ChromeClient.onReceivedTitle overwrites it with the
        // page title only when the intent title is null or empty.
        if (title != null) {
            TextView titleTextView = findViewById(R.id.titleTextView);
            titleTextView.setText(title);
        }

        // Any non-null value of the extra, even an empty one, hides the close button.
        if (hideCloseButton != null) {
            ImageButton closeButton = findViewById(R.id.titleBar);
            if (closeButton != null) {
                // The button is detached from its parent, and the WebView is given full-size
                // layout parameters placed below the title bar with no margins, taking up the
                // freed space.
                ViewParent parent = closeButton.getParent();
                ViewGroup group = (ViewGroup) parent;
                if (group != null) {
                    group.removeView(closeButton);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.ly_title);
                params.setMargins(0, 0, 0, 0);

                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * Keeps the overlays in step with page loads: onPageStarted hides the error view, the error
     * callbacks set pageState, and onPageFinished shows the error view again while pageState is 1.
     */
    public class PageClient extends WebViewClient {
        /**
         * Older error callback. It marks the page as failed, hides the loading view and loads two
         * replacement addresses. The second load starts from the activity's webView field rather
         * than from the view argument.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 88) + description);
            pageState = 1;
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 164));
                webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 92) +
                        Base64DecryptUtils.decrypt(new byte[]{}, 115));
            }

            if (null != errorLayout) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Newer error callback with the same steps as the older one. The WebView calls it for
         * subresource failures too, so any failed request marks the whole page as failed.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 106) + error);
            pageState = 1;
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 112));
                webView.loadUrl(
                        HexDecryptUtils.decrypt(new byte[]{}, 12) +
                        HexDecryptUtils.decrypt(new byte[]{}, 249));
            }

            if (null != errorLayout) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Runs for every new load, including the replacement loads started by the error callbacks,
         * so the error view hides briefly until onPageFinished shows it again.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 238));

            errorLayout.setVisibility(View.GONE);

            if (null != loadingView) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides the loading view; the error view comes back only while pageState is 1.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 91));

            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }

            if (pageState == 1) {
                if (null != errorLayout) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Returning false lets the WebView load links with either of two prefixes itself. Any
         * other link is parsed into an intent with a decrypted action and started, and returning
         * true stops the WebView from loading it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 17));
            errorLayout.setVisibility(View.GONE);
            if (url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 51))
                    || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
                return false;
            }

            // other schemes are handed to an external activity
            try {
                Intent intent;
                Uri uri = Uri.parse(url);
                intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 123), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // no activity could handle the link; let the WebView decide
            }
            return false;
        }
    }

    /**
     * Handles progress, title updates, file selection and JavaScript alerts for the page.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 95) + newProgress);
            loadProgress = newProgress;
        }

        /**
         * The page title replaces the title text only when the intent's title extra is null or
         * empty, so a caller-given title always wins.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 176) + title);
            Intent i = getIntent();
            String titleReceived = i.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 227));
            TextView titleTextView = findViewById(R.id.titleTextView);
            if (titleReceived == null || titleReceived.length() == 0) {
                titleTextView.setText(title);
            }
        }

        /**
         * Stores the callback for onActivityResult and opens the system chooser. Returning true
         * tells the WebView that the callback will be answered.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 39));
            WebViewActivity2.this.filePathCallback = filePathCallback;
            startFileChooser();
            return true;
        }

        /**
         * Shows the alert text in a language-dependent dialog that only its button can close,
         * since it is not cancelable and its key listener consumes every key.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 22) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String hint = Base64DecryptUtils.decrypt(new byte[]{}, 87);
            String confirmText = Base64DecryptUtils.decrypt(new byte[]{}, 94);
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 107))) {
                hint = Base64DecryptUtils.decrypt(new byte[]{}, 51);
                confirmText = HexDecryptUtils.decrypt(new byte[]{}, 56);
            }
            builder.setTitle(hint).setMessage(message).setPositiveButton(confirmText, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() { // 禁用返回按钮
                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                    Log.v(HexDecryptUtils.decrypt(new byte[]{}, 238),
                            Base64DecryptUtils.decrypt(new byte[]{}, 220) + arg1
                            + Base64DecryptUtils.decrypt(new byte[]{}, 30) + arg2);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The alert is confirmed right after the dialog is shown, so page script continues
            // without waiting for the user.
            result.confirm();
            return true;
        }
    }

    /**
     * Turns WebView download requests into a confirmation dialog, and queues a DownloadManager2
     * task once the user agrees.
     */
    public class DownloadHandler implements DownloadListener {

        /**
         * Open confirmation dialog, or null; each of its three exits (yes, no, cancel) resets it
         * so a later request can open a new one.
         */
        public Dialog dialog;
        /**
         * Link the yes button downloads; every request overwrites it, even while the dialog is
         * already open.
         */
        public String pendingUrl;

        /**
         * The link becomes the task's source, a language-dependent string becomes its key, and a
         * fixed prefix plus the current time in milliseconds becomes its title.
         */
        public final void download(final String link) {
            final String scene = link;
            ShareParams config = new ShareParams();
            config.scene = 0;
            config.flags = 0;
            config.version = 1;

            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                config.content = Base64DecryptUtils.decrypt(new byte[]{}, 130);
            } else {
                config.content = Base64DecryptUtils.decrypt(new byte[]{}, 213);
            }
            config.appId = link;
            config.dialogMode = 0;

            final String adType = config.content;
            final DownloadManager2 downloader = DownloadManager2.getInstance(WebViewActivity2.this);
            final DownloadManager2.TaskInfo task = new DownloadManager2.TaskInfo(scene);
            task.setKey(adType);
            task.setTitle(HexDecryptUtils.decrypt(new byte[]{}, 148) + System.currentTimeMillis());
            downloader.enqueue(task);
        }

        /**
         * Only one dialog is open at a time. If a second download starts while the first dialog is
         * showing, only pendingUrl changes, so yes downloads the second link.
         */
        public final void showDownloadPrompt(String link) {
            pendingUrl = link;
            if (dialog == null) {
                String locale = getResources().getConfiguration().locale.getLanguage();
                String title = Base64DecryptUtils.decrypt(new byte[]{}, 219);
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 215);
                String yes = HexDecryptUtils.decrypt(new byte[]{}, 171);
                String no = Base64DecryptUtils.decrypt(new byte[]{}, 66);
                if (!locale.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 232))) {
                    title = Base64DecryptUtils.decrypt(new byte[]{}, 179);
                    msg = HexDecryptUtils.decrypt(new byte[]{}, 73);
                    yes = Base64DecryptUtils.decrypt(new byte[]{}, 255);
                    no = HexDecryptUtils.decrypt(new byte[]{}, 217);
                }
                dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(title).setMessage(msg)
                        .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                download(pendingUrl);
                                dialog = null;
                            }
                        }).setNegativeButton(no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int i) {
                                dialog = null; // discard
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                dialog = null;
                            }
                        }).show();
                // Touches outside the dialog don't close it; only the buttons or back, through the
                // cancel listener, do.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Size, MIME type, user agent and disposition are ignored; only the address reaches the
         * prompt.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long length) {
            String link = url;
            showDownloadPrompt(link);
        }
    }

    /**
     * Builds an intent from a decrypted action, category and type and wraps it in a system
     * chooser. The reply comes back to onActivityResult under RESULT_FILECHOOSER.
     */
    public final void startFileChooser() {
        Intent i = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 4));
        i.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 84));
        i.setType(Base64DecryptUtils.decrypt(new byte[]{}, 4));
        startActivityForResult(Intent.createChooser(i, HexDecryptUtils.decrypt(new byte[]{}, 89)), RESULT_FILECHOOSER);
    }

    /**
     * Answers the pending file callback. On RESULT_OK with a matching request code it passes a
     * one-element array, whose element is null when no data came back. On RESULT_CANCELED it
     * passes null, and after either answer the stored callback is cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 32) + requestCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 76);
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 130), message);
        if (resultCode == Activity.RESULT_OK) {
            // A success for another request code, or with no pending callback, returns early
            // without clearing filePathCallback.
            if (requestCode != RESULT_FILECHOOSER || filePathCallback == null) {
                return;
            }
            Uri[] result = new Uri[1];
            result[0] = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(result);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            } else {
                return;
            }
        } else {
            return;
        }
        filePathCallback = null;
    }

    /**
     * Methods that page script can call through the name registered in onCreate. Each result is
     * only set here and reaches the caller when the activity later finishes.
     */
    public final class JsBridge {
        /**
         * Sets result code 2 with the given string as an extra; the screen stays open.
         */
        @JavascriptInterface
        public void giveReward(String reward) {
            Intent i = new Intent();
            i.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 246), reward);
            setResult(2, i);
        }

        /**
         * Sets result code 3 with the given name as an extra; a later giveReward call would
         * replace it.
         */
        @JavascriptInterface
        public void jumpTo(String name) {
            Intent i = new Intent();
            i.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 241), name);
            setResult(3, i);
        }

        /**
         * Closes the screen through the same path as the back key, keeping whatever result was set
         * before.
         */
        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }
    }

    /**
     * The back key is consumed here and finishes the activity; all other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
