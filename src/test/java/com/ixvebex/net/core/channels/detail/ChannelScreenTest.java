package com.ixvebex.net.core.channels.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.service.player.VideoPlayerPiP;
import com.ixvebex.net.core.channels.detail.fragment.AboutChanelFragment;
import com.ixvebex.net.core.channels.detail.fragment.ChanelDetailVideosFragment;
import com.ixvebex.net.core.channels.detail.fragment.HomeChanelDetailFragment;
import com.ixvebex.net.core.channels.detail.fragment.PlaylistsChanelFragment;
import com.ixvebex.net.core.channels.detail.fragment.RelativeChanelFragment;
import com.ixvebex.net.core.me.videos.VideosActivity;
import com.ixvebex.net.core.me.login.NoLoginActivity;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.JavascriptAction;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import videosite.VideoSiteRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ChannelScreenTest {
    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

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

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View page(ChanelDetailActivity activity, Class<? extends Fragment> type, int position) {
        ((ViewPager) activity.findViewById(R.id.vp_channel_detail)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(View page, int id) {
        RecyclerView list = page.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void tabsShowTheChannelsPages() {
        ChanelDetailActivity activity = open("UCkitchencorner00000001b", -1);

        // Home: header and shelves
        View home = page(activity, HomeChanelDetailFragment.class, 0);
        RecyclerView shelves = list(home, R.id.rc_home_chanel);
        assertEquals("Kitchen Corner", text(home, R.id.txt_channel_name));
        assertTrue(text(home, R.id.txt_number_sub).length() > 0);
        assertTrue(text(shelves.getChildAt(0), R.id.title).length() > 0);

        // Videos: pages of the channel's videos (the site serves three a page), more at the end,
        // until all four are listed once
        View videosPage = page(activity, ChanelDetailVideosFragment.class, 1);
        RecyclerView videos = list(videosPage, R.id.rc_videos_chanel);
        videos.scrollToPosition(videos.getAdapter().getItemCount() - 1);
        waitFor(() -> videos.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, videos.getAdapter().getItemCount());

        // Playlists: a tap opens the playlist's videos
        RecyclerView playlists = list(page(activity, PlaylistsChanelFragment.class, 2), R.id.rc_playlist_chanel);
        RecyclerView rows = playlists.getChildAt(0).findViewById(R.id.rc_children_object);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("PLAYLIST_URL").contains("playlist?list=PL"));

        // Channels: related channels or the empty panel
        View related = page(activity, RelativeChanelFragment.class, 3);
        waitFor(() -> related.findViewById(R.id.pb).getVisibility() == View.GONE);

        // About: description, join date and views
        View about = page(activity, AboutChanelFragment.class, 4);
        waitFor(() -> about.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals("Home cooking in under thirty minutes.", text(about, R.id.txt_content_channel));
        assertTrue(text(about, R.id.txt_join_date).contains("2012"));
        assertTrue(text(about, R.id.txt_total_views).length() > 0);
    }

    private ChanelDetailActivity open(String id, int tabType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChanelDetailActivity.class)
                .putExtra("CHANNEL_ID", id).putExtra("CHANNEL_NAME", "Channel One");
        if (tabType >= 0) intent.putExtra("TAB_TYPE", tabType);
        ChanelDetailActivity activity = Robolectric.buildActivity(ChanelDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String tabTitles(ChanelDetailActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tl_channel_detail);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) sb.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        return sb.toString();
    }

    @Test
    public void opensTabSetFromIntent() {
        ChanelDetailActivity activity = open("UCbenchlab0000000000001a", -1);
        assertEquals("Channel One", ((TextView) activity.findViewById(R.id.txt_channel_name_detail)).getText().toString());
        assertEquals("Home,Videos,Playlists,Channels,About", tabTitles(activity));
        assertEquals("Home,About", tabTitles(open("UCbenchlab0000000000001a", 0)));
        assertEquals("Home,Recent,Explore,Let's play,Official,About", tabTitles(open("UCbenchlab0000000000001a", 2)));
    }

    private HomeChanelDetailFragment homeTab(ChanelDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeChanelDetailFragment) return (HomeChanelDetailFragment) f;
        }
        throw new AssertionError("no Home tab");
    }

    @Test
    public void subscribeNeedsSessionThenClicksThePageButton() {
        ChanelDetailActivity activity = open("UCbenchlab0000000000001a", -1);
        HomeChanelDetailFragment home = homeTab(activity);
        home.getView().findViewById(R.id.txt_sub_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NoLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FileUtils.saveObject("KEY_SESSION_YOUTUBE", activity, "SID=abc");
        home.getView().findViewById(R.id.txt_sub_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = home.getView().findViewById(R.id.wv_chanel);
        assertEquals(new JavascriptAction().clickButtonScript(0), shadowOf(webView).getLastLoadedUrl());
        assertTrue(((TextView) home.getView().findViewById(R.id.txt_sub_channel)).getText().toString().startsWith("Subscribed"));
    }

    @Test
    public void videoRowsPlayDownloadAndQueue() {
        ChanelDetailActivity activity = open("UCkitchencorner00000001b", -1);
        RecyclerView videos = list(page(activity, ChanelDetailVideosFragment.class, 1), R.id.rc_videos_chanel);
        View row = videos.getChildAt(0);

        // A tap plays the video
        row.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerPiP.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("KEY_VIDEO_URL").startsWith("https://www.youtube.com/watch?v="));

        // A long tap queues it; the badge counts it
        Dbcontext.getInstance().downloadQueue.clear();
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Dbcontext.getInstance().downloadQueue.size());
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.txt_multi_download));

        // The download icon opens the download sheet
        row.findViewById(R.id.img_download).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BottomSheetDownloadFragment") != null);
    }

    @Test
    public void videosTabStopsLoadingWhenTheChannelCannotBeRead() {
        // a channel the site doesn't have: the first page request fails
        ChanelDetailActivity activity = open("UCgonechannel00000000001c", -1);
        View videosPage = page(activity, ChanelDetailVideosFragment.class, 1);
        waitFor(() -> videosPage.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) videosPage.findViewById(R.id.rc_videos_chanel)).getAdapter().getItemCount());
    }
}
