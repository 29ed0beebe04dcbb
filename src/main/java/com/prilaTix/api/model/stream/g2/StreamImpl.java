/*
 * Base description of a fetchable stream: its address, torrent address, media format and byte
 * size, plus a readable size text computed once from that count.
 */
package com.prilaTix.api.model.stream.g2;

import com.prilaTix.api.model.Utils;
import com.prilaTix.api.model.stream.g4.MediaFormatImpl;

public class StreamImpl {

    public final String url;
    public final String torrentUrl;
    public final MediaFormatImpl mediaFormat;
    public final long sizeInBytes;
    public final String sizeInText;

    public StreamImpl(String url, String torrent_url, MediaFormatImpl mediaFormat, long sizeInBytes) {
        this.url = url;
        this.torrentUrl = torrent_url;
        this.mediaFormat = mediaFormat;
        this.sizeInBytes = sizeInBytes;
        sizeInText = Utils.formatBytes(sizeInBytes);
    }

    /**
     * Reads the id directly from mediaFormat, so it throws NullPointerException when the stream
     * was built with a null format.
     */
    public int getFormatId() {
        return mediaFormat.id;
    }
}
