package com.ixvebex.net.widget.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout with two children: the main content (first) and a panel (second) that shows a strip
 * of panelHeight at the bottom and slides up over the content when dragged or set EXPANDED.
 * The panel height starts at 0 (hidden): the screens set it when the music player shows.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    public interface PanelSlideListener {
        // slideOffset: 0 collapsed, 1 expanded
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final int ANIMATION_DURATION = 300;
    // dp per second above which a released drag goes the way it was flung
    private static final int FLING_VELOCITY_DP = 400;

    private final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    private final int touchSlop;
    private final float flingVelocity;

    private int panelHeight = 0;
    private float slideOffset = 0f;
    private PanelState panelState = PanelState.COLLAPSED;
    private ValueAnimator animator;

    private boolean dragging;
    private boolean touchOnPanel;
    private float downX;
    private float downY;
    private float dragStartOffset;
    private VelocityTracker velocityTracker;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingVelocity = FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        float target = state == PanelState.EXPANDED ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        if (getPanel() == null || getHeight() == 0) {
            // Not laid out yet: the panel takes its place on the first layout
            slideOffset = target;
            setPanelStateInternal(state);
            return;
        }
        if (slideOffset == target) {
            setPanelStateInternal(state);
            return;
        }
        settleTo(target, state);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getChildCount() == 2 && child == getChildAt(1)) {
            // The panel takes the touches on it, so they don't reach the content below
            child.setClickable(true);
        }
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    // How far the panel travels between collapsed and expanded
    private int getSlideRange() {
        View panel = getPanel();
        return panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - panelHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.measure(childWidthSpec,
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        }
        View panel = getPanel();
        if (panel != null) {
            LayoutParams lp = panel.getLayoutParams();
            int panelSpec;
            if (lp.height == LayoutParams.MATCH_PARENT) {
                panelSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                panelSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            } else {
                panelSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            panel.measure(childWidthSpec, panelSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, width, main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            // Laid out collapsed; the offset moves it up
            int top = height - panelHeight;
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
            applySlideOffset();
        }
    }

    private void applySlideOffset() {
        View panel = getPanel();
        if (panel != null) {
            panel.setTranslationY(-slideOffset * getSlideRange());
        }
    }

    private void onPanelDragged(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        applySlideOffset();
        View panel = getPanel();
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(panel, slideOffset);
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (panelState == state) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        View panel = getPanel();
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    private void settleTo(float target, final PanelState finalState) {
        if (animator != null) {
            animator.cancel();
        }
        setPanelStateInternal(PanelState.DRAGGING);
        animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> onPanelDragged((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setPanelStateInternal(finalState);
                }
            }
        });
        animator.start();
    }

    // Is the point on the part of the panel that can be seen
    private boolean isOnPanel(float x, float y) {
        View panel = getPanel();
        if (panel == null || panel.getVisibility() != VISIBLE) {
            return false;
        }
        float top = panel.getTop() + panel.getTranslationY();
        return y >= top && y < top + panel.getHeight() && x >= panel.getLeft() && x < panel.getRight()
                && (panelHeight > 0 || slideOffset > 0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                touchOnPanel = isOnPanel(downX, downY);
                trackVelocity(ev, true);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (touchOnPanel && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        startDrag(ev);
                    }
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return dragging;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchOnPanel = isOnPanel(downX, downY);
                trackVelocity(ev, true);
                return touchOnPanel;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging && touchOnPanel && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    int range = getSlideRange();
                    if (range > 0) {
                        onPanelDragged(dragStartOffset + (downY - ev.getY()) / range);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float velocityY = 0f;
                    if (velocityTracker != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        trackVelocity(ev, false);
                        velocityTracker.computeCurrentVelocity(1000);
                        velocityY = velocityTracker.getYVelocity();
                    }
                    boolean expand;
                    if (velocityY < -flingVelocity) {
                        expand = true;
                    } else if (velocityY > flingVelocity) {
                        expand = false;
                    } else {
                        expand = slideOffset >= 0.5f;
                    }
                    settleTo(expand ? 1f : 0f, expand ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        downY = ev.getY();
        dragStartOffset = slideOffset;
        getParent().requestDisallowInterceptTouchEvent(true);
        setPanelStateInternal(PanelState.DRAGGING);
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
