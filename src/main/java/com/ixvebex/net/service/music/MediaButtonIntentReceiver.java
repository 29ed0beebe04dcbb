/*
 * Turns media button broadcasts into action intents for MusicService. Stop, next, previous, pause
 * and play go out at once on key down. Play/pause and headset-hook presses are counted, and the
 * count reaches a static Handler after a 400 ms window, where 1, 2 or 3 presses become toggle
 * pause, skip or rewind. A partial wake lock is held while that delayed message is pending, and
 * the handler releases it once no such message remains. All state is static, so it is shared by
 * every receiver instance and by direct calls to handleMediaButton.
 */
package com.ixvebex.net.service.music;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
    public static final String TAG = MediaButtonIntentReceiver.class.getSimpleName();
    private static final int MSG_HEADSET_DOUBLE_CLICK_TIMEOUT = 2;
    /**
     * In milliseconds, used both as the largest gap between presses of one group and as the delay
     * before the grouped message is handled.
     */
    private static final int DOUBLE_CLICK = 400;
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * clickCount and lastClickTime persist between broadcasts, so presses arriving in separate
     * intents can be counted together.
     */
    private static int clickCount = 0;
    private static long lastClickTime = 0;
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String command = null;
            switch (msg.what) {
                case MSG_HEADSET_DOUBLE_CLICK_TIMEOUT:
                    // arg1 holds the press count at the last press. Counts 1, 2 and 3 map to
                    // commands; the count is reset at 3, so no larger value is sent.
                    switch (msg.arg1) {
                        case 1:
                            command = "com.muiscdownloadv3.togglepause";
                            break;
                        case 2:
                            command = "com.muiscdownloadv3.skip";
                            break;
                        case 3:
                            command = "com.muiscdownloadv3.rewind";
                            break;
                    }
                    if (command != null) {
                        final Context context = (Context) msg.obj;
                        sendServiceAction(context, command);
                    }
                    break;
            }
            // Runs for every message, so the wake lock is freed once the last pending timeout has
            // been handled.
            releaseWakeLockIfIdle();
        }
    };

    static void releaseWakeLockIfIdle() {
        releaseWakeLock();
    }



    @SuppressLint("InvalidWakeLockTag")
    private static void acquireWakeLockAndSend(final Context context, Message msg, long delay) {
        // The lock is created once with reference counting off, so repeated acquire calls don't
        // stack and one release frees it.
        if (wakeLock == null) {
            Context appContext = context.getApplicationContext();
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MusicPlayer headset button");
            wakeLock.setReferenceCounted(false);
        }
        // Make sure we don't indefinitely hold the wake lock under any circumstances
        wakeLock.acquire(10000);

        // Holding the lock first keeps the device awake until the delayed message runs.
        handler.sendMessageDelayed(msg, delay);
    }


    public static boolean handleMediaButton(final Context context, final Intent intent) {
        String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return false;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return false;
        }

        final int keycode = event.getKeyCode();
        final int action = event.getAction();
        // An event time of 0 falls back to the current wall-clock time.
        final long eventtime = event.getEventTime() != 0 ? event.getEventTime() : System.currentTimeMillis();

        String command = null;
        switch (keycode) {
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = "com.muiscdownloadv3.stop";
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "com.muiscdownloadv3.togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "com.muiscdownloadv3.skip";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "com.muiscdownloadv3.rewind";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = "com.muiscdownloadv3.pause";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "com.muiscdownloadv3.play";
                break;
        }

        if (command != null) {
            // Only key-down events with a repeat count of 0 are handled; key-up events and repeats
            // return false.
            if (action == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    // Only consider the first event in a sequence, not the repeat events
                    if (keycode == KeyEvent.KEYCODE_HEADSETHOOK || keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        // Example: presses at 1000 and 1300 ms are 300 ms apart, under 400, so the
                        // count goes from 1 to 2. The pending count-1 message is removed and a
                        // count-2 message is queued for 400 ms later, which becomes skip. A press
                        // 500 ms after the last one starts over at 1. A third quick press gets
                        // delay 0 and resets the count, so rewind fires at once.
                        if (eventtime - lastClickTime >= DOUBLE_CLICK) {
                            clickCount = 0;
                        }
                        clickCount += 1;
                        handler.removeMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT);
                        Message msg = handler.obtainMessage(
                                MSG_HEADSET_DOUBLE_CLICK_TIMEOUT, clickCount, 0, context);
                        long delay = clickCount < 3 ? DOUBLE_CLICK : 0;

                        if (clickCount >= 3) {
                            clickCount = 0;
                        }
                        lastClickTime = eventtime;
                        acquireWakeLockAndSend(context, msg, delay);
                    } else {
                        sendServiceAction(context, command);
                    }
                    // true is returned for immediate commands too, so onReceive can abort the
                    // broadcast.
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Called by the handler after each message; hasMessages sees only messages still queued, so a
     * newer press keeps the lock held.
     */
    private static void releaseWakeLock() {
        // Don't release the wake lock if we still have messages pending
        if (handler.hasMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT)) {
            return;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private static void sendServiceAction(Context context, String command) {
        // Each command is sent as the action of an explicit MusicService intent passed to
        // startService.
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(command);
        context.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handleMediaButton(context, intent)) {

            // abortBroadcast is only allowed for ordered broadcasts, so it is called only when the
            // broadcast is ordered.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
