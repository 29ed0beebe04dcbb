package com.ixvebex.net.core.search;

import static com.ixvebex.net.core.search.Screens.click;
import static com.ixvebex.net.core.search.Screens.list;
import static com.ixvebex.net.core.search.Screens.row;
import static com.ixvebex.net.core.search.Screens.started;
import static com.ixvebex.net.core.search.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.core.me.videos.VideosActivity;
import com.ixvebex.net.service.player.VideoPlayerPiP;
import com.ixvebex.net.utils.FileUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import videosite.VideoSiteRule;

/**
 * The search screens against the stand-in video site: the start screen (hot tags, recent
 * searches, pasted links) and the result tabs with their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    @Before
    public void setUp() {
        Dbcontext.getInstance().downloadQueue.clear();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String> savedHistory() {
        return (ArrayList<String>) FileUtils.loadObject("KEY_SEARCH_HISTORY", RuntimeEnvironment.getApplication());
    }

    private static SearchHistoryActivity openStart() {
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startScreenShowsTagsAndRecentSearchesWhichCanBeRemovedClearedAndKept() {
        FileUtils.saveObject("KEY_SEARCH_HISTORY", RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("cats", "dogs")));
        SearchHistoryActivity activity = openStart();
        FlexboxLayout tags = activity.findViewById(R.id.fl_hot_searches);
        assertEquals(7, tags.getChildCount());
        assertEquals("BTS", ((TextView) tags.getChildAt(0)).getText().toString());
        // the tags wrap onto further rows, each tag on one line
        for (int i = 0; i < tags.getChildCount(); i++) assertEquals(1, ((TextView) tags.getChildAt(i)).getLineCount());
        assertTrue(tags.getChildAt(6).getTop() > tags.getChildAt(0).getTop());
        RecyclerView recent = activity.findViewById(R.id.rc_search_history);
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history_search).getVisibility());

        click(activity.findViewById(R.id.img_search));
        assertEquals("Enter search terms", ShadowToast.getTextOfLatestToast());

        // remove "cats", leave: the list is saved and the next start shows it
        click(recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_remove_keyword));
        click(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("dogs"), savedHistory());
        activity = openStart();
        recent = activity.findViewById(R.id.rc_search_history);
        assertEquals(1, recent.getAdapter().getItemCount());

        // clear the list
        click(activity.findViewById(R.id.txt_clear_recent_history));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history_search).getVisibility());

        // a tag searches and goes first in the saved list
        tags = activity.findViewById(R.id.fl_hot_searches);
        click(tags.getChildAt(2));
        assertEquals("WhatsApp status", started(activity, SearchResultActivity.class).getStringExtra("KEY_WORD"));
        assertEquals(Arrays.asList("WhatsApp status"), savedHistory());
    }

    @Test
    public void pastedVideoLinkPlaysInsteadOfSearching() {
        FileUtils.saveObject("KEY_SEARCH_HISTORY", RuntimeEnvironment.getApplication(), new ArrayList<String>());
        SearchHistoryActivity activity = openStart();
        ((TextView) activity.findViewById(R.id.edt_search)).setText("https://www.youtube.com/watch?v=vsite000003");
        click(activity.findViewById(R.id.img_search));
        Intent play = started(activity, VideoPlayerPiP.class);
        assertEquals("https://www.youtube.com/watch?v=vsite000003", play.getStringExtra("KEY_VIDEO_URL"));
        assertTrue(savedHistory().isEmpty());
    }

    private static SearchResultActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("KEY_WORD", keyword);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void resultTabsFillAndTheirRowsPlayQueueDownloadAndOpen() {
        SearchResultActivity activity = search("lofi");
        assertEquals("lofi", savedHistory().get(0));
        // the site pages by three: the fourth video comes when the end of the list shows
        RecyclerView videos = list(activity.getWindow().getDecorView(), R.id.rc_all_search, 4);
        assertEquals("Rainy Night Lofi Mix",
                ((TextView) row(videos, 0).findViewById(R.id.txt_title_video)).getText().toString());

        Screens.playQueueDownload(activity, videos, "https://www.youtube.com/watch?v=vsite000001");

        ViewPager pager = activity.findViewById(R.id.vp_search_result);
        pager.setCurrentItem(1);
        RecyclerView playlists = list(activity.getWindow().getDecorView(), R.id.rc_playlist_search, 1);
        click(row(playlists, 0));
        assertTrue(started(activity, VideosActivity.class).getStringExtra("PLAYLIST_URL")
                .endsWith("list=PLlofiharbor00000000000000000001"));

        pager.setCurrentItem(2);
        RecyclerView channels = list(activity.getWindow().getDecorView(), R.id.rc_channels_search, 1);
        click(row(channels, 0));
        assertEquals("UC-9-kyTW8ZkZNDHQJ6FgpwQ",
                started(activity, ChanelDetailActivity.class).getStringExtra("CHANNEL_ID"));

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("https://www.google.com/search?q=lofi&tbm=vid", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void nothingMatchingShowsTheNoResultsPanel() {
        SearchResultActivity activity = search("zzzqqq");
        View empty = activity.findViewById(R.id.rl_empty_search);
        waitFor("no-results panel", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No results found",
                ((TextView) activity.findViewById(R.id.tv_result_found)).getText().toString());
    }
}
