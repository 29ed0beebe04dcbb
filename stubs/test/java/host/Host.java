package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test harness: does for the app's bound services what Android does and Robolectric leaves to
 * the test: creates each service and hands its binder to the app's bindService calls
 * (new Intent().setClass(context, ServiceClass)).
 */
public final class Host {
    private Host() {
    }

    @SafeVarargs
    public static void bindServices(Class<? extends Service>... services) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> service : services) {
            Intent intent = new Intent().setClass(app, service);
            Service created = Robolectric.buildService(service, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, service), created.onBind(intent));
        }
    }
}
