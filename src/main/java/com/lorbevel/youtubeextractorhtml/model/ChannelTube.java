/*
 * Channel summary on BaseObjectTube: subscriber-count text, a video count, and a channel URL
 * formed at construction by appending the id to the fixed /channel/ path.
 */
package com.lorbevel.youtubeextractorhtml.model;

import java.util.ArrayList;

public class ChannelTube extends BaseObjectTube {
    public final String url;
    public final String subscriberCountText;
    public final int numberVideos;

    public ChannelTube(String id, String channelName, ArrayList<Thumbnail> thumbnails, ArrayList<String> errors, String subscriberCountText ,int numberVideos) {
        super(id, channelName, thumbnails, errors);
        this.url = "https://www.youtube.com/channel/" + id;
        this.subscriberCountText = subscriberCountText;
        this.numberVideos = numberVideos;
    }
}
