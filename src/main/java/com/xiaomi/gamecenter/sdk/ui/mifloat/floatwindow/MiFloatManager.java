/*
 * The game's activity callbacks and login results drive the hub: onActivityResumed and
 * onLoginSuccess post showFloat, which builds the ball and container once, then moves them into
 * each newly resumed window and recomputes its free area in updateContext. Every view change is
 * posted to a main-looper handler, and the same handler runs the message codes for relayout,
 * auto-hide, edge hiding and expanding. State shared with the ball, container and click listeners
 * lives in this singleton and is reached through the static accessors. release clears it all so
 * the next login starts fresh.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.xiaomi.gamecenter.sdk.DialogShowTask;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewSizeHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import java.lang.ref.WeakReference;

/**
 * The float ball's hub. After login the ball shows over the game's resumed activity, in a container
 * laid over its content, once the player lets the game show a float window (else the SDK asks for
 * it). The ball tells the hub of taps, drags and animations, the container of window changes, and
 * the hub moves the ball through its handler: hidden half behind the edge when left alone, out again
 * when touched, back inside the window after a change. A tap opens the menu beside the ball. The
 * ball hides when the game goes to the background, comes back on resume, and goes for good when a
 * login fails.
 */
public class MiFloatManager implements Handler.Callback {
    /**
     * Handler message codes; handleMessage drops all of them while no ball exists.
     */
    static final int MSG_RELAYOUT = 1002;
    static final int MSG_AUTO_HIDE = 1003;
    static final int MSG_REFRESH = 1008;
    static final int MSG_HIDE_LEFT = 1009;
    static final int MSG_HIDE_RIGHT = 1010;
    static final int MSG_EXPAND = 1011;
    private static final MiFloatManager instance = new MiFloatManager();
    /**
     * Static, so it outlives any single activity: showFloat builds it only while it is null, and
     * release clears it.
     */
    public static MiFloatView mFloatView;

    /**
     * Width and height of the window's free area, set in updateContext; the container's size and
     * the side the ball hides on come from it.
     */
    public final WindowBounds windowBounds = new WindowBounds();
    /**
     * Bound to the main looper, so every posted runnable and message touches views on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final FloatStateCallback stateCallback = new FloatWindowStateCallback(this);
    private final SensorEventListener sensorListener = new ShakeListener();
    /**
     * Volatile: written by callers of the public methods and read again later inside runnables on
     * the main thread.
     */
    private volatile boolean loggedIn;
    private volatile boolean pointShown;
    /**
     * Weak, so a destroyed activity can be collected; callers then read null and fall back or
     * skip.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private Context context;
    private ViewGroup rootLayout;
    private MiFloatContainer floatContainer;
    private View overlayView;
    private View menuView;
    private View dialogView;
    /**
     * The content root last given to the keyboard workaround, so each root is handed to it only
     * once.
     */
    private View keyboardRoot;
    private SensorManager sensorManager;
    /**
     * Ball status saved when the game's activity stops.
     */
    private MiFloatView.STATUS floatState;
    /**
     * Set once the ball is first attached; a permission failure leaves it false so the next resume
     * tries again.
     */
    private boolean shown;
    private boolean floatShowing;
    /**
     * Set when the app went to the background with the ball showing; the next showFloat brings it
     * back through prepareShow.
     */
    private boolean showOnResume;
    private boolean menuShowing;

    /** Told when the float's guide or a dialog over it is dismissed. */
    public interface DismissCallback {
        void onDismiss();
    }

    public static MiFloatManager getInstance() {
        return instance;
    }

    /** Shows the ball over the resumed activity, or the one the player logged in on. */
    public void onLoginSuccess() {
        loggedIn = true;
        handler.post(() -> {
            // The last resumed activity wins; the login activity is the fallback when none has
            // resumed yet or it has been collected.
            Activity target = activity.get() != null ? activity.get() : MiCommplatform.sLoginActivity;
            // Checked again because a login failure between the post and the run clears the flag.
            if (loggedIn && target != null) {
                showFloat(target);
            }
        });
    }

    public void onLoginFailed() {
        loggedIn = false;
        if (mFloatView != null) {
            handler.post(new DestroyFloatRunnable(this));
        }
    }

    public void onActivityResumed(Activity resumed) {
        // Recorded even before login, so onLoginSuccess can show the ball over this activity.
        activity = new WeakReference<>(resumed);
        if (loggedIn) {
            handler.post(() -> {
                // Skipped when another activity resumed before this runnable ran, so only the
                // latest one gets the ball.
                if (loggedIn && activity.get() == resumed) {
                    showFloat(resumed);
                }
            });
        }
    }

    /** The menu closes, and the ball's state is kept for the window it shows in next. */
    public void onActivityStopped() {
        if (menuShowing) {
            new DismissFloatRunnable(this, false).run();
        }
        if (mFloatView != null) {
            // Kept so the ball can come back in the same state in the next window.
            floatState = mFloatView.status;
        }
    }

    /** The ball hides, to come back when the game does. */
    public void onAppBackground() {
        if (mFloatView != null) {
            // OR-ed in, so a second background call made while the ball is already hidden does not
            // forget it was showing.
            showOnResume |= floatShowing;
            hideWindow();
        }
    }

    public void showPoint() {
        setPoint(true);
    }

    public void hidePoint() {
        setPoint(false);
    }

    public void pauseMessages() {
        MiMsgManager.getInstance().clearMarquee();
    }

    public void hideWindow() {
        // Drops a pending auto-hide so it cannot act on a ball that is being hidden.
        handler.removeMessages(MSG_AUTO_HIDE);
        handler.post(new HideFloatRunnable(this));
    }

    /** Closes the menu, and the ball goes back to rest. */
    public void hideOverlay() {
        handler.post(new DismissFloatRunnable(this, true));
    }

    /** Takes the float's views off the game's window for good and detaches its message channel. */
    public void destroyFloat(Context context) {
        Logger.d(getLogTag(), "destroy the float in " + context);
        // Clears every pending message and runnable first, so none of them acts on views being
        // removed.
        handler.removeCallbacksAndMessages(null);
        FloatViewAnimHelper.resetFloatView(mFloatView);
        FloatViewAnimHelper.removeFromParent(floatContainer);
        FloatViewAnimHelper.removeFromParent(overlayView);
        FloatViewAnimHelper.removeFromParent(menuView);
        FloatViewAnimHelper.removeFromParent(dialogView);
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        SDKMessageManager.getInstance().detach();
    }

    /** Drops the float and what it knew; the next login starts it anew. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        loggedIn = false;
        pointShown = false;
        mFloatView = null;
        context = null;
        rootLayout = null;
        floatContainer = null;
        overlayView = null;
        menuView = null;
        dialogView = null;
        keyboardRoot = null;
        sensorManager = null;
        floatState = null;
        shown = false;
        floatShowing = false;
        showOnResume = false;
        menuShowing = false;
    }

    /** Asks whether a shake shows the hidden ball again. */
    void showShakeDialog() {
        // Uses the window last set by updateContext; before any showFloat it is null.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.mifloat_shake);
        // Both buttons lead back to restoreFloat, which restarts the idle timer.
        DismissCallback callback = () -> restoreFloat(this);
        dialog.findViewById(R.id.mifloat_shake_on).setOnClickListener(new EnableSensorClickListener(this, dialog, callback));
        dialog.findViewById(R.id.mifloat_shake_off).setOnClickListener(new DisableSensorClickListener(this, dialog, callback));
        dialog.show();
    }

    private void showFloat(Activity target) {
        // The first show builds the ball at its stored position, its container and the sensor
        // manager; later shows pull the existing container out of the old window and switch to the
        // new one.
        if (mFloatView == null) {
            updateContext(this, target);
            mFloatView = new MiFloatView(target, stateCallback);
            mFloatView.setPointVisible(pointShown);
            MiFloatPosition position = FloatPositionHelper.getPosition(target);
            mFloatView.setPosition(position.getX(), position.getY());
            floatContainer = new MiFloatContainer(target, new WindowEventListener(this, target));
            sensorManager = (SensorManager) target.getSystemService(Context.SENSOR_SERVICE);
        } else {
            FloatViewAnimHelper.removeFromParent(floatContainer);
            updateContext(this, target);
        }
        if (keyboardRoot != rootLayout) {
            keyboardRoot = rootLayout;
            AndroidBug54971Workaround.assist(rootLayout, new KeyboardStateListener(mFloatView));
        }
        // Reattaches the views to the current window; a ball that is already showing needs nothing
        // more.
        new ReattachViewRunnable(this).run();
        if (floatShowing) {
            return;
        }
        // Three cases: back from the background restores the ball; the very first show attaches it
        // and starts messages and the idle timer; otherwise a ball the player hid stays hidden.
        if (showOnResume) {
            showOnResume = false;
            prepareShow(this);
        } else if (!shown) {
            new ShowFloatRunnable(this).run();
            // A ball still without a parent after the show step was not added, so the SDK asks for
            // the float-window permission and shown stays false.
            if (mFloatView.getParent() == null) {
                askPermission(target);
                return;
            }
            shown = true;
            setFloatShowing(this, true);
            refreshFloatView(this);
            SDKMessageManager.getInstance().attach();
            resetIdleTimer(this);
        }
    }

    private void askPermission(Activity target) {
        MiCommplatform.MainHandler.post(new DialogShowTask(MiCommplatform.getInstance(), target));
    }

    private void setPoint(boolean visible) {
        // Stored first, so a ball built later in showFloat also gets it.
        pointShown = visible;
        handler.post(() -> {
            if (mFloatView != null) {
                mFloatView.setPointVisible(pointShown);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Read once into a local, so every case works on the same ball.
        MiFloatView floatView = mFloatView;
        if (floatView == null) {
            return true;
        }
        switch (msg.what) {
            case MSG_RELAYOUT:
                refreshFloatView(this);
                break;
            case MSG_AUTO_HIDE:
                // Only a showing ball at rest with no menu open hides; otherwise the message is
                // dropped and the ball stays.
                if (floatShowing && !menuShowing && floatView.status == MiFloatView.STATUS.NORMAL) {
                    // Example: in a 1080-wide window, a 120-wide ball at x=400 has its centre at
                    // 460 < 540 and hides left; at x=600 its centre is 660 and it hides right.
                    boolean left = floatView.getFloatX() + floatView.getFloatWidth() / 2 < windowBounds.width / 2;
                    handler.sendEmptyMessage(left ? MSG_HIDE_LEFT : MSG_HIDE_RIGHT);
                }
                break;
            case MSG_REFRESH:
                stateCallback.onRefresh();
                break;
            case MSG_HIDE_LEFT:
                floatView.hideToEdge(true);
                break;
            case MSG_HIDE_RIGHT:
                floatView.hideToEdge(false);
                break;
            case MSG_EXPAND:
                stateCallback.expandFromEdge();
                break;
            default:
                break;
        }
        return true;
    }

    /** A hard shake shows the ball the player hid. */
    private class ShakeListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // An acceleration size over twice gravity, about 19.6, counts as a shake: readings
            // (15, 10, 5) give about 18.7 and do not. Only a ball that exists and is not showing
            // reacts.
            if (Math.sqrt(x * x + y * y + z * z) > SensorManager.GRAVITY_EARTH * 2 && mFloatView != null && !floatShowing) {
                stateCallback.show();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public static String getLogTag() {
        return "MiFloatManager";
    }

    public static Handler getHandler(MiFloatManager manager) {
        return manager.handler;
    }

    public static Context getContext(MiFloatManager manager) {
        return manager.context;
    }

    public static ViewGroup getRootLayout(MiFloatManager manager) {
        return manager.rootLayout;
    }

    public static View getDialogView(MiFloatManager manager) {
        return manager.dialogView;
    }

    public static void setDialogView(MiFloatManager manager, View view) {
        manager.dialogView = view;
    }

    public static View getOverlayView(MiFloatManager manager) {
        return manager.overlayView;
    }

    public static View getMenuView(MiFloatManager manager) {
        return manager.menuView;
    }

    public static void setMenu(MiFloatManager manager, View menu) {
        manager.menuView = menu;
    }

    public static MiFloatContainer getFloatContainer(MiFloatManager manager) {
        return manager.floatContainer;
    }

    public static MiFloatView.STATUS getFloatState(MiFloatManager manager) {
        return manager.floatState;
    }

    public static SensorManager getSensorManager(MiFloatManager manager) {
        return manager.sensorManager;
    }

    public static void setSensorManager(MiFloatManager manager, SensorManager sensorManager) {
        manager.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager manager) {
        return manager.sensorListener;
    }

    public static void setMenuShowing(MiFloatManager manager, boolean showing) {
        manager.menuShowing = showing;
    }

    public static boolean isMenuShown(MiFloatManager manager) {
        return manager.menuShowing;
    }

    public static void setFloatShowing(MiFloatManager manager, boolean showing) {
        manager.floatShowing = showing;
    }

    public static boolean isFloatVisible(MiFloatManager manager) {
        return manager.floatShowing;
    }

    /** The game's window the float shows in now, and its free area. */
    public static void updateContext(MiFloatManager manager, Context context) {
        // A non-activity context keeps the previous root layout, but the bounds are still
        // recomputed from it.
        manager.context = context;
        if (context instanceof Activity) {
            manager.rootLayout = ((Activity) context).findViewById(android.R.id.content);
        }
        FloatViewSizeHelper.updateLayoutState(context);
        manager.windowBounds.width = FloatViewSizeHelper.getScreenWidth(context);
        // The free height leaves out the navigation bar unless it is hidden; for example, 2340
        // tall with a 130 bar gives 2210.
        manager.windowBounds.height = FloatViewSizeHelper.getScreenHeight(context)
                - (FloatViewSizeHelper.isNavigationBarHidden(context) ? 0 : FloatViewSizeHelper.getNavigationBarHeight(context));
    }

    /** The container the size of the window's free area, and the ball inside it. */
    public static void refreshFloatView(MiFloatManager manager) {
        MiFloatContainer container = manager.floatContainer;
        // Only a container that already has layout params, as after being added to a parent, is
        // resized.
        if (container != null && container.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = manager.windowBounds.width;
            params.height = manager.windowBounds.height;
            container.setLayoutParams(params);
        }
        if (mFloatView != null) {
            mFloatView.refreshPosition();
        }
    }

    /** The ball back in its container, where it was last kept. */
    public static void prepareShow(MiFloatManager manager) {
        // Only a detached ball is placed again; one already in a container is left alone.
        if (mFloatView != null && mFloatView.getParent() == null) {
            new ShowFloatViewRunnable2(manager, FloatPositionHelper.getPosition(manager.context)).run();
        }
    }

    /** The menu beside the ball, over an overlay that closes it when touched. */
    public static void showMenu(MiFloatManager manager) {
        View menu = FloatMenuManager.getInstance().createMenu(manager.context);
        menu.findViewById(R.id.mifloat_menu_hide).setOnClickListener(v -> {
            // Closes the menu first, then posts the guide so it is built after the dismissal has
            // run.
            new DismissFloatRunnable(manager, false).run();
            manager.handler.post(new InflateMenuRunnable(manager));
        });
        menu.findViewById(R.id.mifloat_menu_shake).setOnClickListener(v -> {
            new DismissFloatRunnable(manager, false).run();
            manager.showShakeDialog();
        });
        View overlay = new View(manager.context);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping anywhere outside the menu closes it and returns the ball to rest.
        overlay.setOnClickListener(v -> manager.hideOverlay());
        manager.overlayView = overlay;
        manager.menuView = menu;
        // Posted, so the ball and menu are attached on the main thread after both views are set
        // up.
        manager.handler.post(new ShowFloatViewRunnable(manager, mFloatView, menu));
    }

    public static void relayoutMenu(MiFloatManager manager) {
        // Closes the current menu before building a new one, so two menus are never attached at
        // once.
        new DismissFloatRunnable(manager, false).run();
        showMenu(manager);
    }

    /** The ball at rest again, hiding at its edge when left alone. */
    public static void restoreFloat(MiFloatManager manager) {
        // Nothing restarts for a ball that is gone or hidden.
        if (mFloatView != null && manager.floatShowing) {
            resetIdleTimer(manager);
        }
    }

    public static void resetIdleTimer(MiFloatManager manager) {
        manager.stateCallback.scheduleAutoHide();
    }

    public static void onFloatEnabled(MiFloatManager manager) {
        mFloatView.setEnabled(true);
        mFloatView.setClickable(true);
        // A ball marked unusable goes back to NORMAL, so auto-hide applies to it again.
        if (mFloatView.status == MiFloatView.STATUS.NOTHING_CAN_DO) {
            mFloatView.status = MiFloatView.STATUS.NORMAL;
        }
    }

    /** The ball stays, unusable, and the SDK asks for the float-window permission again. */
    public static void onFloatDisabled(MiFloatManager manager) {
        // With no live resumed activity there is nothing to show the permission request over, so
        // nothing is asked.
        Activity target = manager.activity.get();
        if (target != null) {
            manager.askPermission(target);
        }
    }
}
