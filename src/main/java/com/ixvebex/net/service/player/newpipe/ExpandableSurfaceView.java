/*
 * Sizes a SurfaceView so it keeps a video's aspect ratio, either by shrinking one side to fit or
 * by scaling the view to fill. setAspectRatio and setResizeMode store a value and request layout
 * only when it changes. onMeasure computes either the size or the scale factors, and onLayout
 * applies the scale stored by the last measure.
 */
package com.ixvebex.net.service.player.newpipe;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ExpandableSurfaceView extends SurfaceView {
    private int resizeMode = 0;
    private int fallbackHeight = 0;
    private int videoHeight = 0;
    private float aspectRatio = 0;
    private float scaleX = 1.0f, scaleY = 1.0f;

    public ExpandableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getResizeMode() {
        return resizeMode;
    }


    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until an aspect ratio is set, the view keeps the size its parent gave it.
        if (aspectRatio == 0) return;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        boolean isPortrait = aspectRatio < 1.0f;
        // The parent's height is used unless the video is portrait, videoHeight is known and the
        // mode is not 0.
        fallbackHeight = MeasureSpec.getSize(heightMeasureSpec);
        // resize mode 0 fits the video, 4 zooms it
        if (videoHeight == 0 || resizeMode == 0 || !isPortrait) {
            height = fallbackHeight;
        } else {
            height = videoHeight;
        }
        if (height == 0) return;

        float viewAspectRatio = (float) width / height;
        // Positive when the video is wider than the view. Example: ratio 16/9 in a 1080x1920 view
        // gives a view ratio of 0.5625 and a deformation of about 2.16.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;

        scaleX = 1.0f;
        scaleY = 1.0f;

        // Before Lollipop, zoom mode falls back to fit.
        if (resizeMode == 0 || (resizeMode == 4 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            if (aspectDeformation > 0) {
                // With the example numbers the width stays 1080 and the height becomes 1080 /
                // 1.778, about 607.
                height = (int) (width / aspectRatio);
            } else {
                width = (int) (height * aspectRatio);
            }
        } else if (resizeMode == 4) {
            if (aspectDeformation < 0) {
                scaleY = viewAspectRatio / aspectRatio;
            } else {
                // Zoom keeps the measured size and stretches one axis instead; with the example
                // numbers scaleX is about 3.16, applied in onLayout.
                scaleX = aspectRatio / viewAspectRatio;
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(final float aspectRatio) {
        if (this.aspectRatio == aspectRatio) return;
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setResizeMode(final int resizeMode) {
        if (this.resizeMode == resizeMode) return;
        this.resizeMode = resizeMode;
        requestLayout();
    }
}
