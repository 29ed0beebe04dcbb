package com.ixvebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.me.MeFragment;
import com.ixvebex.net.core.me.setting.SettingActivity;
import com.ixvebex.net.core.me.setting.notificationtoolbar.NotificationReceiver;
import com.ixvebex.net.core.myfile.MyFileFragment;
import com.ixvebex.net.core.search.SearchHistoryActivity;
import com.ixvebex.net.core.share.ShareAppActivity;
import com.ixvebex.net.utils.setting.Language;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Host;
import videosite.VideoSiteRule;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    private static final String LINK = "https://www.youtube.com/watch?v=vsite000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private STSharedPreferences prefs;

    @Before
    public void setUp() {
        Host.bindServices();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs = new STSharedPreferences(app);
    }

    private static void idle(long millis) throws InterruptedException {
        // the stand-in site answers on other threads; their results come back through the looper
        for (long waited = 0; waited < millis; waited += 200) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private MainActivity startFromLauncher() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(4000);
        return main;
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean sheetShown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("BottomSheetDownloadFragment") != null;
    }

    @Test
    public void splashOpensHomeFeedTabsSwitchAndBackOffersExit() throws Exception {
        MainActivity main = startFromLauncher();
        // a row of the stand-in site's feed ("152K views")
        assertTrue(shows(main.getWindow().getDecorView(), "K views"));

        main.nvMain.setCurrentItem(1);
        idle(400);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fr_main) instanceof MyFileFragment);
        main.nvMain.setCurrentItem(2);
        idle(400);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fr_main) instanceof MeFragment);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, main.nvMain.getCurrentItem());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        BottomSheetDialog exit = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_exit_app).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!exit.isShowing());
    }

    @Test
    public void clipboardLinkIsOfferedAndDownloads() throws Exception {
        prefs.toggleClipboardLinkAllowed();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", LINK));
        MainActivity main = startFromLauncher();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(LINK, shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(sheetShown(main));
        assertEquals(LINK, prefs.getClipboardLink());
    }

    @Test
    public void startAsksForStorageAndWarnsWithoutNetwork() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1111, shadowOf(main).getLastRequestedPermission().requestCode);
        AlertDialog noNetwork = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_connect_title), shadowOf(noNetwork).getTitle().toString());
    }

    @Test
    public void openingAScreenKeepsTheAppInFrontAndLeavingTheAppDoesNot() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // a screen change as Android orders it: the old screen pauses, the new one starts and
        // resumes, then the old one stops
        main.pause();
        assertFalse(TubeAppApplication.getInstance().isInBackground());
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        main.stop();
        assertFalse(TubeAppApplication.getInstance().isInBackground());
        settings.pause().stop();
        assertTrue(TubeAppApplication.getInstance().isInBackground());
    }

    @Test
    public void toolbarNotificationButtonsOpenTheirScreens() throws Exception {
        prefs.toggleToolNotification();
        assertTrue(prefs.isToolNotificationEnabled());
        MainActivity main = startFromLauncher();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1000));

        new NotificationReceiver().onReceive(app, new Intent(String.valueOf(R.id.ll_minitool_search)));
        assertEquals(SearchHistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        new NotificationReceiver().onReceive(app, new Intent(String.valueOf(R.id.ll_minitool_myfile)));
        assertEquals(1, main.nvMain.getCurrentItem());
    }

    @Test
    public void sharedLinkOpensDownloadSheetAndOtherTextIsRefused() throws Exception {
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, LINK)).setup().get();
        idle(3000);
        assertTrue(sheetShown(share));

        Robolectric.buildActivity(ShareAppActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")).setup();
        assertEquals(app.getString(R.string.txt_link_not_valid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageSettingLocalisesScreens() throws Exception {
        prefs.setLanguage("vi");
        MainActivity main = startFromLauncher();
        assertEquals("vi", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("8 tháng trước", Language.getInstance().localizeTimeAgo("8 months ago", prefs.getLanguage()));
    }
}
