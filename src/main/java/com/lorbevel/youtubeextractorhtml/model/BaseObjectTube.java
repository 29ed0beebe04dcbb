package com.lorbevel.youtubeextractorhtml.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields shared by videos, playlists and channels read from the site's pages. Serializable, since
 * queued videos are written to disk with the rest of their object.
 */
public class BaseObjectTube implements Serializable {
    public final String id;
    public final String name;
    public final ArrayList<Thumbnail> thumbnails;
    public final ArrayList<String> errors;

    public BaseObjectTube(String id, String name, ArrayList<Thumbnail> thumbnails, ArrayList<String> errors) {
        this.id = id;
        this.name = name;
        this.thumbnails = thumbnails;
        this.errors = errors;
    }

    /**
     * The page lists images from small to large, so the last entry is the largest. Returns ""
     * when there is none.
     */
    public String getThumbnailUrl() {
        if (thumbnails != null && !thumbnails.isEmpty()) {
            return thumbnails.get(thumbnails.size() - 1).url;
        }
        return "";
    }

    /**
     * A channel's thumbnails are its avatar.
     */
    public String getAvatarUrl() {
        return getThumbnailUrl();
    }

    public String getThumbnail() {
        return getThumbnailUrl();
    }
}
