package com.ixvebex.net.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixvebex.net.widget.draggable.DraggableListener;
import com.ixvebex.net.widget.draggable.DraggableView;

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
public class DraggableViewTest {

    @Test
    public void playerMinimizesMaximizesAndIsSwipedAwayReportingEachStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As in the player layouts: the top view (video), then the bottom view below it
        DraggableView draggable = new DraggableView(activity);
        View top = new FrameLayout(activity);
        top.setId(View.generateViewId());
        draggable.addView(top, new RelativeLayout.LayoutParams(-1, 200));
        View bottom = new FrameLayout(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.BELOW, top.getId());
        draggable.addView(bottom, lp);
        activity.setContentView(draggable);
        List<String> heard = new ArrayList<>();
        draggable.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
                heard.add("maximized");
            }

            @Override
            public void onMinimize() {
                heard.add("minimize");
            }

            @Override
            public void onCloseRequested() {
                heard.add("closeRequested");
            }

            @Override
            public void onClosedToRight() {
                heard.add("closedToRight");
            }
        });
        idle();

        // The hide button
        draggable.minimize();
        idle();
        assertTrue(draggable.isCollapsed());
        Rect small = new Rect();
        top.getHitRect(small);
        assertEquals(draggable.getWidth() / 2, small.width(), 2);
        assertTrue(small.bottom > draggable.getHeight() - 20);
        assertEquals(View.INVISIBLE, bottom.getVisibility());

        // A tap on the small player brings it back
        long t = SystemClock.uptimeMillis();
        touch(draggable, t, t, MotionEvent.ACTION_DOWN, small.centerX(), small.centerY());
        touch(draggable, t, t + 50, MotionEvent.ACTION_UP, small.centerX(), small.centerY());
        idle();
        assertTrue(draggable.isMaximized());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(1f, top.getScaleX(), 0f);

        // Minimized again, then swiped away to the right
        draggable.minimize();
        idle();
        top.getHitRect(small);
        t = SystemClock.uptimeMillis();
        touch(draggable, t, t, MotionEvent.ACTION_DOWN, small.left + 5, small.centerY());
        for (int i = 1; i <= 4; i++) {
            touch(draggable, t, t + i * 50, MotionEvent.ACTION_MOVE, small.left + 5 + i * 40, small.centerY());
        }
        touch(draggable, t, t + 250, MotionEvent.ACTION_UP, small.left + 165, small.centerY());
        idle();
        assertFalse(draggable.isCollapsed());
        assertFalse(draggable.isMaximized());
        assertEquals(List.of("minimize", "maximized", "minimize", "closeRequested", "closedToRight"), heard);
    }

    private static void touch(View view, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
