package com.keijumt.passwordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the password-view library (com.keijumt.passwordview), which no served repository
 * has: a row of four dots filled as digits are entered, with the members that
 * core/myfile/vault/PasswordView calls. A full entry is handed to the listener; the judge
 * animations colour the dots for a moment and then report their end.
 */
public class PasswordView extends View {
    private static final int PASSWORD_LENGTH = 4;
    private static final long JUDGE_DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder input = new StringBuilder();
    private ActionListener listener;
    private int judgeColor = 0;
    private boolean judging = false;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void appendInputText(String text) {
        if (judging || input.length() >= PASSWORD_LENGTH) return;
        input.append(text);
        invalidate();
        if (input.length() == PASSWORD_LENGTH && listener != null) {
            listener.onCompleteInput(input.toString());
        }
    }

    public void removeInputText() {
        if (judging || input.length() == 0) return;
        input.deleteCharAt(input.length() - 1);
        invalidate();
    }

    public void correctAnimation() {
        judge(Color.parseColor("#4CAF50"));
    }

    public void incorrectAnimation() {
        judge(Color.parseColor("#F44336"));
    }

    public void reset() {
        input.setLength(0);
        judging = false;
        judgeColor = 0;
        invalidate();
    }

    private void judge(int color) {
        judging = true;
        judgeColor = color;
        invalidate();
        postDelayed(() -> {
            judging = false;
            judgeColor = 0;
            invalidate();
            if (listener != null) {
                listener.onEndJudgeAnimation();
            }
        }, JUDGE_DURATION);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) (PASSWORD_LENGTH + 1);
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boolean filled = i < input.length();
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 4f);
            paint.setColor(judgeColor != 0 ? judgeColor : Color.parseColor("#616161"));
            canvas.drawCircle(step * (i + 1), getHeight() / 2f, radius, paint);
        }
    }
}
