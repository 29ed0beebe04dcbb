package com.ixvebex.net.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * A small focusable view (the player service puts it in a 1x1 window) that hands the back key
 * to its listener.
 */
public class MovingButton extends View {

    private OnKeyBackPressListener onKeyBackPressListener;

    public MovingButton(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnKeyBackPressListener(OnKeyBackPressListener listener) {
        this.onKeyBackPressListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener answers once, on the key's release
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onKeyBackPressListener != null) {
            return onKeyBackPressListener.onKeyBackPress();
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnKeyBackPressListener {
        boolean onKeyBackPress();
    }
}
