/*
 * Routes player commands from the UI to a remote playback service through an AIDL interface held
 * in a static field. bindToService creates a fresh ContextWrapper per call and binds
 * VideoPlayerService with a ServiceBinder, which sets playbackService on connect. It records the
 * wrapper and binder in binders, and the returned ServiceToken is the key unbindFromService needs
 * to release that binding. The command methods do nothing while playbackService is null. playVideo
 * either sends the stream at once or binds first and sends it from the connection callback.
 */
package com.ixvebex.net.service.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers around one shared playback service binding. playbackService is set by whichever
 * connection arrives. It is cleared when the service disconnects, when the last binding is released
 * or when unbindAll() runs.
 */
public class VideoPlayerUtils {
    /**
     * Keyed by the ContextWrapper made in bindToService. A new wrapper is made on every call, so
     * each successful bind adds its own entry.
     */
    private static HashMap<Context, ServiceBinder> binders = new HashMap<>();
    public static IMediaPlaybackService playbackService = null;
    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection delegate;
        ServiceBinder(ServiceConnection delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Set before the delegate runs, so a delegate such as the one in playVideo already
            // finds playbackService non-null.
            playbackService = IMediaPlaybackService.Stub.asInterface(iBinder);

            if (delegate != null) {
                delegate.onServiceConnected(componentName, iBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            if (delegate != null) {
                delegate.onServiceDisconnected(componentName);
            }

            // The stop call goes to the disconnected binder, and stopPlayback() swallows any
            // exception. playbackService is then cleared so the next playVideo binds again.
            stopPlayback();
            playbackService = null;
        }
    }

    public static class ServiceToken {
        /**
         * The same wrapper object used as the binders key, so only the token returned by a bind
         * can find and remove that entry.
         */
        ContextWrapper wrapper;

        ServiceToken(ContextWrapper wrapper) {
            this.wrapper = wrapper;
        }
    }

    private static Context appContext;
    public static ServiceToken bindToService(final Activity context, ServiceConnection callback) {
        try {
            // Kept for setPlaybackMode, which may start the service when no activity is at hand.
            appContext = context.getApplicationContext();
            // A child activity hosted inside a parent activity binds through that parent;
            // otherwise the activity itself is used.
            Activity realActivity = context.getParent();
            if (realActivity == null) {
                realActivity = context;
            }
            final ContextWrapper contextWrapper = new ContextWrapper(realActivity);

            // The service is only started explicitly below Oreo (API 26); above it, binding alone is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                contextWrapper.startService(new Intent(contextWrapper, VideoPlayerService.class));
            }

            ServiceBinder binder = new ServiceBinder(callback);
            // The binder is recorded only when bindService reports success. On failure or on any
            // exception the method returns null and nothing is stored.
            if (contextWrapper.bindService(new Intent().setClass(contextWrapper, VideoPlayerService.class), binder, Context.BIND_AUTO_CREATE)) {
                binders.put(contextWrapper, binder);
                return new ServiceToken(contextWrapper);
            }


        } catch (Exception e) {
            Log.e("EEEE", e.getMessage());
        }
        return null;
    }

    public static void skipToNext() {
        if (playbackService != null) {
            try {
                playbackService.playNext();
            } catch (Exception e) {

            }
        }
    }

    public static void skipToPrevious() {
        if (playbackService != null) {
            try {
                playbackService.playPrevious();
            } catch (Exception e) {
            }
        }
    }

    public static boolean isPlayingSafe() {
        if (playbackService != null) {
            try {
                // Reports whether the service is prepared, not whether it is playing. Returns
                // false when unbound or on any exception.
                return playbackService.isPrepared();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isPlaying() {
        if (playbackService != null) {
            try {
                return playbackService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static void playVideo(Context context, final String url, final String title) {

        if (!Utils.isNetworkAvailable(context)) {
            Utils.showNoConnectionDialog(context);
            return;
        }

        if (!Utils.isDownloadAllowed(context)) {
            Utils.showOnlyWifiDialog(context);
            return;
        }

        // Already bound: the stream opens immediately.
        if (playbackService != null) {
            try {
                playbackService.openStream(url, title);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {

            if(context == null) {
                return;
            }

            // Not bound yet: the stream is opened from this callback once ServiceBinder has set
            // playbackService.
            ServiceConnection serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (playbackService != null) {
                        try {
                            playbackService.openStream(url, title);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.e("disconnect", "disconnect");
                }
            };

            // The cast requires context to be an Activity. The returned token is not kept, so
            // unbindFromService cannot release this binding; only unbindAll() can.
            bindToService((Activity) context, serviceConnection);
        }
        // Logged on both paths, including when the bind is still pending or has failed. The
        // expression url + "" turns a null url into the text null.
        FirebaseEventUtils.getInstance().logEvent(context, "PLAY_VIDEO", url + "");
    }

    public static void pausePlayback() {
        if (playbackService != null) {
            try {
                playbackService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void resumePlayback() {
        if (playbackService != null) {
            try {
                playbackService.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void stopPlayback() {
        if (playbackService != null) {
            try {
                playbackService.stop();
            } catch (Exception e) {

            }
        }
    }

    public static void setPlaybackMode(boolean isAutoNext) {
        if (playbackService != null) {
            try {
                playbackService.setAutoplay(isAutoNext);
            } catch (Exception e) {
            }
        }else if (appContext != null) {
            Intent intent = new Intent(appContext, VideoPlayerService.class);
            intent.putExtra("com.ixvebex.net.STATE_STOP_SERVICE_NULL", "com.ixvebex.net.STATE_STOP_SERVICE_NULL");
            appContext.startService(intent);
        }
    }

    public static void unbindAll() {
        try {
            // Iterate over a copy, entries are removed from the map inside the loop.
            Set<Context> serviceConnectionList = new HashSet<>(binders.keySet());
            for (Context connection : serviceConnectionList) {
                // If unbindService throws, the loop ends in the catch below. Later entries then
                // stay in binders and playbackService keeps its value.
                ServiceBinder serviceBinder = binders.remove(connection);
                if (serviceBinder != null) {
                    connection.unbindService(serviceBinder);
                }
            }
            binders.clear();
            playbackService = null;
        } catch (Exception e) {

        }
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        ContextWrapper contextWrapper = token.wrapper;
        // An unknown or already released token finds no entry and returns, so calling this twice
        // with the same token is harmless.
        ServiceBinder binder = binders.remove(contextWrapper);
        if (binder == null) {
            return;
        }
        contextWrapper.unbindService(binder);
        // playbackService is kept while another binding remains, for example when a second
        // activity is still bound.
        if (binders.isEmpty()) {
            playbackService = null;
        }
    }


}
