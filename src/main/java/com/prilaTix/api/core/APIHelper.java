/*
 * Static entry point that passes setup and teardown to APIService and builds one AsyncTask per
 * request kind. Call init or checkInstance first: each task checks APIService.get().initLibSuccess
 * and, if it is false, reports a library failure through its callback. The factory methods only
 * construct tasks, so nothing runs until the caller executes the returned task. The paging methods
 * take the opaque nextPage object that an earlier onSuccess handed back, together with the same
 * url.
 */
package com.prilaTix.api.core;

import android.content.Context;

@SuppressWarnings("unused")
public class APIHelper {

    /**
     * The caller implements this and passes it unchanged to APIService.init or
     * APIService.checkInstance.
     */
    public interface APIServiceCallback {

        void notify(String message);

        void initClassloader(boolean isClassloaderReady);
    }

    public static void init(Context context, APIServiceCallback callback) {
        APIService.init(context, callback);
    }

    public static void checkInstance(Context context, APIServiceCallback callback) {
        APIService.checkInstance(context, callback);
    }

    /**
     * Goes through APIService.get(), so it acts on whatever instance that call returns.
     */
    public static void removeInstance() {
        APIService.get().removeInstance();
    }

    /**
     * The three search overloads differ only by callback type, so the callback passed decides
     * between video, playlist and channel search. Passing a bare null literal as the callback is
     * ambiguous and does not compile.
     */
    public static SearchVideoAsync search(String keyword, SearchVideoAsync.SearchVideoCallback callback) {
        return new SearchVideoAsync(keyword, callback);
    }

    /**
     * The searchMore overloads are chosen by callback type in the same way, and each expects the
     * nextPage object from the matching earlier search.
     */
    public static SearchMoreVideoAsync searchMore(String url, Object nextPage, SearchVideoAsync.SearchVideoCallback callback) {
        return new SearchMoreVideoAsync(url, nextPage, callback);
    }

    public static SearchPlaylistAsync search(String keyword, SearchPlaylistAsync.SearchPlaylistCallback callback) {
        return new SearchPlaylistAsync(keyword, callback);
    }

    public static SearchMorePlaylistAsync searchMore(String url, Object nextPage, SearchPlaylistAsync.SearchPlaylistCallback callback) {
        return new SearchMorePlaylistAsync(url, nextPage, callback);
    }

    public static SearchChannelAsync search(String keyword, SearchChannelAsync.SearchChannelCallback callback) {
        return new SearchChannelAsync(keyword, callback);
    }

    public static SearchMoreChannelAsync searchMore(String url, Object nextPage, SearchChannelAsync.SearchChannelCallback callback) {
        return new SearchMoreChannelAsync(url, nextPage, callback);
    }

    public static GetAudioLinkAsync getAudioLink(String url, GetAudioLinkAsync.GetAudioLinkCallback callback) {
        return new GetAudioLinkAsync(url, callback);
    }

    public static GetVideoLinkAsync getVideoLink(String url, GetVideoLinkAsync.GetVideoLinkCallback callback) {
        return new GetVideoLinkAsync(url, callback);
    }

    public static GetLinkAsync getLink(String url, GetLinkAsync.GetLinkCallback callback) {
        return new GetLinkAsync(url, callback);
    }

    public static GetPlaylistAsync getPlaylist(String url, GetPlaylistAsync.GetPlaylistCallback callback) {
        return new GetPlaylistAsync(url, callback);
    }

    public static GetPlaylistMoreAsync getPlaylistMore(String url, Object nextPage, GetPlaylistMoreAsync.GetPlaylistMoreCallback callback) {
        return new GetPlaylistMoreAsync(url, nextPage, callback);
    }

    public static GetChannelAsync getChannel(String url, GetChannelAsync.GetChannelCallback callback) {
        return new GetChannelAsync(url, callback);
    }

    public static GetChannelMoreAsync getChannelMore(String url, Object nextPage, GetChannelMoreAsync.GetChannelMoreCallback callback) {
        return new GetChannelMoreAsync(url, nextPage, callback);
    }
}
