/*
 * Describes one audio stream on top of StreamImpl's address, format and size, adding a bitrate,
 * quality and codec that are fixed at construction.
 */
package com.prilaTix.api.model.stream.g2;

import com.prilaTix.api.model.stream.g4.MediaFormatImpl;

public class AudioStreamImpl extends StreamImpl {

    public final int average_bitrate;
    public final String quality;
    public final String codec;

    /**
     * These fields are mutable and the constructor leaves them at 0, so they hold real values only
     * if a caller assigns them afterwards.
     */
    public int itag;
    public int bitrate;
    public int initStart;
    public int initEnd;
    public int indexStart;
    public int indexEnd;

    public AudioStreamImpl(String url, String torrent_url, MediaFormatImpl mediaFormat, long sizeInBytes, int averageBitrateUrl, String quality, String codec) {
        super(url, torrent_url, mediaFormat, sizeInBytes);
        average_bitrate = averageBitrateUrl;
        this.quality = quality;
        this.codec = codec;
    }
}
