package com.irozon.sneaker;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the Sneaker library (com.irozon.sneaker:sneaker 2.0.0, not served): only the
 * members the app calls. It shows the message as a coloured bar at the top of the given layout
 * and takes it away after three seconds.
 */
public class Sneaker {
    private static final long DURATION_MS = 3000;

    private final ViewGroup target;
    private int heightDp = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String message = "";
    private int messageColorRes;

    private Sneaker(ViewGroup target) {
        this.target = target;
    }

    public static Sneaker with(ViewGroup viewGroup) {
        return new Sneaker(viewGroup);
    }

    public Sneaker setHeight(int heightDp) {
        this.heightDp = heightDp;
        return this;
    }

    public Sneaker setMessage(String message, int colorRes) {
        this.message = message;
        this.messageColorRes = colorRes;
        return this;
    }

    public void sneak(int backgroundColorRes) {
        final TextView bar = new TextView(target.getContext());
        bar.setText(message);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                target.getResources().getDisplayMetrics());
        bar.setPadding(pad, 0, pad, 0);
        bar.setTextColor(ContextCompat.getColor(target.getContext(), messageColorRes));
        bar.setBackgroundColor(ContextCompat.getColor(target.getContext(), backgroundColorRes));
        int height = heightDp == ViewGroup.LayoutParams.WRAP_CONTENT ? heightDp
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                target.getResources().getDisplayMetrics());
        target.removeAllViews();
        target.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        new Handler(Looper.getMainLooper()).postDelayed(() -> target.removeView(bar), DURATION_MS);
    }
}
