/*
 * A full-size touch overlay for a video player that turns one-finger drags into seek, brightness
 * and volume gestures. onTouch passes down, move and up events to touchDown, touchMove and
 * touchUp. These three share the press point, the three mode flags, and the starting position,
 * volume or brightness captured when a mode is picked. While a drag lasts, a centered dialog that
 * is built on first use shows the current percentage or seek time. On release every dialog closes
 * and a seek gesture's target goes out through OnChangeProgress. The player, the player view and
 * the progress listener must be set through the three setters before gestures are used.
 */
package com.ixvebex.net.service.player;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jzvd.JZUtils;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ixvebex.net.R;
import com.ixvebex.net.service.player.listener.OnChangeProgress;

/**
 * Gestures arrive only through onTouch, so this view must be registered as a touch listener, on
 * itself or on another view.
 */
public class TransView extends FrameLayout implements View.OnTouchListener {

    /** 音量dialog*/
    protected Dialog volumeDialog;
    /** 亮度dialog*/
    protected Dialog brightnessDialog;
    /** 进度dialog*/
    protected Dialog progressDialog;

    /**
     * The dialog view fields below stay null until the matching show method first inflates its
     * layout.
     */
    protected ProgressBar volumeProgressBar;

    protected ProgressBar brightnessProgressBar;
    protected TextView brightnessText;

    protected ProgressBar durationProgressBar;
    protected TextView currentTimeText;
    protected TextView durationText;
    protected ImageView durationImage;

    protected TextView volumeText;
    protected ImageView volumeImage;

    /**
     * Context given to the constructor; used to inflate and build dialogs and to reach system
     * services.
     */
    public Context context;

    /**
     * Taken from the application context in init; read and written on the music stream only.
     */
    protected AudioManager audioManager;
    /** 开始拖动时的播放位置*/
    protected long seekStartPosition;
    /** 音量*/
    protected int startVolume;
    /** 亮度*/
    protected float startBrightness;
    /** 屏幕宽度*/
    protected int screenWidth;
    /** 屏幕高度*/
    protected int screenHeight;
    /** 触屏类型*/
    protected boolean volumeChanging;
    /**
     * At most one of the three flags is set per gesture: touchDown clears them all, and touchMove
     * sets one only while all are false.
     */
    protected boolean progressChanging;
    protected boolean brightnessChanging;
    /** 首次触点*/
    protected float touchStartX;
    protected float touchStartY;
    /**
     * Latest seek target in milliseconds computed by touchMove; touchUp reports it only when the
     * gesture was a seek.
     */
    protected long seekTargetPosition;

    /**
     * Its layout params are cast to WindowManager.LayoutParams and passed to
     * WindowManager.updateViewLayout, so brightness gestures work only for a view added directly
     * to a WindowManager.
     */
    private View playerVideoView;

    /**
     * Source of position and duration; may be null, in which case the position reads as 0.
     */
    private SimpleExoPlayer player;

    /**
     * Must be set before a seek gesture ends; otherwise the call in touchUp throws and its catch
     * absorbs the exception.
     */
    private OnChangeProgress onChangeProgress;

    /**
     * Only the XML-inflation constructor exists; it records the context and caches the screen size
     * in pixels.
     */
    public TransView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The null check covers a dialog that was never built because its gesture never happened.
     */
    private void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }

    /**
     * 初始化
     *
     *  @param context context
     */
    private void init(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The screen size is read once here, so after a rotation these values still hold the sizes
        // from construction.
        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 亮度
     */
    private void showBrightness(int newBrightnessProgress) {
        // The dialog is built on first use and then reused; the value is clamped to 0..100 only
        // for display, e.g. 130 shows 100%.
        try {
            if (brightnessDialog == null) {
                View localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_brightness, null);
                brightnessText = localView.findViewById(R.id.tv_brightness);
                brightnessProgressBar = localView.findViewById(R.id.brightness_progressbar);
                brightnessDialog = createDialog(localView);
            }
            if (!brightnessDialog.isShowing()) {
                brightnessDialog.show();
            }
            if (newBrightnessProgress > 100) {
                newBrightnessProgress = 100;
            } else if (newBrightnessProgress < 0) {
                newBrightnessProgress = 0;
            }
            brightnessText.setText(newBrightnessProgress + "%");
            brightnessProgressBar.setProgress(newBrightnessProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 音量
     */
    private void showVolume(int newVolumeProgress) {
        // The dialog is built and reused as in showBrightness; the icon is chosen from the raw
        // value before clamping, so any value at or below 0 shows the muted image.
        try {
            if (volumeDialog == null) {
                View localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_volume, null);
                volumeImage = localView.findViewById(R.id.volume_image_tip);
                volumeText = localView.findViewById(R.id.tv_volume);
                volumeProgressBar = localView.findViewById(R.id.volume_progressbar);
                volumeDialog = createDialog(localView);
            }
            Log.e("FFFFF", "" + volumeDialog.isShowing());

            if (!volumeDialog.isShowing()) {
                volumeDialog.show();
            }
            if (newVolumeProgress <= 0) {
                volumeImage.setBackgroundResource(R.drawable.jz_close_volume);
            } else {
                volumeImage.setBackgroundResource(R.drawable.jz_add_volume);
            }
            if (newVolumeProgress > 100) {
                newVolumeProgress = 100;
            } else if (newVolumeProgress < 0) {
                newVolumeProgress = 0;
            }

            volumeText.setText(newVolumeProgress + "%");
            volumeProgressBar.setProgress(newVolumeProgress);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * touchDown
     */
    private void touchDown(float x, float y) {
        // Records the press point and clears all mode flags, so each new press starts a fresh
        // gesture classification.
        touchStartX = x;
        touchStartY = y;
        volumeChanging = false;
        progressChanging = false;
        brightnessChanging = false;
    }

    /**
     * touchMove
     * 1快进/快退2音量3亮度
     */
    private void touchMove(float x, float y) {
        try{

            // Deltas are measured from the press point rather than the previous move, so each
            // event recomputes the total change since touchDown.
            float deltaX = x - this.touchStartX;
            float deltaY = y - this.touchStartY;
            float absDeltaX = Math.abs(deltaX);
            float absDeltaY = Math.abs(deltaY);
            // Ignores gestures whose press lay right of the screen width or above the status bar
            // height, as JZUtils reports them.
            if (touchStartX > JZUtils.getScreenWidth(getContext()) || touchStartY < JZUtils.getStatusBarHeight(getContext())) {
                return;
            }
            // The mode is chosen once per gesture. Below 5 px of movement nothing happens, and no
            // mode is picked until one axis reaches 80 px. Horizontal wins when both do, e.g. dx
            // 90 and dy 100 gives a seek.
            if (!(progressChanging || volumeChanging || brightnessChanging)) {
                if (absDeltaX > 5.0F || absDeltaY > 5.0F) {
                    if (absDeltaX >= 80.0F) {
                        progressChanging = true;
                        // The seek baseline is the player position when the mode is picked, not at
                        // the press.
                        this.seekStartPosition = getCurrentPositionWhenPlaying();
                    } else if (absDeltaY >= 80.0F) {
                        // Compares the press x with half of screenHeight: a smaller x selects
                        // brightness, anything else selects volume.
                        if (this.touchStartX < screenHeight * 0.5f) {
                            brightnessChanging = true;
                            WindowManager.LayoutParams localLayoutParams = (WindowManager.LayoutParams) playerVideoView.getLayoutParams();
                            // A negative window brightness means no override, so the system
                            // setting on its 0..255 scale is read instead; otherwise the 0..1
                            // window value is scaled to 0..255. If the settings read fails,
                            // startBrightness keeps its previous value.
                            if (localLayoutParams.screenBrightness < 0) {
                                try {
                                    startBrightness = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                startBrightness = localLayoutParams.screenBrightness * 255;
                            }
                        } else {
                            volumeChanging = true;
                            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
            }
            if (progressChanging) {
                long duration = getDuration();
                // The full screen width spans the whole duration: start 30000 ms, duration 600000,
                // dx 200 and width 1080 give 30000 + 111111 = 141111. Only the upper end is
                // clamped, to the duration.
                seekTargetPosition = (int) (this.seekStartPosition + duration * deltaX / screenWidth);
                if (seekTargetPosition > duration) this.seekTargetPosition = duration;
                String seekTime = JZUtils.stringForTime(seekTargetPosition);
                String totalTime = JZUtils.stringForTime(duration);
                showProgress(deltaX, seekTime, seekTargetPosition, totalTime, duration);
            }
            if (volumeChanging) {
                // Screen y grows downward, so the sign is flipped to make an upward drag positive.
                deltaY = -deltaY;
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Log.e("FFFFFF","MAX "+max+" "+startVolume);
                // A third of the screen height covers the full volume range: max 15, upward drag
                // 300 and height 1920 give (int) 7.03 = 7 steps. The stream is set to the
                // unclamped start + delta, with no flags.
                int deltaVolume = (int) (max * deltaY * 3 / screenHeight);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + deltaVolume, 0);
                // Display percent: start 5 of 15 gives 500 / 15 = 33 by integer division, plus
                // 90000 / 1920 = 46.875, cast down to 79%.
                showVolume((int) (startVolume * 100 / max + deltaY * 3 * 100 / screenHeight));
            }
            if (brightnessChanging) {
                deltaY = -deltaY;
                // Upward drag 200 on a 1920 px screen gives (int) 79.69 = 79 on the 0..255 scale;
                // from 128 that makes 207 / 255, about 0.81.
                int deltaBrightness = (int) (deltaY * 255 * 3 / screenHeight);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) playerVideoView.getLayoutParams();
                // The window brightness is kept within 0.01..1, so a full downward drag stops at
                // 0.01 rather than 0.
                if ((startBrightness + deltaBrightness) / 255 >= 1) {
                    params.screenBrightness = 1;
                } else if ((startBrightness + deltaBrightness) / 255 <= 0) {
                    params.screenBrightness = 0.01f;
                } else {
                    params.screenBrightness = (startBrightness + deltaBrightness) / 255;
                }
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(playerVideoView, params);
                // Display percent: 128 gives 50.2, plus 200 * 300 / 1920 = 31.25, cast down to
                // 81%.
                showBrightness((int) (startBrightness * 100 / 255 + deltaY * 3 * 100 / screenHeight));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * touchUp
     */
    private void touchUp() {
        // Closes every dialog whatever the mode, then reports the seek target only for a seek
        // gesture; a plain tap reports nothing.
        try {
            dismissProgressDialog();
            dismissVolumeDialog();
            dismissBrightnessDialog();
            if (progressChanging) {
                onChangeProgress.onProgressChanged((int) seekTargetPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createDialog
     */
    public Dialog createDialog(View customView) {
        // Every gesture dialog is built here with the same style and centered gravity.
        Dialog dialog = new Dialog(context, R.style.jz_style_dialog_progress);
        dialog.setContentView(customView);
        // Fixed window flags and a fixed layout size are applied before the first show, so they
        // hold for the dialog's whole life.
        dialog.getWindow().addFlags(8);
        dialog.getWindow().addFlags(32);
        dialog.getWindow().addFlags(16);
        dialog.getWindow().setLayout(-2, -2);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        // The window type changes only on API 23+, when the SYSTEM_ALERT_WINDOW check is not
        // granted yet canDrawOverlays returns true. API 26+ takes the first type value and older
        // versions the second.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED
                    && Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= 26) {
                    dialog.getWindow().setType(2038);
                } else {
                    dialog.getWindow().setType(2003);
                }
                dialog.getWindow().setLayout(-2, -2);
            }
        }
        // Gravity is set on the attributes fetched above and written back last.
        localLayoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(localLayoutParams);
        return dialog;
    }

    /**
     * showProgress
     */
    public void showProgress(float deltaX, String seekTime, long seekPosition, String totalTime, long totalDurationish) {
        try{
            // The dialog's child views are looked up once, on first inflation, and reused
            // afterward.
            if (progressDialog == null) {
                View localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_progress, null);
                durationProgressBar = localView.findViewById(R.id.duration_progressbar);
                currentTimeText = localView.findViewById(R.id.tv_current);
                durationText = localView.findViewById(R.id.tv_duration);
                durationImage = localView.findViewById(R.id.duration_image_tip);
                progressDialog = createDialog(localView);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            currentTimeText.setText(seekTime);
            durationText.setText(" / " + totalTime);
            // The percent uses long arithmetic and reads 0 when the duration is zero or negative:
            // 141111 of 600000 gives 23.
            durationProgressBar.setProgress(totalDurationish <= 0 ? 0 : (int) (seekPosition * 100 / totalDurationish));
            // A drag of exactly zero shows the backward icon.
            if (deltaX > 0) {
                durationImage.setBackgroundResource(R.drawable.jz_forward_icon);
            } else {
                durationImage.setBackgroundResource(R.drawable.jz_backward_icon);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 instead of failing when no player is set or the call throws; used as the seek
     * baseline.
     */
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        try {
            if (player != null) {
                position = player.getCurrentPosition();
            } else {
                position = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            position = 0;
        }
        return position;
    }

    /**
     * Only IllegalStateException is caught here; with no player set, the NullPointerException
     * reaches touchMove's catch instead.
     */
    public long getDuration() {
        long duration = 0;
        try {
            duration = player.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            duration = 0;
        }
        return duration;
    }

    /**
     * Consumes every event by returning true. Other actions, including cancel, change nothing and
     * leave any open dialog showing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;

            case MotionEvent.ACTION_UP:
                touchUp();
                break;
        }
        return true;
    }

    public void setOnChangeProgress(OnChangeProgress onChangeProgress) {
        this.onChangeProgress = onChangeProgress;
    }

    /**
     * Needed before any seek gesture, since the duration is read from this player.
     */
    public void setPlayerVideo(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * Needed before any brightness gesture, whose window params are read and updated through this
     * view.
     */
    public void setPlayerVideoView(View playerVideoView) {
        this.playerVideoView = playerVideoView;
    }

}
