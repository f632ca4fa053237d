/*
 * Drives the floating ball that the float manager places over the game after a login. The tests
 * cover its placement, the overlay-permission dialog, hiding at an edge when left alone, drags and
 * taps, the menu and its guide, shake to show, the lifecycle, a failed login, rotation and the
 * soft keyboard. Each test logs in through a bound game-center service on a launcher started by
 * SdkTestHost, then moves the ball with synthetic touch events and advances the main looper clock.
 * The manager is one shared instance, and SdkTestHost.start releases it before each run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.xiaomi.gamecenter.sdk.DialogConfirmListener;
import com.xiaomi.gamecenter.sdk.DialogShowTask;
import com.xiaomi.gamecenter.sdk.HostGameCenterService;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkTestHost;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionHelper;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {
    /**
     * The same instance in every test; the release call in SdkTestHost.start resets its state.
     */
    private final MiFloatManager manager = MiFloatManager.getInstance();
    private AppActivity launcher;

    /** The game logs in on its launcher through the game-center service, the float permission given or not. */
    private MiFloatView loggedIn(boolean permission) throws Exception {
        // Set before starting, so the login already sees whether the ball may be drawn.
        ShadowSettings.setCanDrawOverlays(permission);
        launcher = SdkTestHost.start(new HostGameCenterService(), null);
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);
        AtomicBoolean done = new AtomicBoolean();
        MiCommplatform.getInstance().miLogin(launcher, (code, account) -> done.set(true));
        SdkTestHost.await(done::get);
        // The ball is added after the login callback, so the looper runs once more before it is
        // read.
        ShadowLooper.idleMainLooper();
        return MiFloatManager.mFloatView;
    }

    private View content() {
        return launcher.findViewById(android.R.id.content);
    }

    /**
     * Runs the main looper and moves its clock forward, so delayed hides and animations complete.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A finger down at one point and up at another, on the ball. */
    private static void touch(MiFloatView ball, float fromX, float fromY, float toX, float toY) {
        // All three events share one down time. The move is skipped when both points match, so
        // equal points make a tap and different ones make a drag.
        long time = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        if (fromX != toX || fromY != toY) {
            ball.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        ball.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void afterLoginTheBallShowsOverTheGame() throws Exception {
        MiFloatView ball = loggedIn(true);

        MiFloatContainer container = MiFloatManager.getFloatContainer(manager);
        assertSame(container, ball.getParent());
        assertSame(content(), container.getParent());
        assertTrue(ball.isShown());
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        // A new ball starts at the left edge, at the height the position helper holds for this
        // launcher.
        assertEquals(0, ball.getFloatX());
        assertEquals(FloatPositionHelper.getPosition(launcher).getY(), ball.getFloatY());
    }

    @Test
    public void withoutTheFloatPermissionTheDialogAsksForItAndTheBallComesOnceGiven() throws Exception {
        MiFloatView ball = loggedIn(false);
        // Without the permission the ball is created but not attached.
        assertNull(ball.getParent());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Its title, text and button word are hidden strings, and AlertDialog leaves a wordless button
        // out: the confirm listener is called as its button would call it.
        new DialogConfirmListener(new DialogShowTask(MiCommplatform.getInstance(), launcher)).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
        boolean permissionPage = false;
        // Every started intent is drained, because the permission page need not be the last one
        // started.
        for (android.content.Intent started; (started = shadowOf(launcher.getApplication()).getNextStartedActivity()) != null; ) {
            permissionPage |= Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.getAction());
        }
        assertTrue(permissionPage);
        assertFalse(dialog.isShowing());

        ShadowSettings.setCanDrawOverlays(true);
        // After the permission is given, returning to the launcher attaches the ball to the
        // container.
        SdkTestHost.controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertSame(MiFloatManager.getFloatContainer(manager), ball.getParent());
        assertTrue(ball.isShown());
    }

    @Test
    public void leftAloneTheBallHidesAtItsEdgeComesOutWhenTouchedAndKeepsTheSideItIsDraggedTo() throws Exception {
        MiFloatView ball = loggedIn(true);
        int size = ball.getFloatWidth();
        int width = manager.windowBounds.width;

        // Four seconds untouched let the ball slide half its width past the left edge. For
        // example, a 100 px ball ends at x -50.
        idle(4000);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
        assertEquals(-size / 2, ball.getFloatX());

        // A tap on the hidden ball only brings it back to x 0 and does not open the menu.
        touch(ball, 5, ball.getFloatY() + 5, 5, ball.getFloatY() + 5);
        idle(1000);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        assertEquals(0, ball.getFloatX());
        assertFalse(MiFloatManager.isMenuShown(manager));

        int y = ball.getFloatY();
        // A drag from (10, y + 10) to (width - 20, y + 60) moves the ball 50 px down and drops it
        // near the right side, where it settles at width - size. The position helper stores that
        // spot too.
        touch(ball, 10, y + 10, width - 20, y + 60);
        idle(1000);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        assertEquals(width - size, ball.getFloatX());
        assertEquals(y + 50, ball.getFloatY());
        assertEquals(width - size, FloatPositionHelper.getPosition(launcher).getX());
        assertEquals(y + 50, FloatPositionHelper.getPosition(launcher).getY());

        idle(4000);
        assertEquals(MiFloatView.STATUS.RIGHT_HIDE, ball.status);
        // Hidden at the right edge, half the ball is past it. For example, width 1080 and size 100
        // give x 1030.
        assertEquals(width - size / 2, ball.getFloatX());
        // the icon for a ball hidden at the right edge has a hidden name, so none shows
        assertNull(MiFloatView.getIconView(ball).getDrawable());

        // A tap near the right edge brings the ball back to width - size, and its icon drawable
        // returns.
        touch(ball, width - 5, y + 60, width - 5, y + 60);
        idle(1000);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        assertEquals(width - size, ball.getFloatX());
        assertTrue(MiFloatView.getIconView(ball).getDrawable() != null);
    }

    @Test
    public void aTapOpensTheMenuWhoseHideStopsAtTheGuidesHiddenLayout() throws Exception {
        MiFloatView ball = loggedIn(true);
        // An unread message makes the ball's second child, its badge, visible.
        SDKMessageManager.getInstance().onMessage(new MiMsgEntity("Gift ready", true));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ball.getChildAt(1).getVisibility());

        // A tap on a ball at rest opens the menu in the launcher's content view and marks the ball
        // selected.
        touch(ball, 5, ball.getFloatY() + 5, 5, ball.getFloatY() + 5);
        ShadowLooper.idleMainLooper();
        View menu = MiFloatManager.getMenuView(manager);
        assertTrue(MiFloatManager.isMenuShown(manager));
        assertSame(content(), menu.getParent());
        assertTrue(ball.isSelected());
        assertEquals("Gift ready", ((TextView) menu.findViewById(R.id.mifloat_menu_message)).getText().toString());

        // Hiding from the menu removes the menu at once. Running the looper afterwards is expected
        // to throw Resources.NotFoundException.
        menu.findViewById(R.id.mifloat_menu_hide).performClick();
        assertFalse(MiFloatManager.isMenuShown(manager));
        assertNull(menu.getParent());
        assertThrows(Resources.NotFoundException.class, ShadowLooper::idleMainLooper);
    }

    @Test
    public void theGuidesCloseKeepsTheBallAndItsConfirmHidesItAndAsksAboutShaking() throws Exception {
        MiFloatView ball = loggedIn(true);
        // The guide runnable is built directly, and setting the manager's dialog view lets the
        // close and confirm listeners remove it.
        InflateMenuRunnable guide = new InflateMenuRunnable(manager);
        View dialog = new View(launcher);
        View overlay = new View(launcher);
        android.widget.CheckBox box = new android.widget.CheckBox(launcher);
        MiFloatManager.setDialogView(manager, dialog);

        MiFloatManager.getRootLayout(manager).addView(overlay);
        MiFloatManager.getRootLayout(manager).addView(dialog);
        // Close removes the overlay and the dialog and leaves the ball shown.
        new CloseClickListener(guide, overlay).onClick(null);
        ShadowLooper.idleMainLooper();
        assertNull(overlay.getParent());
        assertNull(dialog.getParent());
        assertTrue(ball.isShown());

        MiFloatManager.getRootLayout(manager).addView(overlay);
        MiFloatManager.getRootLayout(manager).addView(dialog);
        box.setChecked(true);
        // Confirm with the box checked removes the overlay and the ball, marks the float not
        // visible and shows the shake dialog.
        new ConfirmClickListener(guide, overlay, box).onClick(null);
        ShadowLooper.idleMainLooper();
        assertNull(overlay.getParent());
        assertNull(ball.getParent());
        assertFalse(MiFloatManager.isFloatVisible(manager));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mifloat_shake_on).isShown());
    }

    @Test
    public void shakeOffStopsListeningShakeOnStopsAtTheHiddenSensorServiceAndAShakeShowsTheHiddenBall() throws Exception {
        MiFloatView ball = loggedIn(true);
        android.hardware.SensorManager sensors = MiFloatManager.getSensorManager(manager);
        // A shadow accelerometer is added and the manager's listener is registered by hand, so
        // that its removal can be checked.
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        sensors.registerListener(MiFloatManager.getSensorListener(manager), accelerometer, android.hardware.SensorManager.SENSOR_DELAY_UI);

        touch(ball, 5, ball.getFloatY() + 5, 5, ball.getFloatY() + 5);
        ShadowLooper.idleMainLooper();
        // The menu's shake entry opens the shake dialog. Choosing off closes the dialog and
        // unregisters the listener.
        MiFloatManager.getMenuView(manager).findViewById(R.id.mifloat_menu_shake).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mifloat_shake_off).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(sensors).hasListener(MiFloatManager.getSensorListener(manager)));
        // the preference's file and key are hidden names
        assertFalse(launcher.getSharedPreferences("", 0).getBoolean("", true));

        manager.showShakeDialog();
        dialog = ShadowDialog.getLatestDialog();
        // Choosing on closes the dialog and leaves the manager without a sensor manager.
        dialog.findViewById(R.id.mifloat_shake_on).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(launcher.getSharedPreferences("", 0).getBoolean("", false));
        assertNull(MiFloatManager.getSensorManager(manager));

        manager.hideWindow();
        ShadowLooper.idleMainLooper();
        assertNull(ball.getParent());
        // The listener is called directly. Gravity alone on y leaves the ball hidden, while adding
        // 25 on x and 12 on z attaches it again.
        MiFloatManager.getSensorListener(manager).onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 9.8f, 0}).build());
        assertNull(ball.getParent());
        MiFloatManager.getSensorListener(manager).onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25, 9.8f, 12}).build());
        assertSame(MiFloatManager.getFloatContainer(manager), ball.getParent());
        assertTrue(ball.isShown());
    }

    @Test
    public void theBallHidesInTheBackgroundComesBackOnResumeAndAFailedLoginTakesItAway() throws Exception {
        MiFloatView ball = loggedIn(true);
        MiFloatContainer container = MiFloatManager.getFloatContainer(manager);
        ActivityController<AppActivity> controller = SdkTestHost.controller;

        // Stopping the launcher takes the ball out. Restarting and resuming puts it back into the
        // same container in the content view.
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        assertNull(ball.getParent());

        controller.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertSame(container, ball.getParent());
        assertSame(content(), container.getParent());
        assertTrue(ball.isShown());

        // A failed login removes the container and the ball and drops the ball reference, and a
        // later resume does not create another ball.
        manager.onLoginFailed();
        ShadowLooper.idleMainLooper();
        assertNull(container.getParent());
        assertNull(ball.getParent());
        assertNull(MiFloatManager.mFloatView);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(MiFloatManager.mFloatView);
    }

    @Test
    public void aRotationKeepsTheBallInsideTheWindowAtItsEdgeAndAKeyboardPushesItUp() throws Exception {
        MiFloatView ball = loggedIn(true);
        int size = ball.getFloatHeight();
        // The drag would put the ball's top at 1995, below the window, so the ball is held at the
        // bottom, at height - size.
        touch(ball, 5, ball.getFloatY() + 5, 30, 2000);
        idle(1000);
        assertEquals(manager.windowBounds.height - size, ball.getFloatY());

        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        SdkTestHost.controller.configurationChange(launcher.getApplication().getResources().getConfiguration());
        // The configuration change may hand the controller a new activity, so the launcher is read
        // again.
        launcher = SdkTestHost.controller.get();
        idle(1000);
        assertTrue(manager.windowBounds.width > manager.windowBounds.height);
        assertSame(content(), MiFloatManager.getFloatContainer(manager).getParent());
        // After rotation the ball stays at the bottom of the wider window, at the left edge.
        assertEquals(manager.windowBounds.height - size, ball.getFloatY());
        assertEquals(0, ball.getFloatX());

        // a game's activity that takes configuration changes itself: the ball hides again at its edge
        MiFloatManager.getFloatContainer(manager).dispatchConfigurationChanged(launcher.getResources().getConfiguration());
        // The change is delivered straight to the container, as a game's activity that handles
        // configuration changes itself would pass it on. After it, the ball hides half past the
        // left edge again.
        idle(1000);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
        assertEquals(-size / 2, ball.getFloatX());
        assertEquals(manager.windowBounds.height - size, ball.getFloatY());

        int y = ball.getFloatY();
        // A keyboard whose top is at half the height lifts the ball to sit just above it. For
        // example, height 800 and size 100 give y 300. Hiding the keyboard restores the earlier y.
        KeyboardStateListener keyboard = new KeyboardStateListener(ball);
        keyboard.onKeyboardShow(manager.windowBounds.height / 2);
        assertEquals(manager.windowBounds.height / 2 - size, ball.getFloatY());
        keyboard.onKeyboardHide(manager.windowBounds.height / 2);
        assertEquals(y, ball.getFloatY());

        // the player drags the lifted ball: where it is dropped, it stays when the keyboard closes
        keyboard.onKeyboardShow(manager.windowBounds.height / 2);
        // The first tap brings the hidden ball out. The drag then moves the finger from y + 5 to
        // 105, putting the ball's top at 100, and that spot is kept when the keyboard hides.
        touch(ball, 5, ball.getFloatY() + 5, 5, ball.getFloatY() + 5);
        idle(1000);
        touch(ball, 5, ball.getFloatY() + 5, 30, 105);
        idle(1000);
        assertEquals(100, ball.getFloatY());
        keyboard.onKeyboardHide(manager.windowBounds.height / 2);
        assertEquals(100, ball.getFloatY());
    }
}
