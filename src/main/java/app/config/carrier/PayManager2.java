package app.config.carrier;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.pay.me.PolicySource;

import app.sdk.pay.channel.ChannelRegistry;
import app.sdk.service.impl.worker.ExitDialogWorker;
import app.startup.bootstrap.SdkManager;

/**
 * The pay core behind PayManager and the engine bridge: it pays each order on its channel (the
 * order's own or the default pay type), keeps it in the order store and hands each result to its
 * listener; it gives the channel features the game asks for: the exit dialog, the market page and
 * rating, real-name, loading, and more games where a channel has them (none here does).
 */
public class PayManager2 {
    public static final PayManager2 INSTANCE = new PayManager2();

    public interface OrderListener {
        void onOrder(AppSettings order);

        void onFail();
    }

    public interface PayListener {
        void onOrderCreated(AppSettings result);

        void onChannelSelected(PolicySource channel);
    }

    /** Told of the real-name check through the engine, which runs its form. */
    public interface CertificationListener {
    }

    public Application application;
    public Activity activity;
    public PayListener payListener;
    public int defaultPayType = -1;
    public AppSettings currentOrder;
    public int payState;
    public boolean certified;
    public Runnable certificationCallback;
    public Runnable exitGameCallback;
    public Runnable privilegeCallback;
    public CertificationListener certificationListener;
    public ProgressDialog loading;

    public static PayManager2 getPayManager() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application != null ? application : SdkManager.instance().getApplication();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void init(Context context) {
        ChannelRegistry.getInstance();
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    public void activityOnStart(Activity activity) {
        this.activity = activity;
    }

    public void activityOnResume(Activity activity) {
        this.activity = activity;
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        if (this.activity == activity) {
            dismissLoading();
            this.activity = null;
        }
    }

    /** No channel here takes activity results or new intents. */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public PolicySource findChannel(int slot) {
        return ChannelRegistry.getInstance().findChannel(slot);
    }

    public void setDefaultPayType(int payType) {
        defaultPayType = payType;
    }

    /** The pay type the game set, else the enabled channel of the highest priority. */
    public int getDefaultPayType() {
        if (defaultPayType >= 0) {
            return defaultPayType;
        }
        PolicySource best = null;
        for (PolicySource channel : ChannelRegistry.getInstance().channels) {
            if (channel.isEnabled() && (best == null || channel.getPriority() > best.getPriority())) {
                best = channel;
            }
        }
        return best == null ? 0 : best.getSlot();
    }

    /** Chooses the channel of the pay type, where it is enabled. */
    public void mapPayType(int payType) {
        PolicySource channel = findChannel(payType);
        if (channel != null && channel.isEnabled()) {
            setDefaultPayType(payType);
            ChannelRegistry.getInstance().notifyChannelSelected(channel);
        }
    }

    /** An order that the engine submits, field by field. */
    public void reportPayEvent(String signature, String orderId, int index, String title, String token, String appId, int count, int channel, String productId) {
        AppSettings order = new AppSettings();
        order.signature = signature;
        order.orderId = orderId;
        order.index = index;
        order.title = title;
        order.token = token;
        order.count = count;
        order.priority = channel;
        order.extraParams.put("appId", appId);
        order.extraParams.put("productId", productId);
        processPayOrder(order);
    }

    /** Pays the order on its channel, or the default one; a missing or disabled channel answers -2. */
    public void processPayOrder(AppSettings order) {
        currentOrder = order;
        NetworkInfo2.getInstance().save(order);
        PolicySource channel = findChannel(order.getPriority() != 0 ? order.getPriority() : getDefaultPayType());
        if (channel == null || !channel.isEnabled()) {
            order.setCode(-2);
            notifyOrderDone(order);
            return;
        }
        ChannelRegistry.getInstance().notifyChannelSelected(channel);
        channel.show(activity != null ? activity : SdkManager.instance().getCurrentActivity(), order);
    }

    /** The engine's result code for the order being paid. */
    public void updatePayCode(int code) {
        if (currentOrder != null) {
            currentOrder.setCode(code);
            notifyOrderDone(currentOrder);
        }
    }

    public void notifyOrderDone(AppSettings order) {
        NetworkInfo2.getInstance().save(order);
        dismissLoading();
        if (payListener != null) {
            payListener.onOrderCreated(order);
        }
    }

    /** A checked order's result, as the order server answered. */
    public void dispatchOrder(AppSettings order) {
        notifyOrderDone(order);
    }

    public void showLoading() {
        Activity current = activity;
        if (current != null && !current.isFinishing() && (loading == null || !loading.isShowing())) {
            loading = ProgressDialog.show(current, null, null, true, false);
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    public boolean isExitGame() {
        return true;
    }

    /** Shows the exit dialog (ExitDialogWorker) and tells the game that it opened. */
    public void openExitGame() {
        WorkManager.getInstance(getApplication()).enqueue(OneTimeWorkRequest.from(ExitDialogWorker.class));
        if (exitGameCallback != null) {
            exitGameCallback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        exitGameCallback = runnable;
    }

    /** State 1 asks for the exit dialog. */
    public void setPayState(int state) {
        payState = state;
        if (state == 1 && isExitGame()) {
            openExitGame();
        }
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    /** 1 where an app market can show an app's page, else 0. */
    public int getMarketType() {
        Context context = getApplication();
        return marketIntent(context.getPackageName()).resolveActivity(context.getPackageManager()) != null ? 1 : 0;
    }

    /** Opens the market page of the package (this app's where none is given). */
    public boolean openMarket(String packageName) {
        Context context = getApplication();
        try {
            context.startActivity(marketIntent(TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Rating: this app's market page. */
    public boolean openAppraise() {
        return openMarket(null);
    }

    static Intent marketIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public boolean isCertificationed() {
        return certified;
    }

    public void setOpenCertificationCallback(Runnable runnable) {
        certificationCallback = runnable;
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    /** The real-name form is the engine's: it is asked to open it. */
    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
        if (certificationCallback != null) {
            certificationCallback.run();
        }
    }

    /** The vendor's privilege page: no channel here has one, so it is kept and not run. */
    public void setvivoPrivilegeGame(Runnable runnable) {
        privilegeCallback = runnable;
    }
}
