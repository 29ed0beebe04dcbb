/*
 * Callbacks from section lists: taps split into video or playlist opens, long presses, and title
 * clicks by url.
 */
package com.ixvebex.net.core.home.adapter;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;

public interface OnClickParentMusicHome {
    void onVideoClick(VideoTube streamInfoItem);
    void onVideoLongClick(VideoTube streamInfoItem);
    void onPlaylistClick(String url, String thumbnailUrl);
    void onChannelTitleClick(String url);
}
