/*
 * Hosts a left and a right view behind a front view and slides the front view sideways to reveal
 * one of them, either by a touch drag or by toggleLeft/toggleRight. The front view's scrollX is
 * the shared state: negative values expose the left view, down to minus its width, and positive
 * values expose the right view, up to its width. onInterceptTouchEvent decides when a horizontal
 * move becomes a drag, and onTouchEvent then follows the finger. On release, onTouchEvent picks an
 * end position from the velocity or the halfway point and passes the distance to animateTo, whose
 * Scroller is stepped by computeScroll. A screen-sized shadow layer scrolls with the front view at
 * a fixed offset, and the views must be set before any touch or toggle, since those paths
 * dereference them.
 */
package com.renlalia.aframe.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.renlalia.res.R;

public class SlideLayout extends RelativeLayout {
    private View leftView;
    private View rightView;
    private View frontView;
    private Context context;
    private RelativeLayout backgroundLayer;
    private Scroller scroller;

    /**
     * When the front view is scrolled to -100, the shadow layer scrolls to -85, so 15 px of the
     * shadow stay visible beside the front view's moving edge; the offset is mirrored for positive
     * scrolls.
     */
    private static final int SHADOW_OFFSET = 15;
    /**
     * Compared with velocities computed per 100 ms in onTouchEvent, so 50 means 50 px per 100 ms,
     * or 500 px per second.
     */
    private static final int VELOCITY_THRESHOLD = 50; // 快速滑动速度值

    private int touchSlop;
    /**
     * Reset to false on every down in onInterceptTouchEvent and set true once a horizontal drag is
     * recognised; onTouchEvent only moves the front view while it is true.
     */
    private boolean dragging = true;
    private float lastX;
    private float lastY;

    /**
     * Snapshot of leftEnabled/rightEnabled taken when a toggle opens a side, restored when that
     * side is closed by toggle, fling or release.
     */
    private boolean savedLeftEnabled = true;
    private boolean savedRightEnabled = false;
    /**
     * Marks a side opened by toggleLeft or toggleRight whose saved enabled flags still have to be
     * restored when it closes.
     */
    private boolean leftOpenPending = false;
    private boolean rightOpenPending = false;

    /**
     * Sides a drag may open; in onInterceptTouchEvent's move handling the left check comes first,
     * so with both true the left rules decide whether a drag starts.
     */
    private boolean leftEnabled = true;
    private boolean rightEnabled = false;

    private int screenWidth, screenHeight;
    private VelocityTracker velocityTracker; // 滑动速度追踪器

    public SlideLayout(Context context) {
        super(context);
        init(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.backgroundLayer = new RelativeLayout(context);
        this.scroller = new Scroller(this.getContext());
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();

        // The context must be an Activity or the cast throws ClassCastException; the screen size
        // is read once here and later sizes the shadow layers.
        WindowManager wm = ((Activity) context).getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // The background layer is screen-sized and centred so the shadow covers the whole area
        // behind the front view.
        LayoutParams layoutParams = new LayoutParams(screenWidth, screenHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayer.setLayoutParams(layoutParams);
    }

    /**
     * Sets the three main views of the view holder.
     *
     * @param left  Left view of the view holder
     * @param front Front view of the view holder
     * @param right Right view of the view holder
     */
    public void setViews(final View left, final View front, final View right) {
        // Front is added last and also brought to front, so it stacks above both side views.
        setLeftView(left);
        setRightView(right);
        setFrontView(front);
    }

    /**
     * Sets the left view of the view holder.
     *
     * @param left View of the view holder that will be
     *             displayed on the left side
     */
    public void setLeftView(final View left) {
        // Wraps to the view's own width and fills the height; a RelativeLayout child with no
        // horizontal rule sits at the left edge, and this width later bounds how far the front
        // view may scroll.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(left, params);
        leftView = left;
    }

    /**
     * Sets the right view of the view holder.
     *
     * @param right View of the view holder that will be
     *              displayed on the right side
     */
    public void setRightView(final View right) {
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Pins the right view to the right edge so that a positive front scroll reveals it.
        params.addRule(ALIGN_PARENT_RIGHT);
        this.addView(right, params);
        rightView = right;
    }

    /**
     * Sets the front view of the view holder.
     *
     * @param front View of the view holder that will be
     *              displayed on the front side
     */
    public void setFrontView(final View front) {

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // the shadow of front face.
        LayoutParams shadowparams = new LayoutParams(screenWidth, screenHeight);
        // The same screen-sized, centred params are used for the shadow view inside the layer and
        // for the layer itself.
        shadowparams.addRule(RelativeLayout.CENTER_IN_PARENT);

        View shadowView = new View(context);
        shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.slide_shadow));
        backgroundLayer.addView(shadowView, shadowparams);
        // The shadow layer is added before the front view, so it stacks between the side views and
        // the front view.
        this.addView(backgroundLayer, shadowparams);

        this.addView(front, params);
        frontView = front;
        // Keeps the front view on top even if setLeftView or setRightView is called after this.
        frontView.bringToFront();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Ensures a redraw after the layout itself is scrolled, even when called off the UI
        // thread.
        postInvalidate();
    }

    @Override
    public void computeScroll() {

        // Called during drawing; while the Scroller runs, each frame applies its current position
        // to the front view, not to this layout, and moves the shadow with it.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = frontView.getScrollX();
            int oldY = frontView.getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                if (frontView != null) {
                    frontView.scrollTo(x, y);
                    // A negative x means the left side is exposed, so the offset is added to keep
                    // the shadow 15 px nearer zero than the front view; the right side subtracts
                    // it.
                    if (x < 0) {
                        backgroundLayer.scrollTo(x + SHADOW_OFFSET, y);
                    } else {
                        backgroundLayer.scrollTo(x - SHADOW_OFFSET, y);
                    }
                }
            }
            // Requests another frame so the animation keeps advancing until the Scroller reports
            // it is finished.
            invalidate();
        }
    }

    /**
     * Only changes which side later drags may open; the current scroll position is left as it is.
     */
    public void setEnabledSides(boolean left, boolean right) {
        leftEnabled = left;
        rightEnabled = right;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        // Returning true from this method hands the rest of the gesture to onTouchEvent, so
        // dragging decides whether children keep receiving events.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = false;
                // Shows only the side that can be opened; if both sides are enabled the right-side
                // block runs last, so the right view ends up visible.
                if (leftEnabled) {
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.INVISIBLE);
                }
                if (rightEnabled) {
                    leftView.setVisibility(View.INVISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx2 = x - lastX;
                float adx2 = Math.abs(dx2);
                float ady2 = Math.abs(y - lastY);

                // A drag starts once horizontal travel exceeds touchSlop and beats vertical
                // travel. For example, with a slop of 8, a move from (100,50) to (112,53) gives 12
                // > 8 and 12 > 3.
                if (adx2 > touchSlop && adx2 > ady2) {
                    if (leftEnabled) {
                        // With the left side already partly open, a move in either direction
                        // drags; from closed, only a rightward move (dx2 > 0) can start opening
                        // it.
                        if (frontView.getScrollX() < 0) {
                            dragging = true;
                            // Resetting lastX here means onTouchEvent measures its first delta
                            // from this point, so the front view does not jump by the slop
                            // distance.
                            lastX = x;
                        } else {
                            if (dx2 > 0) {
                                dragging = true;
                                lastX = x;
                            }
                        }
                    } else if (rightEnabled) {
                        // Mirror of the left case: a drag starts if the right side is already
                        // partly open, or from closed if the finger moves left.
                        if (frontView.getScrollX() > 0) {
                            dragging = true;
                            lastX = x;
                        } else {
                            if (dx2 < 0) {
                                dragging = true;
                                lastX = x;
                            }
                        }
                    }
                }
                break;
        }

        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is obtained once and then reused for every later gesture on this view.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle animation so the new touch takes over from the front
                // view's current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastX = x;
                lastY = y;
                // With the left view fully open, a touch that lands on the exposed left strip is
                // declined; returning false on a down means this layout gets no more events for
                // that gesture.
                if (frontView.getScrollX() == -getLeftWidth() && lastX < getLeftWidth()) {
                    return false;
                }
                // When the right view is fully open, a touch on the exposed right strip is
                // declined the same way.
                if (frontView.getScrollX() == getRightWidth() && lastX > getWidth() - getRightWidth()) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // dx is positive when the finger moves left, which raises scrollX. For example,
                // with scrollX at -200, a 30 px move to the right gives dx -30 and a new scrollX
                // of -230.
                if (dragging) {
                    float dx = lastX - x;
                    lastX = x;
                    float oldScrollX = frontView.getScrollX();
                    float scrollX = oldScrollX + dx;
                    // Keeps the front view from crossing zero toward a side that cannot be opened,
                    // so a left-only layout never scrolls positive and a right-only layout never
                    // scrolls negative.
                    if (leftEnabled && scrollX > 0) {
                        scrollX = 0;
                    }

                    if (rightEnabled && scrollX < 0) {
                        scrollX = 0;
                    }

                    float leftBound = -getLeftWidth();
                    float rightBound = getRightWidth();

                    // When the move pushes an open side further open, the new scroll is capped at
                    // that side's width. For example, with a left width of 300, an old scroll of
                    // -290 and dx of -20, -310 is capped to -300.
                    if (dx < 0 && oldScrollX < 0) {
                        float to = scrollX;

                        if (to > 0) {
                            scrollX = 0;
                        } else if (to < leftBound) {
                            scrollX = leftBound;
                        }
                    } else if (dx > 0 && oldScrollX > 0) {
                        float to = scrollX;

                        if (to < 0) {
                            scrollX = 0;
                        } else if (to > rightBound) {
                            scrollX = rightBound;
                        }
                    }

                    if (frontView != null) {
                        // Only the front view and the shadow layer move here; the layout itself
                        // and the side views stay in place.
                        frontView.scrollTo((int) scrollX, frontView.getScrollY());
                        if (scrollX < 0) {
                            backgroundLayer.scrollTo((int) scrollX + SHADOW_OFFSET, frontView.getScrollY());
                        } else {
                            backgroundLayer.scrollTo((int) scrollX - SHADOW_OFFSET, frontView.getScrollY());
                        }
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Velocity is in pixels per 100 ms, and a positive xVelocity means the finger
                    // was moving right.
                    velocityTracker.computeCurrentVelocity(100); // 以每100毫秒为单位计算速度
                    float xVelocity = velocityTracker.getXVelocity();
                    int scrollX = frontView.getScrollX();
                    // Both bounds are 0, so at scrollX 0 with both sides enabled both branches run
                    // and the right branch's dx is the one animated.
                    final float leftBound = 0;
                    final float rightBound = 0;
                    int dx = 0;
                    if (scrollX <= leftBound && leftEnabled) { // left view
                        if (xVelocity > VELOCITY_THRESHOLD) { // 快速向右滑动__打开侧栏
                            // A fast rightward fling opens the left side fully. For example, with
                            // a width of 300 and scrollX at -120, dx is -180, so the animation
                            // ends at -300.
                            dx = (int) (-getLeftWidth() - scrollX);
                        } else if (xVelocity < -VELOCITY_THRESHOLD) { // 快速向左滑动__关闭侧栏
                            // A fast leftward fling closes the side, and a side opened by
                            // toggleLeft gets its saved enabled flags back.
                            dx = (int) -scrollX;
                            if (leftOpenPending) {
                                leftOpenPending = false;
                                setEnabledSides(savedLeftEnabled, savedRightEnabled);
                            }
                        } else if (scrollX < -getLeftWidth() / 2) { // scroll
                            // left
                            // view
                            // to
                            // the
                            // end
                            dx = (int) (-getLeftWidth() - scrollX);
                        } else if (scrollX >= -getLeftWidth() / 2) { // scroll
                            // back
                            // to
                            // front
                            // view
                            dx = (int) -scrollX;
                            if (leftOpenPending) {
                                leftOpenPending = false;
                                setEnabledSides(savedLeftEnabled, savedRightEnabled);
                            }
                        }
                    }

                    if (scrollX >= rightBound && rightEnabled) { // right view
                        if (xVelocity < -VELOCITY_THRESHOLD) { // 快速向左滑动__打开侧栏
                            // Mirror of the left case: a fast leftward fling opens the right side
                            // to its full width, and a fast rightward fling closes it.
                            dx = (int) (getRightWidth() - scrollX);
                        } else if (xVelocity > VELOCITY_THRESHOLD) { // 快速向右滑动__关闭侧栏
                            dx = (int) -scrollX;
                            if (rightOpenPending) {
                                rightOpenPending = false;
                                setEnabledSides(savedLeftEnabled, savedRightEnabled);
                            }
                        } else if (scrollX > getRightWidth() / 2) { // scroll
                            // right
                            // view
                            // to
                            // the
                            // end
                            dx = (int) (getRightWidth() - scrollX);
                        } else if (scrollX <= getRightWidth() / 2) { // scroll
                            // back
                            // to
                            // front
                            // view
                            dx = (int) -scrollX;
                            if (rightOpenPending) {
                                rightOpenPending = false;
                                setEnabledSides(savedLeftEnabled, savedRightEnabled);
                            }
                        }
                    }

                    // dx is a relative distance from the current scroll, and it stays 0 when
                    // neither side branch applies.
                    animateTo(dx);
                }
                break;
        }
        // Every event except the two declined downs is consumed, so this layout keeps the gesture.
        return true;
    }

    private int getLeftWidth() {
        // Returns 0 when there is no left view; getWidth is also 0 until the view has been laid
        // out.
        return leftView == null ? 0 : leftView.getWidth();
    }

    private int getRightWidth() {
        return rightView == null ? 0 : rightView.getWidth();
    }

    void animateTo(final int dx) {
        // Starts a 500 ms Scroller run from the front view's current offset, moving horizontally
        // by dx; the invalidate triggers a draw, and computeScroll applies each step.
        final int oldX = frontView.getScrollX();
        final int oldY = frontView.getScrollY();
        scroller.startScroll(oldX, oldY, dx, oldY, 500);
        invalidate();
    }

    /**
     * Toggles the left side view.
     */
    public void toggleLeft() {
        final int leftWidth = leftView.getWidth();
        final int curX = frontView.getScrollX();

        // Acts only when the front view is fully closed (0) or fully open (minus the left width),
        // so a partly open or animating position does nothing.
        if (curX == 0) {
            this.leftView.setVisibility(View.VISIBLE);
            this.rightView.setVisibility(View.INVISIBLE);
            animateTo(-leftWidth);
            // Saves the current enabled flags and then allows only the left side, so a drag can
            // close what the toggle opened; closing restores the saved flags.
            savedLeftEnabled = leftEnabled;
            savedRightEnabled = rightEnabled;
            leftOpenPending = true;
            setEnabledSides(true, false);
        } else if (curX == -leftWidth) {
            // From -leftWidth, moving by +leftWidth returns the scroll to 0. For example, a width
            // of 300 moves from -300 back to 0.
            animateTo(leftWidth);
            if (leftOpenPending) {
                leftOpenPending = false;
                setEnabledSides(savedLeftEnabled, savedRightEnabled);
            }
        }
    }

    /**
     * A left side view is open.
     *
     * @return true if the left side is currently open
     */
    public boolean isLeftOpen() {
        final int leftWidth = leftView.getWidth();
        final int curX = frontView.getScrollX();
        // Only exactly -leftWidth counts as open, so a partly dragged or animating front view
        // reports false.
        if (curX == 0) {
            return false;
        } else {
            return (curX == -leftWidth);
        }
    }

    /**
     * Toggles the right side view.
     */
    public void toggleRight() {
        int rightWidth = rightView.getWidth();
        final int curX = frontView.getScrollX();

        // Mirror of toggleLeft: opens by +rightWidth from 0 and allows only the right side, or
        // closes from rightWidth back to 0 and restores the saved flags.
        if (curX == 0) {
            this.leftView.setVisibility(View.INVISIBLE);
            this.rightView.setVisibility(View.VISIBLE);
            animateTo(rightWidth);
            savedLeftEnabled = leftEnabled;
            savedRightEnabled = rightEnabled;
            rightOpenPending = true;
            setEnabledSides(false, true);
        } else if (curX == rightWidth) {
            animateTo(-rightWidth);
            if (rightOpenPending) {
                rightOpenPending = false;
                setEnabledSides(savedLeftEnabled, savedRightEnabled);
            }
        }
    }
}
