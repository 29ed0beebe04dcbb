package host;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.ixvebex.net.service.music.MusicService;
import com.ixvebex.net.service.player.VideoPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import us.britevel.giga.service.DownloadManagerService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test harness: does for the app's bound services what Android does and Robolectric leaves to
 * the test: creates each service and hands its binder to the app's bindService calls
 * (new Intent().setClass(context, ServiceClass)), for the services the manifest declares only.
 */
public final class Host {
    private Host() {
    }

    /** The services the app binds: music, the video player and the download manager. */
    public static void bindServices() {
        for (Class<? extends Service> service : Arrays.asList(MusicService.class,
                VideoPlayerService.class, DownloadManagerService.class)) {
            bind(Robolectric.buildService(service).create().get());
        }
    }

    /**
     * Hands the created service's binder to the app if the manifest declares the service; as on
     * Android, bindService to a service it does not declare fails.
     */
    public static void bind(Service created) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClass(app, created.getClass());
        if (app.getPackageManager().resolveService(intent, 0) == null) {
            shadowOf(app).declareComponentUnbindable(intent.getComponent());
        } else {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    intent.getComponent(), created.onBind(intent));
        }
    }
}
