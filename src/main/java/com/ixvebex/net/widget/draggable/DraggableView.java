package com.ixvebex.net.widget.draggable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * The draggable player: a RelativeLayout whose first child is the top view (the video) and whose
 * second child is the bottom view (the details). Dragging the top view down shrinks it to a small
 * view at the bottom right and fades the bottom view out (minimize / collapse); maximize / expand
 * brings it back. The small view can be swiped away to the left or right, and a tap on it
 * maximizes it. Nothing can be dragged while seeking or in landscape (full screen).
 */
public class DraggableView extends RelativeLayout {

    private static final int STATE_MAXIMIZED = 0;
    private static final int STATE_MINIMIZED = 1;
    private static final int STATE_CLOSED_TO_LEFT = 2;
    private static final int STATE_CLOSED_TO_RIGHT = 3;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_VERTICAL = 1;
    private static final int DRAG_HORIZONTAL = 2;

    private static final int ANIMATION_DURATION = 300;
    private static final float DEFAULT_SCALE_FACTOR = 2f;
    private static final int MARGIN_DP = 8;
    private static final int FLING_VELOCITY_DP = 400;

    private DraggableListener draggableListener;
    private final int touchSlop;
    private final float flingVelocity;
    private final int margin;

    private float xTopViewScaleFactor = DEFAULT_SCALE_FACTOR;
    private float yTopViewScaleFactor = DEFAULT_SCALE_FACTOR;
    private boolean seek;
    private boolean landscape;

    private int state = STATE_MAXIMIZED;
    // 0 when maximized, 1 when minimized
    private float dragOffset = 0f;
    // sideways shift of the small view while it is swiped away
    private float closeShift = 0f;
    private ValueAnimator animator;

    private int dragMode = DRAG_NONE;
    private boolean touchOnTopView;
    private float downX;
    private float downY;
    private float startOffset;
    private VelocityTracker velocityTracker;
    private final Rect hitRect = new Rect();

    public DraggableView(Context context) {
        this(context, null);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingVelocity = FLING_VELOCITY_DP * density;
        margin = (int) (MARGIN_DP * density);
    }

    public void setDraggableListener(DraggableListener draggableListener) {
        this.draggableListener = draggableListener;
    }

    public void setSeek(boolean seek) {
        this.seek = seek;
    }

    public boolean isSeek() {
        return seek;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setTopViewHeight(int topViewHeight) {
        View topView = getTopView();
        if (topView != null) {
            ViewGroup.LayoutParams lp = topView.getLayoutParams();
            lp.height = topViewHeight;
            topView.setLayoutParams(lp);
        }
    }

    public void setXTopViewScaleFactor(float factor) {
        xTopViewScaleFactor = factor;
        applyDragOffset();
    }

    public void setYTopViewScaleFactor(float factor) {
        yTopViewScaleFactor = factor;
        applyDragOffset();
    }

    public boolean isMaximized() {
        return state == STATE_MAXIMIZED;
    }

    public boolean isCollapsed() {
        return state == STATE_MINIMIZED;
    }

    public void maximize() {
        settleTo(0f, 0f, STATE_MAXIMIZED);
    }

    public void expand() {
        maximize();
    }

    public void minimize() {
        settleTo(1f, 0f, STATE_MINIMIZED);
    }

    public void collapse() {
        minimize();
    }

    private View getTopView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    // How far the top view moves down between maximized and minimized
    private int getVerticalDragRange() {
        View topView = getTopView();
        return topView == null ? 0 : Math.max(0, getHeight() - topView.getBottom() - margin);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyDragOffset();
    }

    private void applyDragOffset() {
        View topView = getTopView();
        if (topView == null) {
            return;
        }
        topView.setPivotX(topView.getWidth());
        topView.setPivotY(topView.getHeight());
        topView.setScaleX(1f - dragOffset / xTopViewScaleFactor);
        topView.setScaleY(1f - dragOffset / yTopViewScaleFactor);
        topView.setTranslationX(-margin * dragOffset + closeShift);
        topView.setTranslationY(dragOffset * getVerticalDragRange());
        topView.setAlpha(getWidth() > 0 ? Math.max(0f, 1f - Math.abs(closeShift) / getWidth()) : 1f);
        View bottomView = getBottomView();
        if (bottomView != null) {
            bottomView.setTranslationY(dragOffset * getHeight());
            bottomView.setAlpha(1f - dragOffset);
            // The faded-out details take no touches
            bottomView.setVisibility(dragOffset >= 1f ? INVISIBLE : VISIBLE);
        }
    }

    private void settleTo(float targetOffset, float targetShift, final int targetState) {
        if (animator != null) {
            animator.cancel();
        }
        if (state == targetState && dragOffset == targetOffset && closeShift == targetShift) {
            return;
        }
        if (getHeight() == 0) {
            // Not laid out yet: it takes its place on the first layout
            dragOffset = targetOffset;
            closeShift = targetShift;
            applyDragOffset();
            onSettled(targetState);
            return;
        }
        final float fromOffset = dragOffset;
        final float fromShift = closeShift;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = (Float) animation.getAnimatedValue();
            dragOffset = fromOffset + (targetOffset - fromOffset) * fraction;
            closeShift = fromShift + (targetShift - fromShift) * fraction;
            applyDragOffset();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onSettled(targetState);
                }
            }
        });
        animator.start();
    }

    private void onSettled(int newState) {
        boolean changed = state != newState;
        state = newState;
        if (!changed || draggableListener == null) {
            return;
        }
        switch (newState) {
            case STATE_MAXIMIZED:
                draggableListener.onMaximized();
                draggableListener.onExpand();
                break;
            case STATE_MINIMIZED:
                draggableListener.onMinimize();
                break;
            case STATE_CLOSED_TO_LEFT:
                draggableListener.onClosedToLeft();
                break;
            case STATE_CLOSED_TO_RIGHT:
                draggableListener.onClosedToRight();
                break;
            default:
                break;
        }
    }

    private boolean isOnTopView(float x, float y) {
        View topView = getTopView();
        if (topView == null || topView.getVisibility() != VISIBLE) {
            return false;
        }
        topView.getHitRect(hitRect);
        return hitRect.contains((int) x, (int) y);
    }

    private boolean canDrag() {
        return !seek && !landscape && (state == STATE_MAXIMIZED || state == STATE_MINIMIZED);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // The small view takes every touch: a tap maximizes it, a drag moves it
                return touchOnTopView && state == STATE_MINIMIZED;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (touchOnTopView && dragMode == DRAG_NONE) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        startDrag(ev, DRAG_VERTICAL);
                    }
                }
                return dragMode != DRAG_NONE;
            default:
                return dragMode != DRAG_NONE;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag() && dragMode == DRAG_NONE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return touchOnTopView;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (dragMode == DRAG_NONE && touchOnTopView) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (state == STATE_MINIMIZED && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startDrag(ev, DRAG_HORIZONTAL);
                    } else if (Math.abs(dy) > touchSlop) {
                        startDrag(ev, DRAG_VERTICAL);
                    }
                }
                if (dragMode == DRAG_VERTICAL) {
                    int range = getVerticalDragRange();
                    if (range > 0) {
                        dragOffset = Math.max(0f, Math.min(1f, startOffset + (ev.getY() - downY) / range));
                        applyDragOffset();
                    }
                } else if (dragMode == DRAG_HORIZONTAL) {
                    closeShift = ev.getX() - downX;
                    applyDragOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev, false);
                velocityTracker.computeCurrentVelocity(1000);
                onRelease(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchOnTopView = false;
                onRelease(0f, 0f);
                return true;
            default:
                return true;
        }
    }

    private void onRelease(float velocityX, float velocityY) {
        int mode = dragMode;
        dragMode = DRAG_NONE;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (mode == DRAG_NONE) {
            if (touchOnTopView && state == STATE_MINIMIZED) {
                maximize();
            }
        } else if (mode == DRAG_VERTICAL) {
            boolean down = velocityY > flingVelocity || (velocityY >= -flingVelocity && dragOffset >= 0.5f);
            if (down) {
                if (draggableListener != null) {
                    draggableListener.onCollapse();
                }
                minimize();
            } else {
                maximize();
            }
        } else {
            boolean toRight = closeShift > 0;
            boolean close = Math.abs(closeShift) > getWidth() / 4f
                    || (toRight ? velocityX > flingVelocity : velocityX < -flingVelocity);
            if (close) {
                if (draggableListener != null) {
                    draggableListener.onCloseRequested();
                    draggableListener.onDismiss();
                }
                if (toRight) {
                    settleTo(1f, getWidth(), STATE_CLOSED_TO_RIGHT);
                } else {
                    settleTo(1f, -getWidth(), STATE_CLOSED_TO_LEFT);
                }
            } else {
                settleTo(1f, 0f, STATE_MINIMIZED);
            }
        }
    }

    private void startTouch(MotionEvent ev) {
        dragMode = DRAG_NONE;
        downX = ev.getX();
        downY = ev.getY();
        touchOnTopView = isOnTopView(downX, downY);
        trackVelocity(ev, true);
    }

    private void startDrag(MotionEvent ev, int mode) {
        if (animator != null) {
            animator.cancel();
        }
        dragMode = mode;
        downX = ev.getX();
        downY = ev.getY();
        startOffset = dragOffset;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null || reset) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}
