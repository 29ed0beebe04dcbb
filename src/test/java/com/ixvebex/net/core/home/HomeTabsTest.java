package com.ixvebex.net.core.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.core.home.adapter.OnClickTrending;
import com.ixvebex.net.core.home.adapter.TrendingHomeAdapter;
import com.ixvebex.net.core.home.childfragment.ChannelsHomeFragment;
import com.ixvebex.net.core.home.childfragment.ForYouVideoFragment;
import com.ixvebex.net.core.home.childfragment.MusicHomeFragment;
import com.ixvebex.net.core.home.childfragment.SubVideoFragment;
import com.ixvebex.net.core.home.childfragment.TrendingHomeFragment;
import com.ixvebex.net.service.music.MusicService;
import com.ixvebex.net.service.player.VideoPlayerPiP;
import com.ixvebex.net.utils.FileUtils;
import com.lorbevel.youtubeextractorhtml.model.Thumbnail;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import videosite.VideoSiteRule;

/**
 * The Home tabs in the main screen, against the stand-in video site.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeTabsTest {
    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    private MainActivity main;
    private HomeFragment home;

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void start(boolean signedIn) {
        if (signedIn) {
            FileUtils.saveObject("KEY_SESSION_YOUTUBE", RuntimeEnvironment.getApplication(), site.sessionCookie());
        }
        // Android hands the bound music service to the main screen
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                music.onBind(new Intent(app, MusicService.class)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fr_main) instanceof HomeFragment);
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fr_main);
        waitFor(() -> home.getView() != null && home.getChildFragmentManager().getFragments().size() == 5);
    }

    private View tab(Class<? extends Fragment> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(View tab, int id) {
        RecyclerView list = tab.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListTheirItemsAndForYouLoadsMoreWithoutRepeats() {
        start(false);
        RecyclerView forYou = list(tab(ForYouVideoFragment.class), R.id.rc_for_you);
        int shown = forYou.getAdapter().getItemCount();
        assertTrue(text(forYou.getChildAt(0), R.id.txt_title_video).length() > 0);

        // Scrolling to the end loads the feed again; nothing is listed twice
        forYou.scrollToPosition(shown - 1);
        waitFor(() -> tab(ForYouVideoFragment.class).findViewById(R.id.pr_for_you_load_more).getVisibility() == View.GONE);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < forYou.getChildCount(); i++) titles.add(text(forYou.getChildAt(i), R.id.txt_title_video));
        assertEquals(forYou.getChildCount(), titles.size());
        assertEquals(shown, forYou.getAdapter().getItemCount());

        RecyclerView trending = list(tab(TrendingHomeFragment.class), R.id.rc_trending);
        assertTrue(text(trending.getChildAt(0), R.id.txt_title_video).length() > 0);

        RecyclerView music = list(tab(MusicHomeFragment.class), R.id.rc_music_home);
        assertTrue(text(music.getChildAt(0), R.id.txt_title).length() > 0);

        // Without a session: recommended channels only, and Subscriptions asks to sign in
        RecyclerView channels = list(tab(ChannelsHomeFragment.class), R.id.rc_channels);
        for (int i = 0; i < channels.getChildCount(); i++) {
            assertTrue(!"Subscribe channels".equals(text(channels.getChildAt(i), R.id.txt_title)));
        }
        assertEquals(View.VISIBLE, tab(SubVideoFragment.class).findViewById(R.id.ll_no_sign_in).getVisibility());

        // A channel row opens the channel screen
        RecyclerView firstSection = channels.getChildAt(0).findViewById(R.id.rc_children_music);
        waitFor(() -> firstSection.getChildCount() > 0);
        firstSection.getChildAt(0).performClick();
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(ChanelDetailActivity.class.getName(), channel.getComponent().getClassName());
        assertTrue(channel.getStringExtra("CHANNEL_ID").startsWith("UC"));
    }

    @Test
    public void withSessionSubscriptionsAndSubscribedChannelsList() {
        start(true);
        RecyclerView sub = list(tab(SubVideoFragment.class), R.id.rc_sub_home);
        assertTrue(text(sub.getChildAt(0), R.id.txt_title_video).length() > 0);
        RecyclerView channels = list(tab(ChannelsHomeFragment.class), R.id.rc_channels);
        waitFor(() -> channels.getAdapter().getItemCount() >= 2);
        assertEquals("Subscribe channels", text(channels.getChildAt(Math.min(1, channels.getChildCount() - 1)), R.id.txt_title));
    }

    @Test
    public void rowActionsPlayQueueDownloadAndShare() {
        start(false);
        ((ViewPager) home.getView().findViewById(R.id.vp_home)).setCurrentItem(3);
        RecyclerView trending = list(tab(TrendingHomeFragment.class), R.id.rc_trending);
        waitFor(() -> trending.getChildCount() >= 2);
        View row = trending.getChildAt(0);
        TextView badge = main.findViewById(R.id.txt_multi_download);

        // A long tap and the add icon put videos in the queue; the badge counts them
        row.performLongClick();
        trending.getChildAt(1).findViewById(R.id.img_add_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Dbcontext.getInstance().downloadQueue.size());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // Share sends the video's link
        row.findViewById(R.id.img_share).performClick();
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.youtube.com/watch?v="));

        // A tap plays the video, with its thumbnail (not its title) for the player to show
        row.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerPiP.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("KEY_VIDEO_URL").startsWith("https://www.youtube.com/watch?v="));
        assertTrue(play.getStringExtra("KEY_VIDEO_THUMB").startsWith("https://"));

        // The download icon opens the download sheet
        row.findViewById(R.id.img_download).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BottomSheetDownloadFragment") != null);
    }

    private void submitLink(String link) throws Exception {
        // The overflow menu's "download via link" item calls this
        Method open = HomeFragment.class.getDeclaredMethod("showDownloadLinkDialog");
        open.setAccessible(true);
        open.invoke(home);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_input_link)).setText(link);
        ShadowDialog.reset();
        dialog.findViewById(R.id.txt_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadByLinkOpensTheSheetForASiteLinkOnly() throws Exception {
        start(false);
        // An empty or foreign link: the loading shows, then goes, and no sheet opens
        for (String link : new String[]{"", "https://example.com/clip/42"}) {
            submitLink(link);
            waitFor(() -> ShadowDialog.getShownDialogs().contains(main.progressDialog) && !main.progressDialog.isShowing());
            assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("BottomSheetDownloadFragment"));
        }
        submitLink("https://www.youtube.com/watch?v=vsite000001");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BottomSheetDownloadFragment") != null);
    }

    @Test
    public void trendingReloadsOnSwipeAndRetry() throws Exception {
        start(false);
        View trending = tab(TrendingHomeFragment.class);
        RecyclerView rows = list(trending, R.id.rc_trending);
        int count = rows.getAdapter().getItemCount();
        View progress = trending.findViewById(R.id.pr_trending);
        SwipeRefreshLayout srl = trending.findViewById(R.id.srl);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);

        // A swipe: the list loads again, and the spinner stops
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertTrue(!srl.isRefreshing());
        assertEquals(count, rows.getAdapter().getItemCount());

        // Retry loads it again too
        trending.findViewById(R.id.txt_retry).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(count, rows.getAdapter().getItemCount());
    }

    @Test
    public void recycledRowShowsAndDownloadsAVideoThatHasNoUploaderThumbnail() {
        ArrayList<VideoTube> videos = new ArrayList<>();
        videos.add(new VideoTube("aaaaaaaaaaa", "First video", new ArrayList<>(), new ArrayList<>(), "1 day ago", "1:00", "5 views", "5 views",
                "Chan", "", new Thumbnail("https://img.youtube.com/vi/aaaaaaaaaaa/default.jpg"), "", 0, null, null));
        videos.add(new VideoTube("bbbbbbbbbbb", "Second video", new ArrayList<>(), new ArrayList<>(), "2 days ago", "2:00", "7 views", "7 views",
                "Chan", "", null, "", 0, null, null));
        List<Integer> downloads = new ArrayList<>();
        TrendingHomeAdapter adapter = new TrendingHomeAdapter(RuntimeEnvironment.getApplication(), videos);
        adapter.setListener(new OnClickTrending() {
            public void onTrendingClick(int position) {
            }

            public void onTrendingMore(int position) {
                downloads.add(position);
            }
        });
        // One row holder bound to the first video, then reused for the second
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder holder = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        rows.bindViewHolder(holder, 0);
        rows.bindViewHolder(holder, 1);
        assertEquals("Second video", text(holder.itemView, R.id.txt_title_video));
        holder.itemView.findViewById(R.id.img_download).performClick();
        assertEquals(Arrays.asList(1), downloads);
    }
}
