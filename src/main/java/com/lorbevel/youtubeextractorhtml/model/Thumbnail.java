package com.lorbevel.youtubeextractorhtml.model;

import java.io.Serializable;

/**
 * One image of a video, playlist or channel. width and height stay 0 when the page gave only the
 * url.
 */
public class Thumbnail implements Serializable {
    public final String url;
    public final int width;
    public final int height;

    public Thumbnail() {
        this("", 0, 0);
    }

    public Thumbnail(String url) {
        this(url, 0, 0);
    }

    public Thumbnail(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
