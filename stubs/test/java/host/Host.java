package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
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
 * (new Intent().setClass(context, ServiceClass)).
 */
public final class Host {
    private Host() {
    }

    /** The services the app binds: music, the video player and the download manager. */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> service : Arrays.asList(MusicService.class,
                VideoPlayerService.class, DownloadManagerService.class)) {
            Intent intent = new Intent().setClass(app, service);
            Service created = Robolectric.buildService(service, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, service), created.onBind(intent));
        }
    }
}
