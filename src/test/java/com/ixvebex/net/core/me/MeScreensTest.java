package com.ixvebex.net.core.me;

import static com.ixvebex.net.core.search.Screens.click;
import static com.ixvebex.net.core.search.Screens.list;
import static com.ixvebex.net.core.search.Screens.playQueueDownload;
import static com.ixvebex.net.core.search.Screens.row;
import static com.ixvebex.net.core.search.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.me.history.HistoryActivity;
import com.ixvebex.net.core.me.login.LoginYoutubeActivity;
import com.ixvebex.net.core.me.login.LogoutYoutubeActivity;
import com.ixvebex.net.core.me.login.NoLoginActivity;
import com.ixvebex.net.core.me.login.SwitchYoutubeActivity;
import com.ixvebex.net.core.me.playlist.ListPlaylistsActivity;
import com.ixvebex.net.core.me.videos.VideosActivity;
import com.ixvebex.net.core.me.watchlater.WatchLaterActivity;
import com.ixvebex.net.core.search.Screens;
import com.ixvebex.net.service.player.VideoPlayerPiP;
import com.ixvebex.net.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import videosite.VideoSiteRule;

/**
 * The Me tab and the account screens it opens, against the stand-in video site.
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Dbcontext.getInstance().downloadQueue.clear();
        Host.bindServices();
        Screens.freshMeTab();
    }

    /** What the sign-in screens store for the stand-in's account. */
    private void signIn() {
        FileUtils.saveObject("KEY_SESSION_YOUTUBE", context, site.sessionCookie());
        STSharedPreferences prefs = new STSharedPreferences(context);
        prefs.setUserName("Test Viewer");
        prefs.setSaveEmail("viewer@example.com");
        prefs.setUserAvatar("https://i.ytimg.com/an/viewer/avatar.png");
    }

    private ActivityController<MainActivity> mainController;

    @After
    public void tearDown() {
        // the tab's fragment is kept across main screens, as when the app restarts its main task
        if (mainController != null) mainController.pause().stop().destroy();
    }

    private MainActivity meTab() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.nvMain.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void clickIn(MainActivity main, int id) {
        click(main.findViewById(id));
    }

    @Test
    public void signedOutTabOffersSignInSharesFollowsAndShowsAbout() {
        MainActivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_sign_in).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_user_name).getVisibility());
        clickIn(main, R.id.ll_sign_in_youtube);
        started(main, LoginYoutubeActivity.class);
        for (int id : new int[]{R.id.rl_history, R.id.rl_watch_later, R.id.rl_playlist, R.id.img_avatar}) {
            clickIn(main, id);
            started(main, NoLoginActivity.class);
        }

        clickIn(main, R.id.rl_share);
        Intent share = started(main, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.streamhub.example/", share.getStringExtra(Intent.EXTRA_TEXT));

        clickIn(main, R.id.rl_follow_us);
        AlertDialog follow = (AlertDialog) ShadowDialog.getLatestDialog();
        click(follow.findViewById(R.id.ll_followus_instagram));
        assertEquals("https://instagram.com/streamhub", started(main, null).getDataString());
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(context.getPackageManager()).installPackage(messenger);
        click(follow.findViewById(R.id.ll_followus_facebook));
        assertEquals("https://www.facebook.com/streamhub", started(main, null).getDataString());

        clickIn(main, R.id.rl_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("5 2021.12.07-0", ((TextView) about.findViewById(R.id.txt_version_name)).getText().toString());
    }

    @Test
    public void signedInTabShowsTheAccountAndRecentHistory() {
        signIn();
        MainActivity main = meTab();
        assertEquals(View.GONE, main.findViewById(R.id.ll_sign_in).getVisibility());
        assertEquals("Test Viewer", ((TextView) main.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("viewer@example.com", ((TextView) main.findViewById(R.id.txt_user_email)).getText().toString());
        RecyclerView history = list(main.getWindow().getDecorView(), R.id.rc_me_history, 3);
        assertEquals("Quick Pasta Dinner",
                ((TextView) row(history, 0).findViewById(R.id.txt_name_video)).getText().toString());
        click(row(history, 0));
        assertEquals("https://www.youtube.com/watch?v=vsite000009",
                started(main, VideoPlayerPiP.class).getStringExtra("KEY_VIDEO_URL"));

        clickIn(main, R.id.rl_history);
        started(main, HistoryActivity.class);
        clickIn(main, R.id.rl_watch_later);
        started(main, WatchLaterActivity.class);
        clickIn(main, R.id.rl_playlist);
        started(main, ListPlaylistsActivity.class);
        clickIn(main, R.id.txt_user_name);
        started(main, LogoutYoutubeActivity.class);
    }

    private static <T extends androidx.fragment.app.FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void accountListsPlayQueueAndDownloadTheirVideos() {
        signIn();
        HistoryActivity history = open(HistoryActivity.class, null);
        playQueueDownload(history, list(history.getWindow().getDecorView(), R.id.rc_history, 3),
                "https://www.youtube.com/watch?v=vsite000009");

        Dbcontext.getInstance().downloadQueue.clear();
        WatchLaterActivity later = open(WatchLaterActivity.class, null);
        playQueueDownload(later, list(later.getWindow().getDecorView(), R.id.rc_watch_later, 2),
                "https://www.youtube.com/watch?v=vsite000010");

        ListPlaylistsActivity playlists = open(ListPlaylistsActivity.class, null);
        // the liked videos first, then the account's two playlists
        RecyclerView lists = list(playlists.getWindow().getDecorView(), R.id.rc_list_playlists, 3);
        click(row(lists, 1));
        Intent opened = started(playlists, VideosActivity.class);
        assertTrue(opened.getStringExtra("PLAYLIST_URL").endsWith("list=PLbenchlab0000000000000000000002"));

        Dbcontext.getInstance().downloadQueue.clear();
        VideosActivity videos = open(VideosActivity.class, opened.setClass(context, VideosActivity.class));
        playQueueDownload(videos, list(videos.getWindow().getDecorView(), R.id.rc_videos, 3),
                "https://www.youtube.com/watch?v=vsite000005");
    }

    @Test
    public void aScreenOpenedAfterTheFirstIsClosedStillGetsThePlayerBroadcasts() {
        // the flag is static: a screen of an earlier test may have left it set
        BaseAddDownloadActivity.receiverRegistered = false;
        signIn();
        ActivityController<WatchLaterActivity> later = Robolectric.buildActivity(WatchLaterActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int released = shadowOf((Application) context).getUnboundServiceConnections().size();
        later.pause().stop().destroy();
        // the closed screen lets go of its player service (Robolectric then also calls its
        // onServiceDisconnected, which Android doesn't on an unbind)
        assertEquals(released + 1, shadowOf((Application) context).getUnboundServiceConnections().size());
        shadowOf(Looper.getMainLooper()).idle();

        HistoryActivity history = open(HistoryActivity.class, null);
        context.sendBroadcast(new Intent("com.ixvebex.net.STATE_SCREEN")
                .putExtra("com.ixvebex.net.STATE_SCREEN", "full_screen"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, history.getRequestedOrientation());
    }

    @Test
    public void signOutCancelKeepsTheSessionConfirmClearsItAndSwitchOpensSignIn() {
        signIn();
        LogoutYoutubeActivity account = open(LogoutYoutubeActivity.class, null);
        assertEquals("Test Viewer", ((TextView) account.findViewById(R.id.txt_user_name)).getText().toString());

        click(account.findViewById(R.id.ll_logout));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(site.sessionCookie(), Dbcontext.getInstance().getYoutubeSession(context));
        assertEquals("Test Viewer", new STSharedPreferences(context).getUserName());

        click(account.findViewById(R.id.ll_logout));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("", Dbcontext.getInstance().getYoutubeSession(context));
        assertEquals("", new STSharedPreferences(context).getUserName());
        started(account, MainActivity.class);

        click(account.findViewById(R.id.ll_switch_account));
        SwitchYoutubeActivity change = open(SwitchYoutubeActivity.class, started(account, SwitchYoutubeActivity.class));
        assertEquals("https://m.youtube.com/signin",
                shadowOf((WebView) change.findViewById(R.id.wv_login)).getLastLoadedUrl());
    }
}
