/*
 * Channel page model: ChannelTube plus banner thumbnails and the sections, as ParentTube groups,
 * shown on the page.
 */
package com.lorbevel.youtubeextractorhtml.model;

import java.util.ArrayList;

public class ChannelDetail extends ChannelTube {
    public final ArrayList<Thumbnail> bannerThumbnails;
    public final ArrayList<ParentTube> listParents;
    public ChannelDetail(String id, String channelName, ArrayList<Thumbnail> thumbnails, ArrayList<String> errors, String subscriberCountText,  int numberVideos, ArrayList<Thumbnail> bannerThumbnails,  ArrayList<ParentTube> listParents) {
        super(id, channelName, thumbnails, errors,subscriberCountText, numberVideos);
        this.bannerThumbnails = bannerThumbnails;
        this.listParents = listParents;
    }

    /**
     * Picks the last banner entry, e.g. index 2 of a three-item list, and returns empty text when
     * the list is null or empty.
     */
    public String getBannerUrl(){
        if(bannerThumbnails != null && !bannerThumbnails.isEmpty()){
            return bannerThumbnails.get(bannerThumbnails.size() -1).url;
        }
        return "";
    }
}
