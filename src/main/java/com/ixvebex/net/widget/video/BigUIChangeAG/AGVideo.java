package com.ixvebex.net.widget.video.BigUIChangeAG;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

/**
 * JiaoZi standard player with a speed button in the bottom bar. The back and speed buttons are
 * handed to the screen through JzVideoListener.
 */
public class AGVideo extends JzvdStd {

    public interface JzVideoListener {
        void throwingScreenClick();

        void backClick();

        void nextClick();

        void selectPartsClick();

        void speedClick();
    }

    private JzVideoListener jzVideoListener;
    public TextView speedView;

    public AGVideo(Context context) {
        super(context);
    }

    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        speedView = new TextView(context);
        speedView.setTextColor(Color.WHITE);
        speedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        speedView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        speedView.setPadding(padding, 0, padding, 0);
        speedView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        speedView.setOnClickListener(v -> {
            if (jzVideoListener != null) {
                jzVideoListener.speedClick();
            }
        });
        // Before the fullscreen button, the last child of the bottom bar
        bottomContainer.addView(speedView, bottomContainer.getChildCount() - 1);
        speedChange(1.0f);
    }

    public void setJzVideoListener(JzVideoListener jzVideoListener) {
        this.jzVideoListener = jzVideoListener;
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        // objects[0] holds the chosen speed for the screen that plays this source
        if (jzDataSource.objects == null) {
            jzDataSource.objects = new Object[]{new Object[]{1.0f}};
        }
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
    }

    @Override
    protected void clickBack() {
        if (jzVideoListener != null) {
            jzVideoListener.backClick();
        } else {
            super.clickBack();
        }
    }

    public void speedChange(float speed) {
        speedView.setText(speed == 1.0f ? "1.0X" : speed + "X");
    }
}
