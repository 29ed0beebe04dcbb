package com.ixvebex.net.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvebex.net.widget.slider.SlidingUpPanelLayout;
import com.ixvebex.net.widget.slider.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SlidingUpPanelLayoutTest {

    @Test
    public void panelExpandsAndIsDraggedBackDownReportingItsStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingUpPanelLayout sliding = new SlidingUpPanelLayout(activity);
        sliding.addView(new FrameLayout(activity), new ViewGroup.LayoutParams(-1, -1));
        View panel = new FrameLayout(activity);
        sliding.addView(panel, new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(sliding);
        List<PanelState> states = new ArrayList<>();
        // As the music screens do when a song plays: a 54 dp strip and a listener
        sliding.setPanelHeight(54);
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View p, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View p, PanelState previousState, PanelState newState) {
                states.add(newState);
            }
        });
        idle();
        int height = sliding.getHeight();
        assertEquals(height - 54, panelTop(panel));

        sliding.setPanelState(PanelState.EXPANDED);
        idle();
        assertEquals(PanelState.EXPANDED, sliding.getPanelState());
        assertEquals(0, panelTop(panel));
        assertEquals(List.of(PanelState.DRAGGING, PanelState.EXPANDED), states);

        // The user drags the panel down from near its top
        long t = SystemClock.uptimeMillis();
        touch(sliding, t, t, MotionEvent.ACTION_DOWN, 20);
        for (int i = 1; i <= 5; i++) {
            touch(sliding, t, t + i * 50, MotionEvent.ACTION_MOVE, 20 + i * height / 8);
        }
        touch(sliding, t, t + 300, MotionEvent.ACTION_UP, 20 + 5 * height / 8);
        idle();
        assertEquals(PanelState.COLLAPSED, sliding.getPanelState());
        assertEquals(height - 54, panelTop(panel));
        assertEquals(List.of(PanelState.DRAGGING, PanelState.EXPANDED, PanelState.DRAGGING,
                PanelState.COLLAPSED), states);
    }

    private static int panelTop(View panel) {
        return Math.round(panel.getTop() + panel.getTranslationY());
    }

    private static void touch(View view, long downTime, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
