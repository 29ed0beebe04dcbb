/*
 * Turns YouTube renderer JSON into the model types. The public parseChannel, parsePlaylist and
 * parseVideo look for the first known renderer key in a fixed order and hand its object to a
 * private parser. Those parsers read each field through chains of fallback paths, substituting ""
 * or 0 and appending a label to a per-object errors list rather than failing, and that list is
 * stored in the returned model. parseThumbnail and parseThumbnails are shared by all of them.
 * fetchVideoTube works differently: it reads fields strictly and makes a blocking HTTP request
 * with Jsoup to the watch page for the thumbnail. The class keeps no mutable state, so one
 * instance can be reused.
 */
package com.lorbevel.youtubeextractorhtml.util;

import com.lorbevel.youtubeextractorhtml.model.ChannelTube;
import com.lorbevel.youtubeextractorhtml.model.PlaylistTube;
import com.lorbevel.youtubeextractorhtml.model.Thumbnail;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class JSONObjectUtil {
    final String tag = "DEBUG22jou";
    /**
     * Each field is read in its own try block, so a missing key only blanks that field and records
     * a label; none of the field reads escapes this method.
     */
    private ChannelTube parseChannelTube(JSONObject channelJObject) {
        String subCount = "";
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        ArrayList<String> errors = new ArrayList<>();
        String channelId;
        try {
            channelId = channelJObject.getString("channelId");
        }catch (Exception e){
            channelId = "";
            errors.add("getChannelTubeFromJSONObject_get channelId");
        }
        String channelName;
        try {
            channelName = channelJObject.getJSONObject("title").getString("simpleText");
        }catch (Exception e){
            channelName = "";
            errors.add("getChannelTubeFromJSONObject_get channelName");
        }

        // Thumbnails come from "thumbnail" or else "avatar"; an error is recorded only when both
        // are absent, and the list then stays empty.
        try {
            thumbnails.addAll(parseThumbnails(channelJObject
                    .getJSONObject("thumbnail")
                    .getJSONArray("thumbnails")));
        }catch (Exception e){
            try {

                thumbnails.addAll(parseThumbnails(channelJObject
                        .getJSONObject("avatar")
                        .getJSONArray("thumbnails")));
            }catch (Exception e1){

                errors.add("getChannelTubeFromJSONObject_get thumbnails");
            }

        }

        // Subscriber text falls back to "subtitle"; subCount keeps its initial "" if neither
        // exists.
        try {
            subCount = channelJObject.getJSONObject("subscriberCountText").getString("simpleText");
        }catch (Exception e){
            try {
                subCount = channelJObject.getJSONObject("subtitle").getString("simpleText");
            }catch (Exception e1) {
                errors.add("getChannelTubeFromJSONObject_get subscriberCountText");
            }
        }
        int videoCount;
        try {
            // getInt accepts a number or a purely numeric string such as "42"; text like "42
            // videos" throws, giving 0 plus an error.
            videoCount = channelJObject.getJSONObject("videoCountText").getJSONArray("runs").getJSONObject(0).getInt("text");
        }catch (Exception e){
            videoCount = 0;
            errors.add("getChannelTubeFromJSONObject_get numberVideos");
        }
        return new ChannelTube(channelId, channelName, thumbnails, errors,subCount ,videoCount);
    }

    /**
     * Builds a PlaylistTube from whichever of several renderer shapes is given, trying alternate
     * key paths per field. Only the first title run is used, and every unresolved field becomes ""
     * or 0 with an error label.
     */
    private PlaylistTube parsePlaylistTube(JSONObject playlistRenderer) {
        ArrayList<String> errors = new ArrayList<>();
        String playlistId;
        // The playlist id falls back to the watch endpoint of the navigation link.
        try {
            playlistId = playlistRenderer.getString("playlistId");
        } catch (Exception e) {
            try {
                playlistId = playlistRenderer.getJSONObject("navigationEndpoint").getJSONObject("watchEndpoint").getString("playlistId");
            } catch (Exception e1) {
                playlistId = "";
                errors.add("getPlaylistTubeFromJSON_get playlistId");
            }
        }

        String playlistName;
        try {
            playlistName = playlistRenderer.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
        } catch (Exception e) {
            try {
                playlistName = playlistRenderer.getJSONObject("title").getString("simpleText");
            } catch (Exception e1) {
                playlistName = "";
                errors.add("getPlaylistTubeFromJSON_get playlistName");
            }
        }

        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        // Four thumbnail locations are tried in order. thumbnails is replaced, not appended to,
        // and remains the empty list from above when all four fail. A path that exists but holds
        // only malformed entries yields an empty list with no error, since parseThumbnails drops
        // bad entries.
        try {
            thumbnails = parseThumbnails(playlistRenderer.getJSONObject("thumbnailRenderer")
                    .getJSONObject("playlistVideoThumbnailRenderer")
                    .getJSONObject("thumbnail")
                    .getJSONArray("thumbnails"));
        } catch (Exception e) {
            try {
                thumbnails = parseThumbnails(playlistRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails"));
            } catch (Exception ignored) {
                try {
                    thumbnails = parseThumbnails(playlistRenderer.getJSONArray("thumbnails").getJSONObject(0).getJSONArray("thumbnails"));
                } catch (Exception e1) {
                    try {
                        thumbnails = parseThumbnails(playlistRenderer.getJSONObject("thumbnailRenderer")
                                .getJSONObject("showCustomThumbnailRenderer")
                                .getJSONObject("thumbnail")
                                .getJSONArray("thumbnails"));
                    } catch (Exception ignored1) {

                        errors.add("getPlaylistTubeFromJSON_get thumbnails");
                    }
                }
            }
        }

        String uploaderName;
        try {
            uploaderName = playlistRenderer.getJSONObject("longBylineText").getJSONArray("runs").getJSONObject(0).getString("text");
        } catch (Exception e) {
            uploaderName = "";
            errors.add("getPlaylistTubeFromJSON_get uploaderName");
        }

        String viewCountText;
        try {
            // The stats array is read by position: index 1 for view text, index 2 for publish
            // time, and index 0 later for the video count.
            viewCountText = playlistRenderer.getJSONArray("stats").getJSONObject(1).getString("simpleText");
        } catch (Exception e) {
            viewCountText = "";

            errors.add("getPlaylistTubeFromJSON_get viewCountText");
        }
        String publishTime;
        try {
            StringBuilder sb = new StringBuilder();
            JSONArray runs = playlistRenderer.getJSONArray("stats").getJSONObject(2).getJSONArray("runs");
            // Concatenates every run with no separator, e.g. runs "Updated " and "today" give
            // "Updated today".
            for (int i = 0; i < runs.length(); i++) {
                sb.append(runs.getJSONObject(i).getString("text"));
            }
            publishTime = sb.toString();
        } catch (Exception e) {
            publishTime = "";
            errors.add("getPlaylistTubeFromJSON_get publishTime");
        }
        int playlistSize;
        // Each source is parsed with Integer.parseInt, so text with separators or words fails and
        // moves on to the next source; only after all four fail is the size 0.
        try {
            playlistSize = Integer.parseInt(playlistRenderer.getJSONObject("videoCountShortText").getString("simpleText"));
        }catch (Exception e){
            try {
                playlistSize = Integer.parseInt(playlistRenderer.getString("videoCount"));
            }catch (Exception e1){
                try {
                    playlistSize = Integer.parseInt(playlistRenderer.getJSONArray("thumbnailOverlays").getJSONObject(0).getJSONObject("thumbnailOverlayBottomPanelRenderer").getJSONObject("text").getJSONArray("runs").getJSONObject(0).getString("text"));
                }catch (Exception e2){
                    try {
                        JSONArray runs = playlistRenderer.getJSONArray("stats").getJSONObject(0).getJSONArray("runs");
                        // With two runs the first is taken as the bare number ("12", " videos"
                        // gives 12); otherwise the first run's text is cut at the first space ("12
                        // videos" gives 12). Text without a space makes indexOf return -1,
                        // substring throws, and the size ends as 0 with an error.
                        if (runs.length() == 2)
                            playlistSize = Integer.parseInt(runs.getJSONObject(0).getString("text"));
                        else {
                            String text = runs.getJSONObject(0).getString("text");
                            playlistSize = Integer.parseInt(text.substring(0, text.indexOf(" ")));
                        }
                    } catch (Exception e3) {
                        playlistSize = 0;
                        errors.add("getPlaylistTubeFromJSON_get numberVideos");
                    }
                }
            }
        }
        return new PlaylistTube(playlistId, playlistName, thumbnails, errors, uploaderName, viewCountText, publishTime, playlistSize);
    }

    /**
     * Collects field errors like the other parsers, but throws when the item is detected as a live
     * stream, with the videoId as the exception message so callers can identify and skip it.
     */
    private VideoTube parseVideoTube(JSONObject videoJObject) throws Exception {
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        ArrayList<String> errors = new ArrayList<>();
        String videoId;
        try {
            videoId = videoJObject.getString("videoId");
        } catch (Exception e) {
            // The id falls back to navigationEndpoint.watchEndpoint, as for playlists above.
            try {
                videoId = videoJObject
                        .getJSONObject("navigationEndpoint")
                        .getJSONObject("watchEndpoint")
                        .getString("videoId");
            } catch (Exception e1) {
                videoId = "";
                errors.add("getVideoTubeFromJSON_get id");
            }
        }

        // Only the first title run is kept, so a title split across runs is cut to its first
        // piece.
        String videoName;
        try {
            videoName = videoJObject.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
        } catch (Exception e) {
            try {
                videoName = videoJObject.getJSONObject("title").getString("simpleText");
            } catch (Exception e1) {
                videoName = "";
                errors.add("getVideoTubeFromJSON_get name");
            }
        }

        try {
            thumbnails.addAll(parseThumbnails(videoJObject
                    .getJSONObject("thumbnail")
                    .getJSONArray("thumbnails")));
        } catch (Exception e) {

            errors.add("getVideoTubeFromJSON_get thumbnails");
        }
        // publishedTime starts as "" so it has a value even when the key is missing; metadataText
        // below can still overwrite it.
        String publishedTime = "";
        try {
            publishedTime = videoJObject.getJSONObject("publishedTimeText").getString("simpleText");
        } catch (Exception e) {
            errors.add("getVideoTubeFromJSON_get publishedTimeText");
        }
        // "00:00" is both the default and the signal checked below for the live-stream test, so a
        // real duration of "00:00" also triggers that test.
        String durationText = "00:00";
        try {
            durationText = videoJObject.getJSONObject("lengthText").getString("simpleText");
        } catch (Exception e) {
            try {
                JSONArray thumbnailOverlays = videoJObject.getJSONArray("thumbnailOverlays");

                // Takes the first overlay carrying a time-status renderer and stops. The error is
                // added only on the last index without a match, so an empty overlay array records
                // none.
                for(int i=0; i< thumbnailOverlays.length(); i++){
                    try {
                        JSONObject jObject = thumbnailOverlays.getJSONObject(i);
                        try {
                            durationText = jObject.getJSONObject("thumbnailOverlayTimeStatusRenderer").getJSONObject("text").getString("simpleText");
                            break;
                        }catch (Exception ignored){

                        }
                    }catch (Exception ignored){

                    }
                    if (i == thumbnailOverlays.length() - 1)
                        errors.add("getVideoTubeFromJSON_get durationText");
                }
            } catch (Exception e1) {
                errors.add("getVideoTubeFromJSON_get durationText");
            }
        }

        // Only the first badge is examined; a style containing LIVE_NOW aborts the whole parse
        // instead of returning a partial VideoTube.
        if (durationText.equals("00:00")) {
            boolean livestream = false;
            try {
                String style = videoJObject
                        .getJSONArray("badges")
                        .getJSONObject(0)
                        .getJSONObject("metadataBadgeRenderer")
                        .getString("style");
                if (style.contains("LIVE_NOW")) {
                    livestream = true;
                }
            } catch (Exception ignored) {

            }

            if (livestream) {
                throw new Exception(videoId, new Exception("This is a livestream video"));
            }
        }
        String viewCountText;
        try {
            viewCountText = videoJObject.getJSONObject("viewCountText").getString("simpleText");
        } catch (Exception e) {
            viewCountText = "";
            errors.add("getVideoTubeFromJSON_get lengthViewCountText");
        }
        String shortViewCountText;
        try {
            shortViewCountText = videoJObject.getJSONObject("shortViewCountText").getString("simpleText");
        } catch (Exception e) {
            shortViewCountText = "";
            errors.add("getVideoTubeFromJSON_get shortViewCountText");
        }

        // The uploader name is tried under four byline keys in fixed order, first run only.
        String uploaderName;
        try {
            uploaderName = videoJObject.getJSONObject("shortBylineText").getJSONArray("runs").getJSONObject(0).getString("text");
        } catch (Exception e) {
            try {
                uploaderName = videoJObject.getJSONObject("longBylineText").getJSONArray("runs").getJSONObject(0).getString("text");
            } catch (Exception e1) {
                try {
                    uploaderName = videoJObject.getJSONObject("ownerText").getJSONArray("runs").getJSONObject(0).getString("text");
                } catch (Exception ignored) {
                    try {
                        uploaderName = videoJObject.getJSONObject("bylineText").getJSONArray("runs").getJSONObject(0).getString("text");
                    } catch (Exception e3) {
                        uploaderName = "";
                        errors.add("getVideoTubeFromJSON_get uploaderName");
                    }
                }
            }
        }

        // The same byline order is used for the channel URL, with the channel-thumbnail renderer
        // as the last source.
        String uploaderUrl;
        try {
            uploaderUrl = videoJObject
                    .getJSONObject("shortBylineText")
                    .getJSONArray("runs")
                    .getJSONObject(0)
                    .getJSONObject("navigationEndpoint")
                    .getJSONObject("commandMetadata")
                    .getJSONObject("webCommandMetadata")
                    .getString("url");
        } catch (Exception e) {
            try {
                uploaderUrl = videoJObject
                        .getJSONObject("longBylineText")
                        .getJSONArray("runs")
                        .getJSONObject(0)
                        .getJSONObject("navigationEndpoint")
                        .getJSONObject("commandMetadata")
                        .getJSONObject("webCommandMetadata")
                        .getString("url");
            } catch (Exception e1) {
                try {
                    uploaderUrl = videoJObject
                            .getJSONObject("ownerText")
                            .getJSONArray("runs")
                            .getJSONObject(0)
                            .getJSONObject("navigationEndpoint")
                            .getJSONObject("commandMetadata")
                            .getJSONObject("webCommandMetadata")
                            .getString("url");
                } catch (Exception ignored) {
                    try {
                        uploaderUrl = videoJObject
                                .getJSONObject("channelThumbnailSupportedRenderers")
                                .getJSONObject("channelThumbnailWithLinkRenderer")
                                .getJSONObject("navigationEndpoint")
                                .getJSONObject("commandMetadata")
                                .getJSONObject("webCommandMetadata")
                                .getString("url");
                    } catch (Exception e3) {
                        uploaderUrl = "";
                        errors.add("getVideoTubeFromJSON_get uploaderUrl");
                    }
                }
            }
        }

        // Keeps the Thumbnail from the no-argument constructor when neither source parses; only
        // the first entry of each array is used.
        Thumbnail uploaderThumbnail = new Thumbnail();
        try {
            uploaderThumbnail = parseThumbnail(videoJObject.getJSONObject("channelThumbnail").getJSONArray("thumbnails").getJSONObject(0));
        } catch (Exception e) {
            try {
                uploaderThumbnail = parseThumbnail(videoJObject.getJSONObject("channelThumbnailSupportedRenderers")

                        .getJSONObject("channelThumbnailWithLinkRenderer").getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0));
            } catch (Exception e1) {
                errors.add("getVideoTubeFromJSON_get uploaderThumbnail");
            }
        }

        String description;
        try {
            description = videoJObject.getJSONObject("description").getString("simpleText");
        } catch (Exception e) {
            description = "";
            errors.add("getVideoTubeFromJSON_get description");
        }

        // The same numeric-only getInt rule as in parseChannelTube applies, so counts written with
        // words fall through to 0.
        int numberVideos;
        try {
            numberVideos = videoJObject
                    .getJSONObject("videoCountText")
                    .getJSONArray("runs")
                    .getJSONObject(0)
                    .getInt("text");
        } catch (Exception e) {
            try {
                numberVideos = videoJObject
                        .getJSONObject("videoCountShortText")
                        .getInt("simpleText");
            } catch (Exception e1) {
                numberVideos = 0;
                errors.add("getVideoTubeFromJSON_get numberSongs");
            }
        }

        String numberVideosText;
        try {
            JSONArray runs = videoJObject
                    .getJSONObject("videoCountText")
                    .getJSONArray("runs");
            // Needs at least two runs and joins the first two with a space, e.g. "12" and "videos"
            // give "12 videos"; fewer runs leave it empty.
            numberVideosText = runs.getJSONObject(0).getString("text") + " " + runs.getJSONObject(1).getString("text");
        } catch (Exception e) {
            numberVideosText = "";
            errors.add("getVideoTubeFromJSON_get numberSongsText");
        }
        String playlistId;
        try {
            playlistId = videoJObject.getString("playlistId");
        } catch (Exception e) {
            playlistId = "";
            errors.add("getVideoTubeFromJSON_get playlistId");
        }
        // When metadataText exists, its parts replace the view and publish text read earlier. A
        // single part throws, but the catch directly below turns that into an error label, so
        // parsing continues.
        try {
            // Splits on the U+00B7 middle dot without trimming, so "1K views · 2 days ago" gives
            // "1K views " and " 2 days ago"; parts beyond the second are ignored.
            String[] splits = videoJObject.getJSONObject("metadataText").getString("simpleText").split("\\u00b7");
            if (splits.length == 1) {
                //livestream video
                throw new Exception("VideoTubeEntity is a livestream video");
            }
            viewCountText = splits[0];
            publishedTime = splits[1];
        }catch (Exception e){
            errors.add("getVideoTubeFromJSON_get livestream");
        }

        return new VideoTube(videoId, videoName, thumbnails, errors, publishedTime, durationText, viewCountText, shortViewCountText, uploaderName, uploaderUrl, uploaderThumbnail, description, numberVideos, numberVideosText, playlistId);
    }

    /**
     * Keys are checked in the listed order and the first present one wins; a wrapper with none of
     * them throws instead of returning a blank channel.
     */
    public ChannelTube parseChannel(JSONObject channelJObject) throws Exception {
        String[] channels = {"gridChannelRenderer", "topicChannelDetailsRenderer", "channelRenderer"};
        for (String channel : channels) {
            if (channelJObject.has(channel)) {
                return parseChannelTube(channelJObject.getJSONObject(channel));
            }
        }
        throw new Exception("type ChanelEntity not in list");
    }

    /**
     * Unlike parseVideo, every field read here is required and a missing one throws JSONException.
     * The method also performs a blocking fetch of the watch page through Jsoup, so it can throw
     * IOException as well.
     */
    public VideoTube fetchVideoTube(JSONObject videojObject) throws IOException, JSONException {
        String videoId = videojObject.getString("videoId");
        String videoUrl = "https://www.youtube.com/watch?v=" + videoId;
        final String title = videojObject.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");

        String thumbnail = "";
        // Scans every link element without breaking, so the last one with itemprop thumbnailUrl
        // wins, and thumbnail stays "" when none matches.
        Iterator<Element> iterator = Jsoup.connect(videoUrl).get().getElementsByTag("link").iterator();
        while (iterator.hasNext()){
            Element e1 = iterator.next();
            if (e1.attr("itemprop").equals("thumbnailUrl"))
                thumbnail = e1.attr("href");
        }
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        thumbnails.add(new Thumbnail(thumbnail));
        String viewCountText = videojObject.getJSONObject("viewCountText").getString("simpleText");
        // The publish time comes from the first run here, whereas parseVideoTube reads simpleText.
        String publishedTime = videojObject.getJSONObject("publishedTimeText").getJSONArray("runs").getJSONObject(0).getString("text");

        // Most fields are passed as null, so consumers of this VideoTube must tolerate null
        // duration, uploader and description values; it is then tagged with type 2.
        VideoTube videoTube = new VideoTube(videoId,title,thumbnails,new ArrayList<>(),publishedTime,null,viewCountText,null,null,null,null,null,0,null,null);
        videoTube.setType(2);
        return videoTube;
    }

    /**
     * The loop bound 4 matches the length of renderers, and the first key found decides the parser
     * input.
     */
    public PlaylistTube parsePlaylist(JSONObject jsonObject) throws Exception {
        String[] renderers = {"gridPlaylistRenderer", "gridShowRenderer", "playlistRenderer", "playlistSidebarPrimaryInfoRenderer"};
        for (int i = 0; i < 4; i++) {
            String key = renderers[i];
            if (jsonObject.has(key)) {
                return parsePlaylistTube(jsonObject.getJSONObject(key));
            }
        }
        throw new Exception("type PlaylistEntity not in list");
    }

    public Thumbnail parseThumbnail(JSONObject thumb) throws JSONException {
        String url = thumb.getString("url");
        if (!url.contains("http")) {
            url = "https:" + url;
        }
        int width = thumb.getInt("width");
        int height = thumb.getInt("height");
        return new Thumbnail(url, width, height);
    }

    /**
     * Entries that fail to parse are skipped silently, so the result keeps the input order, may be
     * shorter or empty, and is never null.
     */
    public ArrayList<Thumbnail> parseThumbnails(JSONArray thumbnails) {
        ArrayList<Thumbnail> thumbnailEntities = new ArrayList<>();
        for (int i = 0; i < thumbnails.length(); i++) {
            try {
                thumbnailEntities.add(parseThumbnail(thumbnails.getJSONObject(i)));
            } catch (Exception ignored) {
            }
        }
        return thumbnailEntities;
    }

    /**
     * Keys are matched in the listed order, so an object holding both playlistVideoRenderer and
     * videoRenderer is read from the former. gridPlaylistRenderer also appears in parsePlaylist's
     * list, so the same object can be read as a video here or as a playlist there, depending on
     * which parser the caller picks.
     */
    public VideoTube parseVideo(JSONObject videoJObject) throws Exception {
        String[] videos = {"playlistVideoRenderer", "gridVideoRenderer", "videoRenderer", "playlistPanelVideoRenderer", "videoCardRenderer", "compactStationRenderer", "gridPlaylistRenderer"};
        for (String video : videos) {
            if (videoJObject.has(video)) {
                return parseVideoTube(videoJObject.getJSONObject(video));
            }
        }
        throw new Exception("type VideoTubeEntity not in list");
    }
}
