package com.ixvebex.net.service.player.newpipe.resolver;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.ixvebex.net.service.player.newpipe.helper.PlayerDataSource;
import com.ixvebex.net.service.player.newpipe.utils.ListHelper;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the media source for a stream: the video stream of the chosen quality, and when that
 * stream carries no sound, merged with the first audio stream.
 */
public class VideoPlaybackResolver {

    public interface QualityResolver {
        int getDefaultResolutionIndex(List<VideoStreamImpl> sortedVideos);

        int getOverrideResolutionIndex(List<VideoStreamImpl> sortedVideos, String playbackQuality);
    }

    private final PlayerDataSource dataSource;
    private final QualityResolver qualityResolver;

    public VideoPlaybackResolver(Context context, PlayerDataSource dataSource,
                                 QualityResolver qualityResolver) {
        this.dataSource = dataSource;
        this.qualityResolver = qualityResolver;
    }

    /**
     * Returns null when the stream has no video stream at all.
     */
    public MediaSource resolve(StreamInfoImpl info) {
        List<VideoStreamImpl> sortedVideos = new ArrayList<>(info.getVideoStreams());
        sortedVideos.addAll(info.getVideoOnlyStreams());
        ListHelper.sortByResolution(sortedVideos);
        if (sortedVideos.isEmpty()) {
            return null;
        }
        int index = qualityResolver.getDefaultResolutionIndex(sortedVideos);
        if (index < 0 || index >= sortedVideos.size()) {
            index = 0;
        }
        VideoStreamImpl video = sortedVideos.get(index);
        ProgressiveMediaSource.Factory factory = dataSource.getExtractorMediaSourceFactory();
        MediaSource videoSource = factory.createMediaSource(MediaItem.fromUri(Uri.parse(video.url)));

        List<AudioStreamImpl> audios = info.getAudioStreams();
        if (!video.isVideoOnly || audios == null || audios.isEmpty()) {
            return videoSource;
        }
        MediaSource audioSource = factory.createMediaSource(MediaItem.fromUri(Uri.parse(audios.get(0).url)));
        return new MergingMediaSource(videoSource, audioSource);
    }
}
