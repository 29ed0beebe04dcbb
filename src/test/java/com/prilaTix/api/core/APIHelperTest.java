package com.prilaTix.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.prilaTix.api.model.channel.ChannelInfoImpl;
import com.prilaTix.api.model.channel.ListChannelInfoItemImpl;
import com.prilaTix.api.model.playlist.ListPlaylistInfoItemImpl;
import com.prilaTix.api.model.playlist.PlaylistInfoImpl;
import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import videosite.VideoSiteRule;

/**
 * The extractor jobs through APIHelper's tasks, against the stand-in video site.
 */
@RunWith(RobolectricTestRunner.class)
public class APIHelperTest {

    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    /** What a callback received: the result, the next page, or the error. */
    static class Outcome {
        Object value;
        Object next;
        Exception error;
        boolean done;

        void success(Object value, Object next) {
            this.value = value;
            this.next = next;
            done = true;
        }

        void error(Exception e) {
            error = e;
            done = true;
        }
    }

    @Before
    public void loadLibrary() {
        final boolean[] ready = new boolean[1];
        APIHelper.init(RuntimeEnvironment.getApplication(), new APIHelper.APIServiceCallback() {
            @Override
            public void notify(String message) {
            }

            @Override
            public void initClassloader(boolean isClassloaderReady) {
                ready[0] = isClassloaderReady;
            }
        });
        assertTrue(ready[0]);
    }

    private static Outcome run(AsyncTask<Void, Void, ?> task, Outcome outcome) throws InterruptedException {
        task.execute();
        long end = System.currentTimeMillis() + 20000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("task did not finish", outcome.done);
        return outcome;
    }

    private static SearchVideoAsync.SearchVideoCallback videos(final Outcome o) {
        return new SearchVideoAsync.SearchVideoCallback() {
            public void onPreExecute() {
            }

            public void onSuccess(ListStreamInfoItemImpl list, Object nextPage) {
                o.success(list, nextPage);
            }

            public void onError(Exception e) {
                o.error(e);
            }
        };
    }

    private static SearchPlaylistAsync.SearchPlaylistCallback playlists(final Outcome o) {
        return new SearchPlaylistAsync.SearchPlaylistCallback() {
            public void onError(Exception e) {
                o.error(e);
            }

            public void onPreExecute() {
            }

            public void onSuccess(ListPlaylistInfoItemImpl list, Object nextPage) {
                o.success(list, nextPage);
            }
        };
    }

    private static SearchChannelAsync.SearchChannelCallback channels(final Outcome o) {
        return new SearchChannelAsync.SearchChannelCallback() {
            public void onError(Exception e) {
                o.error(e);
            }

            public void onPreExecute() {
            }

            public void onSuccess(ListChannelInfoItemImpl list, Object nextPage) {
                o.success(list, nextPage);
            }
        };
    }

    private static GetLinkAsync.GetLinkCallback link(final Outcome o) {
        return new GetLinkAsync.GetLinkCallback() {
            public void onSuccess(StreamInfoImpl response) {
                o.success(response, null);
            }

            public void onError(Exception exception) {
                o.error(exception);
            }

            public void onPreExecute() {
            }
        };
    }

    private static GetChannelMoreAsync.GetChannelMoreCallback channelMore(final Outcome o) {
        return new GetChannelMoreAsync.GetChannelMoreCallback() {
            public void onSuccess(ListStreamInfoItemImpl list, Object nextPage) {
                o.success(list, nextPage);
            }

            public void onError(Exception e) {
                o.error(e);
            }

            public void onPreExecute() {
            }
        };
    }

    @Test
    public void searchVideosThenNextPage() throws Exception {
        Outcome page1 = new Outcome();
        run(APIHelper.search("lofi harbor", videos(page1)), page1);
        ListStreamInfoItemImpl list = (ListStreamInfoItemImpl) page1.value;
        assertEquals(3, list.items.size());
        assertEquals("Lofi Harbor", list.items.get(0).uploaderName);
        assertEquals("Rainy Night Lofi Mix", list.items.get(0).name);
        assertNotNull(page1.next);

        Outcome page2 = new Outcome();
        run(APIHelper.searchMore("lofi harbor", page1.next, videos(page2)), page2);
        ListStreamInfoItemImpl more = (ListStreamInfoItemImpl) page2.value;
        assertEquals(1, more.items.size());
        assertEquals("Lofi Study Beats", more.items.get(0).name);
        assertNull(page2.next);
    }

    @Test
    public void searchPlaylistsThenNextPage() throws Exception {
        Outcome page1 = new Outcome();
        run(APIHelper.search("o", playlists(page1)), page1);
        ListPlaylistInfoItemImpl list = (ListPlaylistInfoItemImpl) page1.value;
        assertEquals(2, list.items.size());
        assertEquals("Lofi Favourites", list.items.get(0).name);
        assertEquals(4, list.items.get(0).numberSongs);

        Outcome page2 = new Outcome();
        run(APIHelper.searchMore("o", page1.next, playlists(page2)), page2);
        ListPlaylistInfoItemImpl more = (ListPlaylistInfoItemImpl) page2.value;
        assertEquals(1, more.items.size());
        assertEquals("Pasta Night", more.items.get(0).name);
        assertNull(page2.next);
    }

    @Test
    public void searchChannelsThenNextPage() throws Exception {
        Outcome page1 = new Outcome();
        run(APIHelper.search("o", channels(page1)), page1);
        ListChannelInfoItemImpl list = (ListChannelInfoItemImpl) page1.value;
        assertEquals(2, list.items.size());
        assertEquals("Lofi Harbor", list.items.get(0).name);
        assertEquals("1.2M", list.items.get(0).subscriberCountText.substring(0, 4));

        Outcome page2 = new Outcome();
        run(APIHelper.searchMore("o", page1.next, channels(page2)), page2);
        ListChannelInfoItemImpl more = (ListChannelInfoItemImpl) page2.value;
        assertEquals("Kitchen Corner", more.items.get(0).name);
        assertNull(page2.next);
    }

    @Test
    public void streamInfoWithPlayableStreams() throws Exception {
        Outcome o = new Outcome();
        run(APIHelper.getLink("https://www.youtube.com/watch?v=vsite000005", link(o)), o);
        StreamInfoImpl info = (StreamInfoImpl) o.value;
        assertEquals("Building a Tiny Robot", info.name);
        assertEquals("Bench Lab", info.uploaderName);
        assertEquals("12:34", info.durationText);
        assertEquals(2, info.getVideoStreams().size());
        assertEquals(2, info.getAudioStreams().size());
        assertEquals(128, info.getAudioStreams().get(0).average_bitrate);
        VideoStreamImpl hd = info.getVideoOnlyStreams().get(3);
        assertEquals("720p", hd.resolution);
        assertNotNull(hd.secondary);

        // The stream's URL answers with bytes, also for a range.
        HttpURLConnection c = (HttpURLConnection) new URL(info.getAudioStreams().get(0).url).openConnection();
        c.setRequestProperty("Range", "bytes=0-3");
        assertEquals(206, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertEquals("RIFF", new String(in.readAllBytes(), "US-ASCII"));
        }
    }

    @Test
    public void videoLinks() throws Exception {
        final Outcome o = new Outcome();
        run(APIHelper.getVideoLink("vsite000009", new GetVideoLinkAsync.GetVideoLinkCallback() {
            public void onSuccess(ArrayList<String> links) {
                o.success(links, null);
            }

            public void onError(Exception e) {
                o.error(e);
            }
        }), o);
        ArrayList<?> links = (ArrayList<?>) o.value;
        assertEquals(2, links.size());
        assertTrue(links.get(0).toString().contains("id=vsite000009&itag=18"));
    }

    @Test
    public void audioLinks() throws Exception {
        final Outcome o = new Outcome();
        run(APIHelper.getAudioLink("vsite000009", new GetAudioLinkAsync.GetAudioLinkCallback() {
            public void onSuccess(ArrayList<String> links) {
                o.success(links, null);
            }

            public void onError(Exception e) {
                o.error(e);
            }
        }), o);
        ArrayList<?> links = (ArrayList<?>) o.value;
        assertEquals(2, links.size());
        assertTrue(links.get(1).toString().contains("itag=251"));
    }

    @Test
    public void playlistThenNextPage() throws Exception {
        final Outcome o = new Outcome();
        String url = "https://www.youtube.com/playlist?list=PLlofiharbor00000000000000000001";
        run(APIHelper.getPlaylist(url, new GetPlaylistAsync.GetPlaylistCallback() {
            public void onSuccess(PlaylistInfoImpl playlist, Object nextPage) {
                o.success(playlist, nextPage);
            }

            public void onError(Exception e) {
                o.error(e);
            }

            public void onPreExecute() {
            }
        }), o);
        PlaylistInfoImpl playlist = (PlaylistInfoImpl) o.value;
        assertEquals("Lofi Favourites", playlist.name);
        assertEquals(4, playlist.streamCount);
        assertEquals(3, playlist.items.items.size());
        assertEquals("Lofi Study Beats", playlist.items.items.get(0).name);

        final Outcome more = new Outcome();
        run(APIHelper.getPlaylistMore(url, o.next, new GetPlaylistMoreAsync.GetPlaylistMoreCallback() {
            public void onSuccess(ListStreamInfoItemImpl list, Object nextPage) {
                more.success(list, nextPage);
            }

            public void onError(Exception e) {
                more.error(e);
            }

            public void onPreExecute() {
            }
        }), more);
        assertEquals("Morning Coffee Jazz", ((ListStreamInfoItemImpl) more.value).items.get(0).name);
        assertNull(more.next);
    }

    @Test
    public void channelThenNextPage() throws Exception {
        final Outcome o = new Outcome();
        run(APIHelper.getChannel("UC-9-kyTW8ZkZNDHQJ6FgpwQ", new GetChannelAsync.GetChannelCallback() {
            public void onSuccess(ChannelInfoImpl channelInfo, Object nextPage) {
                o.success(channelInfo, nextPage);
            }

            public void onError(Exception e) {
                o.error(e);
            }

            public void onPreExecute() {
            }
        }), o);
        ChannelInfoImpl channel = (ChannelInfoImpl) o.value;
        assertEquals("Lofi Harbor", channel.name);
        assertEquals(3, channel.items.items.size());

        Outcome more = new Outcome();
        run(APIHelper.getChannelMore("UC-9-kyTW8ZkZNDHQJ6FgpwQ", o.next, channelMore(more)), more);
        assertEquals("Lofi Study Beats", ((ListStreamInfoItemImpl) more.value).items.get(0).name);
        assertNull(more.next);
    }

    @Test
    public void errorPaths() throws Exception {
        // No next page: the task answers without asking the extractor.
        Outcome noNext = new Outcome();
        run(APIHelper.getChannelMore("UC-9-kyTW8ZkZNDHQJ6FgpwQ", null, channelMore(noNext)), noNext);
        assertEquals("GetChannelMoreAsync nextPage is null", noNext.error.getMessage());

        // The site answers 404 for a video it doesn't have.
        Outcome missing = new Outcome();
        run(APIHelper.getLink("https://www.youtube.com/watch?v=nosuchvideo", link(missing)), missing);
        assertTrue(missing.error.getMessage(), missing.error.getMessage().contains("HTTP 404"));

        // Library not loaded.
        APIHelper.removeInstance();
        assertFalse(APIService.get().initLibSuccess);
        Outcome noLib = new Outcome();
        run(APIHelper.search("pasta", videos(noLib)), noLib);
        assertEquals(APIService.get().getMessageInitLibFailed(), noLib.error.getMessage());
    }

    @Test
    public void linkAnswerThatIsNotStreamInfoReachesOnError() {
        Outcome bad = new Outcome();
        GetLinkAsync task = APIHelper.getLink("https://www.youtube.com/watch?v=aaaaaaaaaaa", link(bad));
        // The extractor answered, but with something other than the stream info's JSON.
        task.type = GetLinkAsync.TYPE.SUCCESS;
        task.onPostExecute("[]");
        assertTrue(bad.done);
        assertNotNull(bad.error);
    }
}
