/*
 * Draws the float ball and places it by the left and top margins of its FrameLayout parameters,
 * which every position read and write goes through. A touch becomes a drag once the finger passes
 * the touch slop while the ball is NORMAL and not animating; release then docks it to the nearer
 * side, while a release with no drag counts as a tap. Each move to a target goes through moveTo,
 * which sets the margins at once and animates from the old spot. Window sizes come from
 * MiFloatManager's shared bounds, and a docked position goes to the callback, which also schedules
 * the auto-hide.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

/**
 * The float ball: an icon with a red point for news, placed by its margins in the float's
 * container. The player drags it (it docks at the nearer side) and taps it; left alone it hides
 * half behind the edge it stands at, and comes out again when touched. Above a soft keyboard it
 * moves up, and back when the keyboard goes.
 */
public class MiFloatView extends FrameLayout implements AndroidBug54971Workaround.KeyboardListener {
    private static final long ANIMATION_MILLIS = 300;

    public enum STATUS {
        NORMAL, DISABLE, NOTHING_CAN_DO, LEFT_HIDE, RIGHT_HIDE
    }

    /**
     * Read by refreshPosition to keep a hidden ball half off-screen and by onTouchEvent, where
     * only NORMAL lets a drag start; resetState sets it back to NORMAL.
     */
    public STATUS status = STATUS.NORMAL;
    private final FloatStateCallback floatListener;
    private final ImageView iconView;
    private final View pointView;
    private final int size;
    private final int touchSlop;
    /**
     * Set from outside through setAnimating; while true, a touch cannot turn into a drag.
     */
    private boolean animating;
    private boolean dragging;
    /**
     * Raw screen coordinates at ACTION_DOWN; the view moves during a drag, so coordinates relative
     * to it would shift under the finger.
     */
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    /**
     * The y the ball had before a keyboard pushed it up, or -1 when nothing is saved.
     */
    private int yBeforeKeyboard = -1;

    public MiFloatView(Context context, FloatStateCallback floatListener) {
        super(context);
        this.floatListener = floatListener;
        size = getResources().getDimensionPixelSize(R.dimen.mifloat_size);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.mifloat_ball);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pointSize = getResources().getDimensionPixelSize(R.dimen.mifloat_point_size);
        pointView = new View(context);
        pointView.setBackgroundResource(R.color.mifloat_point);
        pointView.setVisibility(GONE);
        addView(pointView, new LayoutParams(pointSize, pointSize, Gravity.TOP | Gravity.END));
        setLayoutParams(new LayoutParams(size, size));
        setOnClickListener(new FloatViewClickListener(this));
    }

    public static String logTag() {
        return "MiFloatView";
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static FloatStateCallback getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static AndroidBug54971Workaround.KeyboardListener getKeyboardListener(MiFloatView view) {
        return view;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    /** At rest, with its own icon. */
    public void resetState() {
        status = STATUS.NORMAL;
        iconView.setImageResource(R.drawable.mifloat_ball);
    }

    public void setPointVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void onMenuShow() {
        setSelected(true);
    }

    public void onMenuDismiss() {
        setSelected(false);
    }

    public int getFloatX() {
        return ((LayoutParams) getLayoutParams()).leftMargin;
    }

    public int getFloatY() {
        return ((LayoutParams) getLayoutParams()).topMargin;
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }

    public boolean isOnLeftSide() {
        return getFloatX() <= 0;
    }

    public boolean isOnRightSide() {
        // With width 1080 and size 120 this is true from x 960 on, so also when the ball is hidden
        // at the right at x 1020.
        return getFloatX() + size >= windowBounds().width;
    }

    public void setPosition(int x, int y) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
    }

    /** Back inside the window: half behind its edge when hidden there, else whole. */
    public void refreshPosition() {
        WindowBounds bounds = windowBounds();
        int x;
        if (status == STATUS.LEFT_HIDE) {
            x = -size / 2;
        } else if (status == STATUS.RIGHT_HIDE) {
            x = bounds.width - size / 2;
        } else {
            x = clamp(getFloatX(), bounds.width - size);
        }
        setPosition(x, clamp(getFloatY(), bounds.height - size));
    }

    /** Half behind the left or the right edge. */
    public void hideToEdge(boolean left) {
        moveTo(left ? -size / 2 : windowBounds().width - size / 2, getFloatY(),
                left ? new LeftHideAnimationListener(this) : new RightHideAnimationListener(this));
    }

    public void expandFromLeft() {
        moveTo(0, getFloatY(), new ExpandAnimationListener(this));
    }

    public void expandFromRight() {
        moveTo(windowBounds().width - size, getFloatY(), new ExpandAnimationListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getFloatX();
                startY = getFloatY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Only a move past the slop while NORMAL and not animating starts a drag; once
                // set, the flag stays until the next ACTION_DOWN or a dock, whatever the status
                // does meanwhile.
                if (!dragging && status == STATUS.NORMAL && !animating && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setPosition(startX + (int) dx, startY + (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dockToSide();
                } else {
                    // A release with no drag is a tap, which runs the click listener set in the
                    // constructor.
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dockToSide();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onKeyboardShow(int height) {
        // Highest y at which the ball clears the keyboard: window height 1920, keyboard 800 and
        // size 120 give 1000, so a ball at 1500 moves up to 1000.
        int top = windowBounds().height - height - size;
        if (getFloatY() > top) {
            // Saved only on the first push, so a later change of keyboard height still restores
            // the original y.
            if (yBeforeKeyboard < 0) {
                yBeforeKeyboard = getFloatY();
            }
            setPosition(getFloatX(), Math.max(0, top));
        }
    }

    @Override
    public void onKeyboardHide(int height) {
        if (yBeforeKeyboard >= 0) {
            setPosition(getFloatX(), yBeforeKeyboard);
            yBeforeKeyboard = -1;
        }
    }

    /** After a drag: to the nearer side, inside the window, where it is kept. */
    private void dockToSide() {
        dragging = false;
        // A drag drops the saved y, so a keyboard hiding later won't undo where the player put the
        // ball.
        yBeforeKeyboard = -1;
        WindowBounds bounds = windowBounds();
        // Docks by the ball's centre: width 1080, size 120 and x 400 give centre 460, left of 540,
        // so x becomes 0; x 600 gives centre 660 and x 960.
        int x = getFloatX() + size / 2 < bounds.width / 2 ? 0 : bounds.width - size;
        int y = clamp(getFloatY(), bounds.height - size);
        moveTo(x, y, new RestoreAnimationListener(this));
        floatListener.updatePosition(x, y);
        floatListener.scheduleAutoHide();
    }

    private void moveTo(int x, int y, Animation.AnimationListener listener) {
        // The margins jump at once, so the animation starts drawn at the old spot, offset by old
        // minus new, and slides to offset 0; moving from x 400 to 0 runs the offset from 400 to 0.
        TranslateAnimation animation = new TranslateAnimation(getFloatX() - x, 0, getFloatY() - y, 0);
        animation.setDuration(ANIMATION_MILLIS);
        animation.setAnimationListener(listener);
        setPosition(x, y);
        startAnimation(animation);
    }

    private static int clamp(int value, int max) {
        // Keeps value within 0..max; when max is negative, as with a window smaller than the ball,
        // the result is 0.
        return Math.max(0, Math.min(value, max));
    }

    private static WindowBounds windowBounds() {
        return MiFloatManager.getInstance().windowBounds;
    }
}
