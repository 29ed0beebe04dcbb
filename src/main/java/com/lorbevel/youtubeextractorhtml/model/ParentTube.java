/*
 * Titled group of items whose TYPE is fixed once in the constructor from the class of the first
 * item.
 */
package com.lorbevel.youtubeextractorhtml.model;

import java.util.ArrayList;

public class ParentTube {
    public final String title;
    public final ArrayList<Object> items;
    public final TYPE type;

    /**
     * items must be non-null. A list holding a VideoTube and then a ChannelTube is tagged
     * VIDEO_TUBE because only element 0 is checked, and an empty list gives OTHER.
     */
    public ParentTube(String title, ArrayList<Object> items) {
        this.title = title;
        this.items = items;
        if(!items.isEmpty()) {
            Object first = this.items.get(0);
            if (first instanceof VideoTube) {
                type =TYPE.VIDEO_TUBE;
            } else if (first instanceof PlaylistTube) {
                type =TYPE.PLAYLIST_TUBE;
            } else if (first instanceof ChannelTube) {
                type = TYPE.CHANNEL_TUBE;
            } else {
                type = TYPE.OTHER;
            }
        }else {
            type = TYPE.OTHER;
        }
    }

    public enum TYPE{
        VIDEO_TUBE, PLAYLIST_TUBE, CHANNEL_TUBE, GAMECARD_TUBE ,OTHER
    }
}
