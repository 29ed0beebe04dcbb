/*
 * Base screen for the app's activities. In onCreate it applies the saved language, inflates the
 * subclass layout, binds views with ButterKnife, sets the status bar text colour from the night
 * mode setting and then calls initView. Between onStart and onStop it is registered on the default
 * EventBus, where it receives download-finished and conversion events. It also reports each start
 * and stop to TubeAppApplication for background tracking. It provides fragment add, replace and
 * remove helpers and a media scanner broadcast for new files.
 */
package com.ixvebex.net.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.core.myfile.download.DownloadMissonEvent;
import com.ixvebex.net.core.myfile.entity.ConvertEntity;
import com.ixvebex.net.utils.setting.Language;

import java.io.File;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    public STSharedPreferences prefs;
    public Context context;

    // Sets the MIUI dark status bar flag via reflection; only if that succeeds,
    // the light status bar flag is also applied on API 23+.
    private static boolean setStatusBarDarkMode(Activity activity, boolean blackTextColor) {
        boolean hasChanged = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                if (blackTextColor) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                hasChanged = true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (blackTextColor) {
                        // setSystemUiVisibility replaces the whole set of visibility flags, so any
                        // other flag set on the decor view is dropped here.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasChanged;
        }

        return hasChanged;
    }


    public abstract int getLayoutId();

    public abstract void initView();

    protected void initLocale(Context context) {
        // prefs is created here, so onCreate must call initLocale before anything reads prefs,
        // such as the status bar step.
        prefs = new STSharedPreferences(context);
        Language.getInstance().applyAppLocale(context, prefs.getLanguage());
    }

    public void replaceFragment(FragmentManager manager, int idRes, Fragment fragment) {
        try {
            manager.beginTransaction()
                    .replace(idRes, fragment)
                    .commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the fragment on top of what the container holds; failures are only printed, as in
     * replaceFragment.
     */
    public void addFragment(FragmentManager manager, int idRes, Fragment fragment) {
        try {
            manager.beginTransaction()
                    .add(idRes, fragment)
                    .commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void removeFragment(FragmentManager manager, Fragment fragment) {
        // Besides removing the fragment it also pops the top back stack entry when one exists;
        // unlike add and replace, exceptions here reach the caller.
        manager.beginTransaction().remove(fragment).commit();
        manager.popBackStack();
    }

    public void notifyMediaScanner(File f) {
        try {
            // Sends one broadcast for the path as given and one for its absolute form, so a
            // relative File still reaches the scanner with a full path.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(f)));
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(f.getAbsoluteFile())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        context = this;
        // The locale and prefs are set before super.onCreate so the layout inflates in the chosen
        // language and the later night mode read finds prefs ready.
        initLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Night mode value 1 asks for dark status bar text; any other value clears it.
        setStatusBarDarkMode(this, prefs.getNightMode() == 1);
        initView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadMissonEvent event) {
        // Because the subscription is sticky, registering in onStart also delivers the last sticky
        // event of this type, so a finished download is announced by the next screen that starts.
        Toast.makeText(this,
                String.format(getString(R.string.txt_download_success),
                event.getMission().storage.getName()), Toast.LENGTH_SHORT).show();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ConvertEntity convertEntity) {
        notifyMediaScanner(convertEntity.getNewFile());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            TubeAppApplication.getInstance().setInBackground(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop confine event delivery to started
        // screens, and each start is paired with exactly one stop.
        EventBus.getDefault().register(this);
        try {
            TubeAppApplication.getInstance().activityResumed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        try {
            // Feeds the application's started-activity count at stop, which comes after the next
            // screen has started; a failure is printed and the count is left unchanged.
            TubeAppApplication.getInstance().activityPaused();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
