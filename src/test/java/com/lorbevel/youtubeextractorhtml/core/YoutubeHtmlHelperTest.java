package com.lorbevel.youtubeextractorhtml.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbevel.youtubeextractorhtml.model.ChannelAbout;
import com.lorbevel.youtubeextractorhtml.model.ChannelDetail;
import com.lorbevel.youtubeextractorhtml.model.ChannelTube;
import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.PlaylistTube;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import videosite.VideoSiteRule;

/**
 * The page readers that the screens call, against the stand-in video site.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeHtmlHelperTest {

    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    private static final String BENCH_LAB = "UCbenchlab0000000000001a";

    @Test
    public void publicFeeds() {
        ArrayList<VideoTube> trending = YoutubeHtmlHelper.getTrendingVideos("en").data;
        assertEquals(12, trending.size());
        VideoTube top = trending.get(0);
        assertEquals("Lofi Study Beats", top.name);
        assertEquals("1:10:10", top.durationText);
        assertEquals("Lofi Harbor", top.uploaderName);
        assertEquals("https://i.ytimg.com/vi/vsite000004/hqdefault.jpg", top.getThumbnailUrl());

        ArrayList<VideoTube> home = YoutubeHtmlHelper.getPlaylistVideos("", "en").data;
        assertEquals(12, home.size());
        assertEquals("Lofi Study Beats", home.get(0).name);

        ArrayList<ParentTube> featured = YoutubeHtmlHelper.getTrendingContents("en").data;
        assertEquals("Uploads", featured.get(0).title);
        assertEquals(4, featured.get(0).items.size());
        assertEquals(1, ((VideoTube) featured.get(1).items.get(0)).getItemType());

        ArrayList<ParentTube> guide = YoutubeHtmlHelper.getRecommendations("en").data;
        assertEquals(ParentTube.TYPE.CHANNEL_TUBE, guide.get(0).type);
        assertEquals("Lofi Harbor", ((ChannelTube) guide.get(0).items.get(0)).name);
    }

    @Test
    public void channelPages() {
        ChannelDetail detail = YoutubeHtmlHelper.getChannelDetail(BENCH_LAB, "en");
        assertEquals("Bench Lab", detail.name);
        assertEquals("48.2K subscribers", detail.subscriberCountText);
        assertEquals("https://i.ytimg.com/ch/" + BENCH_LAB + "/banner.png", detail.getBannerUrl());
        assertEquals(4, detail.listParents.get(0).items.size());

        ParentTube sections = YoutubeHtmlHelper.getChannelSections(BENCH_LAB, "en").data.get(0);
        assertEquals("Created playlists", sections.title);
        assertEquals(3, ((PlaylistTube) sections.items.get(0)).numberVideos);

        ParentTube related = YoutubeHtmlHelper.getChannelContents(BENCH_LAB, "en").data.get(0);
        assertEquals("Related channels", related.title);
        assertEquals(2, related.items.size());

        ChannelAbout about = YoutubeHtmlHelper.getChannelAbout("https://www.youtube.com/channel/" + BENCH_LAB + "/about", "en");
        assertEquals("Jun 21, 2018", about.joinDate);
        assertEquals("Bench Lab", about.links.get(0).title);
        assertEquals("https://www.youtube.com/channel/" + BENCH_LAB, about.links.get(0).url);
    }

    @Test
    public void signedInPagesAnswerOnlyToTheSession() {
        String session = site.sessionCookie();
        assertEquals("Quick Pasta Dinner", YoutubeHtmlHelper.searchVideos(session).data.get(0).name);
        assertEquals(2, YoutubeHtmlHelper.searchChannels(session).data.size());
        assertEquals(3, YoutubeHtmlHelper.getVideoSuggestions(session).data.size());
        assertEquals("Sourdough Bread at Home", YoutubeHtmlHelper.getRelatedVideos(session).data.get(0).name);
        ArrayList<PlaylistTube> playlists = YoutubeHtmlHelper.searchPlaylists(session).data;
        assertEquals("Liked videos", playlists.get(0).name);
        assertEquals("Robot Builds", playlists.get(1).name);
        assertEquals(3, playlists.size());
        PlaylistTube watchLater = YoutubeHtmlHelper.getPlaylistDetail("https://www.youtube.com/playlist?list=WL", session, "");
        assertEquals(2, watchLater.getVideoTubes().size());
        // Signed in, the home feed starts with the subscribed channels' newest video.
        assertEquals("Quick Pasta Dinner", YoutubeHtmlHelper.getPlaylistVideos(session, "en").data.get(0).name);

        String visitor = "SESSIONID=expired";
        assertTrue(YoutubeHtmlHelper.searchVideos(visitor).data.isEmpty());
        assertTrue(YoutubeHtmlHelper.searchChannels(visitor).data.isEmpty());
        assertTrue(YoutubeHtmlHelper.getVideoSuggestions(visitor).data.isEmpty());
        assertTrue(YoutubeHtmlHelper.getRelatedVideos(visitor).data.isEmpty());
        assertTrue(YoutubeHtmlHelper.searchPlaylists(visitor).data.isEmpty());
    }
}
