/*
 * Playlist model: uploader, view-count text, publish time, video count and a playlist URL built
 * from the id. The video list is the only mutable part and is filled after construction.
 */
package com.lorbevel.youtubeextractorhtml.model;

import java.util.ArrayList;

public class PlaylistTube extends BaseObjectTube {
    public final String url;
    public final String uploaderName;
    public final String viewCountText;
    public final int numberVideos;
    public final String publishTime;
    /**
     * Stays null until setVideoTubes is called; the getter returns this same list reference.
     */
    private ArrayList<VideoTube> videoTubes;
    public PlaylistTube(String id, String name, ArrayList<Thumbnail> thumbnails, ArrayList<String> errors, String uploaderName, String viewCountText, String publishTime, int numberVideos) {
        super(id, name, thumbnails, errors);
        this.uploaderName = uploaderName;
        this.viewCountText = viewCountText;
        this.url = "https://www.youtube.com/playlist?list=" + id;
        this.publishTime = publishTime;
        this.numberVideos = numberVideos;
    }

    public ArrayList<VideoTube> getVideoTubes() {
        return videoTubes;
    }

    public void setVideoTubes(ArrayList<VideoTube> videoTubes) {
        this.videoTubes = videoTubes;
    }
}
