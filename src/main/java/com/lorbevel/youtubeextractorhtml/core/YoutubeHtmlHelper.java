/*
 * Static entry point that hides the YoutubeHtmlService singleton: every method obtains the
 * instance through getInstance() and passes its arguments straight through, returning the
 * service's object without inspecting or wrapping it. The facade names do not always match the
 * service methods they call, so what a method returns is decided by the service method named in
 * its body. Apart from the singleton lookup it keeps no state, and the calls can be made in any
 * order.
 */
package com.lorbevel.youtubeextractorhtml.core;

import com.lorbevel.youtubeextractorhtml.model.ChannelAbout;
import com.lorbevel.youtubeextractorhtml.model.ChannelDetail;
import com.lorbevel.youtubeextractorhtml.model.ChannelTube;
import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.PlaylistTube;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;

import java.util.ArrayList;

public class YoutubeHtmlHelper {
    public static ChannelAbout getChannelAbout(String channelId, String language){
        return YoutubeHtmlService.getInstance().getChannelAbout(channelId, language);
    }

    /**
     * The result comes from the service's getChannelChannels with the same id and language.
     */
    public static Result<ArrayList<ParentTube>> getChannelContents(String channelId, String language){
        return YoutubeHtmlService.getInstance().getChannelChannels(channelId, language);
    }

    public static ChannelDetail getChannelDetail(String channelId, String language){
        return YoutubeHtmlService.getInstance().getChannelDetail(channelId,language);
    }

    /**
     * The result comes from getChannelPlaylists.
     */
    public static Result<ArrayList<ParentTube>> getChannelSections(String channelId, String language){
        return YoutubeHtmlService.getInstance().getChannelPlaylists(channelId, language);
    }

    /**
     * Only the language is forwarded; the service's getGuideChannels supplies the list.
     */
    public static Result<ArrayList<ParentTube>> getRecommendations(String language){
        return YoutubeHtmlService.getInstance().getGuideChannels(language);
    }

    /**
     * Forwards playlistId and language to getForYouVideos.
     */
    public static Result<ArrayList<VideoTube>> getPlaylistVideos(String playlistId, String language){
        return YoutubeHtmlService.getInstance().getForYouVideos(playlistId, language);
    }

    public static Result<ArrayList<VideoTube>> getVideoSuggestions(String language){
        return YoutubeHtmlService.getInstance().getHistory(language);
    }

    public static Result<ArrayList<ParentTube>> getTrendingContents(String language){
        return YoutubeHtmlService.getInstance().getFeaturedShelves(language);
    }

    /**
     * No search term is taken; only the language reaches getSubscribedChannels.
     */
    public static Result<ArrayList<ChannelTube>> searchChannels(String language){
        return YoutubeHtmlService.getInstance().getSubscribedChannels(language);
    }

    public static Result<ArrayList<PlaylistTube>> searchPlaylists(String language){
        return YoutubeHtmlService.getInstance().getUserPlaylists(language);
    }

    /**
     * The only facade method that takes an authorization value; it goes to getPlaylist together
     * with the id and language.
     */
    public static PlaylistTube getPlaylistDetail(String playlistId, String language, String authorization){
        return YoutubeHtmlService.getInstance().getPlaylist(playlistId,language, authorization);
    }

    public static Result<ArrayList<VideoTube>> searchVideos(String language){
        return YoutubeHtmlService.getInstance().getSubscriptionVideos( language);
    }

    public static Result<ArrayList<VideoTube>> getTrendingVideos(String language){
        return YoutubeHtmlService.getInstance().getTrendingVideos( language);
    }

    public static Result<ArrayList<VideoTube>> getRelatedVideos(String language){
        return YoutubeHtmlService.getInstance().getWatchLaterVideos(language);
    }

}
