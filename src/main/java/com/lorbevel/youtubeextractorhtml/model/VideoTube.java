package com.lorbevel.youtubeextractorhtml.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video as listed on the site's pages. The link is built from id. type tells which shelf item
 * it came from (0 station, 1 playlist, 2 video). quality is the download quality chosen for it
 * and starts at 360p.
 */
public class VideoTube extends BaseObjectTube {
    public final String url;
    public final String publishTime;
    public final String durationText;
    public final String viewCountText;
    public final String shortViewCountText;
    public final String uploaderName;
    public final String uploaderUrl;
    public final Thumbnail uploaderThumbnail;
    public final String description;
    public final int numberVideos;
    public final String numberSongsText;
    public final String playlistId;

    private int type;
    private Quality quality = new Quality(360);

    public VideoTube(String id, String name, ArrayList<Thumbnail> thumbnails, ArrayList<String> errors, String publishTime, String durationText, String viewCountText, String shortViewCountText, String uploaderName, String uploaderUrl, Thumbnail uploaderThumbnail, String description, int numberVideos, String numberSongsText, String playlistId) {
        super(id, name, thumbnails, errors);
        this.url = "https://www.youtube.com/watch?v=" + id;
        this.publishTime = publishTime;
        this.durationText = durationText;
        this.viewCountText = viewCountText;
        this.shortViewCountText = shortViewCountText;
        this.uploaderName = uploaderName;
        this.uploaderUrl = uploaderUrl;
        this.uploaderThumbnail = uploaderThumbnail;
        this.description = description;
        this.numberVideos = numberVideos;
        this.numberSongsText = numberSongsText;
        this.playlistId = playlistId;
    }

    public String getTitle() {
        return name;
    }

    /**
     * What the player shows while the video loads: its thumbnail.
     */
    public String getPlaybackInfo() {
        return getThumbnailUrl();
    }

    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(int value) {
        this.quality = new Quality(value);
    }

    public Quality getSelectedQuality() {
        return quality;
    }

    public void setSelectedQuality(int value) {
        setQuality(value);
    }

    /**
     * A download quality: an audio bitrate in kbit/s (128, 160) or a video height (240 ... 1080).
     * qualityCode numbers them in that order from 1, as the download screen switches on it.
     */
    public static class Quality implements Serializable {
        private static final int[] VALUES = {128, 160, 240, 360, 480, 720, 1080};

        public final int value;
        public final int qualityCode;
        public final boolean isAudio;
        public final String label;

        public Quality(int value) {
            this.value = value;
            int code = 0;
            for (int i = 0; i < VALUES.length; i++) {
                if (VALUES[i] == value) {
                    code = i + 1;
                }
            }
            this.qualityCode = code;
            this.isAudio = value == 128 || value == 160;
            this.label = isAudio ? value + "k" : value + "p";
        }
    }
}
