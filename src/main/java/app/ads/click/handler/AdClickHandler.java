/*
 * Turns a click on an ad into an action: opening an installed app by deep link or package,
 * starting an APK download and install, or showing a landing page either in a web activity or
 * through a launcher. A click enters through handleClickType or submitClick, is throttled to one
 * per second, then runs off the caller's thread in handleClick, which chooses a path from whether
 * the ad is a download ad and whether its package is already installed. The handler keeps shared
 * state in fields: the ad last handled, the current download task, and two broadcast receivers
 * that are registered lazily and dropped on install or by unregisterReceivers. Download and
 * install progress comes back through a proxy listener and a package receiver, and both report
 * tracking events for whatever ad adInfo holds at that moment.
 */
package app.ads.click.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.sdk.internal.core.util.AdLogger;
import ad.util.AppContextHolder;
import ad.util.AppDirUtils;
import ad.util.MainThreadRunner;
import ad.util.Md5Util;
import ad.util.ThreadPools;
import ad.popup.schedule.PopupAdScheduler;
import app.analytics.tracker.AdEventTracker;
import app.apkdownload.DownloadListener2;
import app.apkdownload.Downloader;
import app.apkdownload.InstallManager;
import app.apkdownload.InstallReceiver;
import app.ads.sdk.internal.core.cache.AdCacheStore;
import app.device.ids.DeviceInfo;
import app.intent.launch.LauncherFactory;
import app.io.ApkFileUtils;

public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Built on the app-wide context from AppContextHolder rather than on the context passed to the
     * constructor.
     */
    public DeepLinkValidator deepLinkValidator;

    /**
     * Holds the application context taken in the constructor, so receivers and activity starts do
     * not keep a reference to whatever context the caller passed.
     */
    public Context context;
    /**
     * Non-null only between registerDownloadReceiver and the next successful unregistration; a
     * non-null value stops a second registration.
     */
    public InstallReceiver downloadReceiver;
    /**
     * Non-null only while registered; registerInstallReceiver checks it to register at most once,
     * and the receiver clears it when it unregisters itself.
     */
    public PackageInstallReceiver installReceiver;
    /**
     * Set by each handleClick call, so a newer click changes the ad that later download and
     * install callbacks report against.
     */
    public T adInfo;

    /**
     * Kept so startDownload can skip a running download or reinstall a finished one instead of
     * fetching again.
     */
    public Downloader downloadTask;

    /**
     * Starts at 0, so the first click always passes the one-second check.
     */
    public long lastClickTime;
    public AdEventTracker<T> eventReporter;

    /**
     * Wraps no listener, so its callbacks only log and report events; it is also the listener
     * given to new downloads and to the download receiver.
     */
    public DownloadListener2 downloadListener = new DownloadCallbackProxy(null);

    public AdClickHandler(Context context, AdEventTracker<T> eventReporter) {
        // Only the application context is kept, because activities are later started from it with
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.eventReporter = eventReporter;
        deepLinkValidator = new DeepLinkValidator(AppContextHolder.getAppContext());
    }

    public final boolean launchPackage(String url, String packageName) {
        AdLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 217), new Object[]{});
        // Returns whatever the launcher reports; callers treat false as a failed launch and fall
        // back to another path.
        return LauncherFactory.create().launch(context, url, packageName);
    }

    public boolean isPackageVersionSupported(Context context) {
        // Reads the installed version code of a fixed package and compares it with the fixed
        // minimum 1914670; any lower value makes deep links unusable.
        long latestLocalVersionCode = DeviceInfo.getVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 5));
        int adSdkLatestVersionCode = 1914670;
        return latestLocalVersionCode >= adSdkLatestVersionCode;
    }

    public final boolean openDeepLinkIntent(String deepLink) {
        // A non-empty link that passes the prefix check is still refused when the version check
        // fails, so callers fall through to their next option.
        if (!TextUtils.isEmpty(deepLink) && isDeepLinkScheme(deepLink)) {
            if (!isPackageVersionSupported(context)) return false;
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(deepLink));
                // The intent is pinned to one fixed package instead of being resolved against
                // every app that handles the URI.
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 60));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // The flags open the target in its own task, hidden from recents; any exception
                // from startActivity is logged and turned into false.
                context.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                AdLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 59), e);
                return false;
            }
        }
        return false;
    }

    // Lets a click through at most once per second.
    public final boolean canClickAgain() {
        long currentTimeMillis = System.currentTimeMillis();
        // The check is strictly greater than: with the last accepted click at 5000 ms, a click at
        // 6000 is refused and one at 6001 passes; a refused click leaves lastClickTime alone, so
        // the window counts from the last accepted click.
        if (currentTimeMillis - this.lastClickTime > 1000) {
            this.lastClickTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    /**
     * Only inspects and logs; a null ad or an area whose type is CLICK_DISABLE gives false, while
     * a null area type is always allowed.
     */
    public boolean checkClickAllowed(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            AdLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 0));
            return false;
        }
        if (clickAreaType != null && ClickEventType.typeOf(clickAreaType, adInfo) == ClickEventType.CLICK_DISABLE) {
            String msg, logTag;
            if (adInfo.isAppDownloadAd()) {
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 40) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 99);
                logTag = HexDecryptUtils.decrypt(new byte[]{}, 210);
            } else {
                msg = HexDecryptUtils.decrypt(new byte[]{}, 169) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 40);
                logTag = Base64DecryptUtils.decrypt(new byte[]{}, 189);
            }
            AdLogger.logDebugText(logTag, msg);
            return false;
        }
        return true;
    }

    /**
     * Repeats the checks of checkClickAllowed, but also stores the resolved click type on the ad
     * before submitting; a null area type submits at once without setting any type.
     */
    public void handleClickType(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            AdLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 68));
            return;
        }
        if (clickAreaType == null) {
            AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 46));
            submitClick(adInfo);
            return;
        }
        ClickEventType clickType = ClickEventType.typeOf(clickAreaType, adInfo);
        if (clickType == ClickEventType.CLICK_DISABLE) {
            String msg, logTag;
            if (adInfo.isAppDownloadAd()) {
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 245) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 24);
                logTag = HexDecryptUtils.decrypt(new byte[]{}, 130);
            } else {
                msg = HexDecryptUtils.decrypt(new byte[]{}, 147) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 127);
                logTag = HexDecryptUtils.decrypt(new byte[]{}, 220);
            }
            AdLogger.logDebugText(logTag, msg);
            return;
        }
        // Each case only logs; the flow is the same for every enabled type.
        switch (clickType) {
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 40) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 212);
                    AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 200), logMsg);
                } else {
                    String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 58) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 47);
                    AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 129), logMsg);
                }
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 116) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 107));
                break;
            case CLICK_AUTO_DOWNLOAD:
                String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 146) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 122);
                AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 181), logMsg);
                break;
            default:
                break;
        }
        // Stored before submitting so the ad carries its click type into handleClick on the worker
        // thread.
        adInfo.setClickEventType(clickType);
        submitClick(adInfo);
    }

    public void submitClick(T adInfo) {
        // A throttled click is dropped silently with no event reported.
        if (!canClickAgain()) {
            return;
        }
        // Handling runs on a pooled thread, so handleClick and the launches it starts never block
        // the caller.
        MainThreadRunner.cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(adInfo);
            }
        });
    }

    /**
     * Picks one path per click: installed download ads are launched, uninstalled ones get
     * receivers and then a direct download or a landing link, and other ads try their deep link;
     * whatever is not handled falls through to openLanding.
     */
    public final void handleClick(T adInfo) {
        if (adInfo == null) {
            AdLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 129));
            return;
        }
        this.adInfo = adInfo;
        String landingPageUrl;
        String targetType = adInfo.getJumpTargetType();
        // When the target type equals a fixed value, openLanding later sends even an http or https
        // URL to the launcher instead of the web activity.
        final boolean isShowLanding = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 111), targetType);

        if (adInfo.isAppDownloadAd()) {
            boolean installed = DeviceInfo.isPackageInstalled(context, adInfo.getPackageName());
            if (installed) {
                // On a failed launch the start and result are reported by package name, and the
                // result is rechecked against the installed package list.
                if (!tryOpenDeepLink(adInfo)) {
                    reportAppLaunchStart(adInfo);
                    return;
                }
                // A successful launch is reported as a deep-link success when the ad has a deep
                // link, otherwise as a package-name success.
                eventReporter.trackEvent(
                        !TextUtils.isEmpty(adInfo.getDeeplink()) ? AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK : AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME,
                        adInfo);
                return;
            }

            // Float card data, when present, takes the place of the landing URL for download ads.
            landingPageUrl = !TextUtils.isEmpty(adInfo.getFloatCardData()) ? adInfo.getFloatCardData() : adInfo.getLandingPageUrl();
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 240) + landingPageUrl + Base64DecryptUtils.decrypt(new byte[]{}, 235);
            AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 45), msg);

            // Registered before the download or link starts so the install broadcast for this
            // package is not missed.
            registerInstallReceiver();
            if (TextUtils.isEmpty(landingPageUrl)) {
                // With no URL at all the APK download starts directly, and no download receiver is
                // registered on this path.
                startDownload(adInfo);
                return;
            }

            registerDownloadReceiver(adInfo.getPackageName());
            // If the URL cannot be opened as a deep link, control falls through to openLanding.
            if (openDeepLinkIntent(landingPageUrl)) return;
        } else if (!TextUtils.isEmpty(adInfo.getDeeplink()) && tryOpenDeepLink(adInfo)) {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
            return;
        }

        openLanding(adInfo, isShowLanding);
    }

    /**
     * Counts as success either when the validator accepts the link or, when it rejects it, when
     * launchPackage succeeds; any Throwable gives false.
     */
    public final boolean tryOpenDeepLink(BaseAdInfo adInfo) {
        try {
            String deepLinkUrl = adInfo.getDeeplink();
            if (!deepLinkValidator.validate(adInfo.getValidationInfo(), adInfo.getPackageName(), deepLinkUrl)) {
                return launchPackage(adInfo.getDeeplink(),adInfo.getPackageName());
            }
            return true;

        } catch (Throwable e) {
            AdLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 12), e);
            return false;
        }
    }

    /**
     * Always reports the launch start first, then success only if the package name is non-null and
     * the package is installed, else failure.
     */
    public final void reportAppLaunchStart(T adInfo) {
        eventReporter.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        AdEvent event = AdEvent.APP_LAUNCH_FAIL_PACKAGENAME;
        if (adInfo.getPackageName() != null && DeviceInfo.isPackageInstalled(context, adInfo.getPackageName())) {
            event = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
        }
        eventReporter.trackEvent(event, adInfo);
    }

    /**
     * Does nothing and reports nothing when the landing URL is empty.
     */
    public final void openLanding(T adInfo, boolean isShowLanding) {
        String url = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(url)) {
            eventReporter.trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
            // Non-network URLs (anything not http or https) and forced landings go to the launcher
            // with no package; plain web URLs open the in-app web activity.
            if (!URLUtil.isNetworkUrl(url) || isShowLanding) {
                launchPackage(adInfo.getLandingPageUrl(), null);
            } else {
                openWebLanding(context, adInfo);
            }
        }
    }

    public final void openWebLanding(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }
            // The ad is cached under its id because only the id travels in the intent extras for
            // the activity to look it up.
            AdCacheStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            // NEW_TASK is needed because the activity is started from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 103), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 51));
            context.startActivity(intent);
            AdLogger.logInfoText(Base64DecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 241));
        } catch (Exception e) {
            AdLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 195), e);
        }
    }

    /**
     * The caller must pass a non-null string; only a prefix match against two fixed values is
     * tested, not the rest of the URI.
     */
    public final boolean isDeepLinkScheme(String deepLink) {
        return deepLink.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 220))
                || deepLink.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 83));
    }

    public final void startDownload(T adInfo) {
        // A click while a download is running does nothing.
        if (downloadTask != null && downloadTask.running) return;
        // A finished download whose file is still there is installed instead of fetched again.
        if (downloadTask != null && downloadTask.status == 8 &&
                ApkFileUtils.isFileAvailable(downloadTask.apkPath)) {
            downloadTask.installApk();
            return;
        }
        // Otherwise a new handler from InstallManager replaces any earlier task, using the proxy
        // listener for callbacks.
        downloadTask = InstallManager.getInstance().obtainHandler(context, adInfo, downloadListener);
    }

    public final void logAdUrl() {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the adInfo field when the task runs, not when it is submitted; the path
                // joins the external directory, fixed parts and the MD5 of the ad's action URL.
                String logMethod = AppDirUtils.getExternalDir(context) + Base64DecryptUtils.decrypt(new byte[]{}, 244) + Md5Util.md5(adInfo.getActionUrl()) + Base64DecryptUtils.decrypt(new byte[]{}, 157);
                ApkFileUtils.writeToFile(logMethod);
            }
        });
    }

    public final void registerDownloadReceiver(String packageName) {
        // Registers at most once per handler; later calls, even with a different package, keep the
        // first receiver until it is unregistered.
        if (downloadListener != null && downloadReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            downloadReceiver = new InstallReceiver(packageName);
            downloadReceiver.setListener(downloadListener);
            context.registerReceiver(downloadReceiver, intentFilter);
        }
    }

    public void unregisterDownloadReceiver() {
        try {
            if (downloadReceiver != null) {
                // The listener is cleared first so no callback arrives while the receiver is being
                // removed; if unregistering throws, the field stays set and the error is only
                // logged.
                downloadReceiver.clearListener();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        } catch (Exception e) {
            AdLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 165), e);
        }
    }

    public final void registerInstallReceiver() {
        if (installReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            // Priority 1000 places this receiver high in the order for ordered broadcasts of these
            // actions.
            intentFilter.setPriority(1000);
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 15));
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 173));
            // The data scheme is required for the receiver's getData().getSchemeSpecificPart() to
            // yield a package name.
            intentFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 26));
            installReceiver = new PackageInstallReceiver();
            context.registerReceiver(installReceiver, intentFilter);
        }
    }

    public void unregisterReceivers() {
        try {
            // Both removals share one try, so an exception on the download receiver leaves the
            // install receiver registered for this call.
            if (downloadReceiver != null) {
                downloadReceiver.clearListener();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
            if (installReceiver != null) {
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e2) {
            AdLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 132));
        }
    }

    /**
     * Returns null for a null ad, otherwise a separate object from cloneByJson, so changes to it
     * do not touch the ad held in adInfo.
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }

    /**
     * Adds tracking events for the outer adInfo and forwards to wrappedListener when one is set;
     * onCancelled, onInstallStart, onInstallSuccess and onStatusChanged are never forwarded.
     */
    public class DownloadCallbackProxy implements DownloadListener2 {
        public DownloadListener2 wrappedListener;
        public DownloadCallbackProxy(DownloadListener2 wrappedListener) {
            this.wrappedListener = wrappedListener;
        }

        @Override
        public void onMessage(Downloader downloader, String str) {
            AdLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 96), new Object[]{});
            // The string is used as a file path: download success is reported first, and install
            // starts only if that file is available.
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (wrappedListener != null) {
                wrappedListener.onMessage(downloader, str);
            }
            if (ApkFileUtils.isFileAvailable(str)) {
                eventReporter.trackEvent(AdEvent.APP_INSTALL_START, adInfo);
                DeviceInfo.installApk(context, str);
            }
        }

        @Override
        public void onCancelled() {
            AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 155));
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        @Override
        public void onDownloadComplete(Downloader downloader) {
            AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 180));
            if (wrappedListener != null) {
                wrappedListener.onDownloadComplete(downloader);
            }
        }

        @Override
        public void onDownloadSuccess(Downloader downloader) {
            AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 192));
            BaseAdInfo newInfo = cloneAdInfo(adInfo);
            if (newInfo != null) {
                newInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupAdScheduler.getInstance().addPendingInfo(newInfo);
            eventReporter.trackEvent(AdEvent.APP_START_DOWNLOAD, adInfo);
            if (this.wrappedListener != null) {
                this.wrappedListener.onDownloadSuccess(downloader);
            }
        }

        @Override
        public void onFailed(Downloader downloader, int i) {
            AdLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 95), new Object[]{});
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (this.wrappedListener != null) {
                this.wrappedListener.onFailed(downloader, i);
            }
        }

        @Override
        public void onInstallStart() {
            AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 122));
            eventReporter.trackEvent(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onInstallSuccess() {
            AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 6));
        }

        @Override
        public void onProgress(Downloader downloader, int i) {
            AdLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 87), new Object[]{});
            if (this.wrappedListener != null) {
                this.wrappedListener.onProgress(downloader, i);
            }
        }

        @Override
        public void onStatusChanged(int i) {
            // Every status change, whatever its value, is logged as an error and reported as an
            // install failure.
            String logMethod = Base64DecryptUtils.decrypt(new byte[]{}, 210) + i;
            AdLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 129), logMethod);
            eventReporter.trackEvent(AdEvent.APP_INSTALL_FAIL, adInfo);
        }
    }

    /**
     * Reacts only to its two package actions carrying data, and only when the package named in the
     * data equals the current ad's package.
     */
    public class PackageInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ((action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54))
                        || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 234)))
                        && intent.getData() != null) {
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    // A match ends tracking for this install: success is reported and both
                    // receivers are dropped, so later installs of the same package are not seen.
                    if (TextUtils.equals(adInfo.getPackageName(), pkgName)) {
                        AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 240));
                        eventReporter.trackEvent(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                        unregisterDownloadReceiver();
                        try {
                            // Unregisters itself through the outer handler's context; an
                            // IllegalArgumentException, which the framework throws for a receiver
                            // that is not registered, is logged and the field is left set.
                            AdClickHandler.this.context.unregisterReceiver(installReceiver);
                            installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            AdLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 161), e);
                        }
                        // For these ads the app is opened right after install on a pooled thread;
                        // a failed launch is always reported as a deep-link failure, even when the
                        // ad has no deep link.
                        if (adInfo.isAA()) {
                            MainThreadRunner.cachedPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (eventReporter == null || adInfo == null) {
                                        return;
                                    }
                                    boolean success = tryOpenDeepLink(adInfo);
                                    AdEvent event = success ? TextUtils.isEmpty(adInfo.getDeeplink()) ?
                                            AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME :
                                            AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK :
                                            AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                                    eventReporter.trackEvent(event, adInfo);
                                }
                            });
                        }
                        // Runs after every matching install, whether or not the app was opened.
                        logAdUrl();
                    }
                }
            }
        }
    }
}
