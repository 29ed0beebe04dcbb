package com.ixvebex.net.core.me;

import static com.ixvebex.net.core.search.Screens.click;
import static com.ixvebex.net.core.search.Screens.list;
import static com.ixvebex.net.core.search.Screens.row;
import static com.ixvebex.net.core.search.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.me.setting.SettingActivity;
import com.ixvebex.net.core.search.Screens;
import com.ixvebex.net.utils.setting.Language;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;

import host.Host;

/**
 * The settings screen as the Me tab opens it: each switch and sub screen and what it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Context context;
    private STSharedPreferences prefs;
    private ActivityController<MainActivity> main;
    private ActivityController<SettingActivity> settingsController;
    private Locale locale;
    private int nightMode;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        nightMode = AppCompatDelegate.getDefaultNightMode();
        context = RuntimeEnvironment.getApplication();
        prefs = new STSharedPreferences(context);
        Host.bindServices();
        Screens.freshMeTab();
    }

    @After
    public void tearDown() {
        // the app's language and night mode choices are process-wide and outlive the test
        Locale.setDefault(locale);
        AppCompatDelegate.setDefaultNightMode(nightMode);
        if (settingsController != null) settingsController.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
    }

    private SettingActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().nvMain.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.get().findViewById(R.id.rl_setting_me));
        settingsController = Robolectric.buildActivity(SettingActivity.class,
                started(main.get(), SettingActivity.class)).setup();
        SettingActivity settings = settingsController.get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static void confirm(int button) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    @Test
    public void switchesStoreNightModePlayerLockScreenAndClipboard() {
        SettingActivity settings = openSettings();
        // the rows show under the header
        assertTrue(settings.findViewById(R.id.rl_nightmode).getHeight() > 0);
        boolean lockScreen = prefs.isPlayMusicLockScreen();
        boolean clipboard = prefs.isClipboardLinkAllowed();
        click(settings.findViewById(R.id.rl_music_play_screen_locker));
        assertEquals(!lockScreen, prefs.isPlayMusicLockScreen());
        click(settings.findViewById(R.id.rl_clipboard_link_identification));
        assertEquals(!clipboard, prefs.isClipboardLinkAllowed());

        click(settings.findViewById(R.id.rl_nightmode));
        assertEquals(2, prefs.getNightMode());
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, prefs.getNightMode());
        click(settings.findViewById(R.id.rl_nightmode));
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, prefs.getNightMode());
        Intent restart = started(settings, MainActivity.class);

        // the pop-up player is on by default; turned on again without the picture-in-picture
        // permission, its settings page opens, and coming back with it granted stores it on
        click(settings.findViewById(R.id.rl_picture_in_picture_mode));
        assertFalse(prefs.isPipEnabled());
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        shadowOf(settings).clearNextStartedActivities();
        click(settings.findViewById(R.id.rl_picture_in_picture_mode));
        assertEquals("android.settings.PICTURE_IN_PICTURE_SETTINGS", started(settings, null).getAction());
        assertFalse(prefs.isPipEnabled());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        settingsController.pause().resume();
        assertTrue(prefs.isPipEnabled());

        // the main screen it restarted is dark, with light titles on a dark tab bar
        ActivityController<MainActivity> night = Robolectric.buildActivity(MainActivity.class, restart).setup();
        AHBottomNavigation bar = night.get().nvMain;
        assertTrue(Color.luminance(((ColorDrawable) night.get().getWindow().getDecorView().getBackground()).getColor()) < 0.2f);
        assertTrue(Color.luminance(((GradientDrawable) bar.getBackground()).getColor().getDefaultColor()) < 0.2f);
        assertTrue(Color.luminance(((TextView) ((ViewGroup) bar.getChildAt(2)).getChildAt(1)).getCurrentTextColor()) > 0.8f);
        night.pause().stop().destroy();
    }

    @Test
    public void languageIsStoredAndTheNextScreensFollowIt() {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.rl_content_settings));
        click(settings.findViewById(R.id.ll_content_language));
        RecyclerView languages = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rv_languages,
                Language.getInstance().getSupportedLanguages().size());
        int german = Language.getInstance().getSupportedLanguages().indexOf("de");
        click(row(languages, german));
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals("de", prefs.getLanguage());
        started(settings, MainActivity.class);

        SettingActivity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        click(next.findViewById(R.id.rl_content_settings));
        assertTrue(((TextView) next.findViewById(R.id.tv_current_language)).getText().toString().contains("Deutsch"));
    }

    @Test
    public void downloadFolderNotificationsAndToolbar() {
        File root = new File(context.getExternalFilesDir(null), "TubeApp");
        assertTrue(new File(root, "Clips").mkdirs());
        prefs.setDownloadPath(root.getPath());
        SettingActivity settings = openSettings();

        click(settings.findViewById(R.id.ll_download_path));
        click(row(list(settings.getWindow().getDecorView(), R.id.rv_folders, 1), 0));
        click(settings.findViewById(R.id.tv_select_folder));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_confirm));
        String chosen = root.getPath() + "/Clips";
        assertEquals(chosen, prefs.getDownloadPath());
        assertEquals(chosen, ((TextView) settings.findViewById(R.id.tv_download_path)).getText().toString());

        click(settings.findViewById(R.id.ll_notifications));
        CompoundButton downloads = settings.findViewById(R.id.fl_setting_fragment).findViewById(R.id.sw_pip);
        boolean was = downloads.isChecked();
        click(settings.findViewById(R.id.rl_dp));
        assertEquals(!was, downloads.isChecked());
        click(settings.findViewById(R.id.im_setting_back));

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        click(settings.findViewById(R.id.ll_toolbar));
        // the main screen shows the tool bar notification when it is on; the switch turns it off and on
        boolean shown = prefs.isToolNotificationEnabled();
        assertEquals(shown, shadowOf(notifications).getNotification(1000) != null);
        for (int i = 0; i < 2; i++) {
            click(settings.findViewById(R.id.rl_toolsbar_picture_in_picture_mode));
            shown = !shown;
            assertEquals(shown, prefs.isToolNotificationEnabled());
            assertEquals(shown, shadowOf(notifications).getNotification(1000) != null);
        }
    }
}
