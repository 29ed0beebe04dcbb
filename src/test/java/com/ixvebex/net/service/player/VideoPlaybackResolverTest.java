package com.ixvebex.net.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.ixvebex.net.service.player.newpipe.helper.PlayerDataSource;
import com.ixvebex.net.service.player.newpipe.resolver.VideoPlaybackResolver;
import com.ixvebex.net.service.player.newpipe.utils.ListHelper;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.prilaTix.api.model.stream.g4.MediaFormatImpl;
import com.prilaTix.api.model.stream.g4.StreamTypeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The PiP player's fallback source (init timeout / failed direct mp4): the resolver picks the
 * stream through the player's quality resolver and adds the sound only to a video-only stream.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackResolverTest {
    private static final MediaFormatImpl MP4 = new MediaFormatImpl(0, "MPEG-4", "mp4", "video/mp4");
    private static final MediaFormatImpl M4A = new MediaFormatImpl(1, "m4a", "m4a", "audio/mp4");

    private final Context context = RuntimeEnvironment.getApplication();

    private VideoPlaybackResolver resolver() {
        PlayerDataSource dataSource = new PlayerDataSource(context, "test-agent",
                new DefaultBandwidthMeter.Builder(context).build());
        // the same quality resolver VideoPlayerPiP builds
        return new VideoPlaybackResolver(context, dataSource, new VideoPlaybackResolver.QualityResolver() {
            @Override
            public int getDefaultResolutionIndex(List<VideoStreamImpl> sortedVideos) {
                return ListHelper.getDefaultResolutionIndex(context, sortedVideos);
            }

            @Override
            public int getOverrideResolutionIndex(List<VideoStreamImpl> sortedVideos, String quality) {
                return ListHelper.getResolutionIndex(context, sortedVideos, quality);
            }
        });
    }

    private StreamInfoImpl info(List<VideoStreamImpl> muxed, List<VideoStreamImpl> videoOnly) {
        StreamInfoImpl info = new StreamInfoImpl(0, "https://m.example/watch?v=a", "a", "A", "https://m.example/watch?v=a",
                StreamTypeImpl.VIDEO_STREAM, "", "", 60, 0, "", 0, 0, 0, "", "", "", "", "", "", "", "", 0, "",
                null, "", "", "", null);
        info.setVideoStreams(muxed);
        info.setVideoOnlyStreams(videoOnly);
        info.setAudioStreams(Arrays.asList(new AudioStreamImpl("https://m.example/a.m4a", null, M4A, 0, 128, "", "")));
        return info;
    }

    private static String uriOf(MediaSource source) {
        return source.getMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void videoOnlyStreamAtDefaultQualityIsMergedWithSound() {
        StreamInfoImpl info = info(
                Arrays.asList(new VideoStreamImpl("https://m.example/360.mp4", null, MP4, 0, "360p", false)),
                Arrays.asList(new VideoStreamImpl("https://m.example/1080.mp4", null, MP4, 0, "1080p", true),
                        new VideoStreamImpl("https://m.example/720.mp4", null, MP4, 0, "720p60", true),
                        new VideoStreamImpl("https://m.example/480.mp4", null, MP4, 0, "480p", true)));
        MediaSource source = resolver().resolve(info);
        assertTrue(source instanceof MergingMediaSource);
        // best stream not above 720p
        assertEquals("https://m.example/720.mp4", uriOf(source));
    }

    @Test
    public void muxedStreamPlaysAloneWhenItIsTheBestFit() {
        StreamInfoImpl info = info(
                Arrays.asList(new VideoStreamImpl("https://m.example/360.mp4", null, MP4, 0, "360p", false)),
                Arrays.asList(new VideoStreamImpl("https://m.example/1080.mp4", null, MP4, 0, "1080p", true)));
        MediaSource source = resolver().resolve(info);
        assertTrue(source instanceof ProgressiveMediaSource);
        assertEquals("https://m.example/360.mp4", uriOf(source));
    }
}
