/*
 * Channel about-page model: adds description, join date, view-count text and a list of titled
 * links to the ChannelTube fields, all stored as passed in.
 */
package com.lorbevel.youtubeextractorhtml.model;

import java.util.ArrayList;

public class ChannelAbout extends ChannelTube {
    public final String description;
    public final String joinDate;
    public final String viewCountLengthText;
    public final ArrayList<LinkAssociate> links;
    public ChannelAbout(String id, String channelName, ArrayList<Thumbnail> thumbnails, ArrayList<String> errors, String subscriberCountText, String description, String joinDate, String viewCountLengthText, ArrayList<LinkAssociate> links) {
        // The constructor takes no video count, so numberVideos is always 0 for this type.
        super(id, channelName, thumbnails, errors,subscriberCountText, 0);
        this.description = description;
        this.joinDate = joinDate;
        this.viewCountLengthText = viewCountLengthText;
        this.links = links;
    }

    /**
     * One link on the channel, kept as a title and URL pair.
     */
    public static class LinkAssociate{
        public final String title;
        public final String url;

        public LinkAssociate(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
