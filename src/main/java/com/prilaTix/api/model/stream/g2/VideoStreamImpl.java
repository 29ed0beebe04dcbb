package com.prilaTix.api.model.stream.g2;

import com.prilaTix.api.model.stream.g4.MediaFormatImpl;

/**
 * A video stream. resolution is the label such as "720p" or "720p60". A video-only stream carries
 * in secondary the audio stream to join to it; a muxed one leaves it null.
 */
public class VideoStreamImpl extends StreamImpl {

    public final String resolution;
    public final boolean isVideoOnly;
    public AudioStreamImpl secondary;

    public VideoStreamImpl(String url, String torrent_url, MediaFormatImpl mediaFormat, long sizeInBytes, String resolution, boolean isVideoOnly) {
        super(url, torrent_url, mediaFormat, sizeInBytes);
        this.resolution = resolution;
        this.isVideoOnly = isVideoOnly;
    }
}
