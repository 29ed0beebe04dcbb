package com.ixvebex.net.widget.video.BigUIChangeAG.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Side panel listing the playback speeds. A tap hands the speed to the listener and closes the
 * panel.
 */
public class VideoSpeedPopup extends PopupWindow {
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public interface SpeedChangeListener {
        void speedChange(float speed);
    }

    private SpeedChangeListener speedChangeListener;

    public VideoSpeedPopup(Context context) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER);
        list.setBackgroundColor(Color.parseColor("#CC000000"));
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        for (float speed : SPEEDS) {
            TextView row = new TextView(context);
            row.setText(speed + "X");
            row.setTextColor(Color.WHITE);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setOnClickListener(v -> {
                if (speedChangeListener != null) {
                    speedChangeListener.speedChange(speed);
                }
                dismiss();
            });
            list.addView(row);
        }
        setContentView(list);
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setSpeedChangeListener(SpeedChangeListener speedChangeListener) {
        this.speedChangeListener = speedChangeListener;
    }
}
