package org.schabi.newpipe.extractor2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilaTix.api.model.channel.ChannelInfoImpl;
import com.prilaTix.api.model.channel.ChannelInfoItemImpl;
import com.prilaTix.api.model.channel.ListChannelInfoItemImpl;
import com.prilaTix.api.model.playlist.ListPlaylistInfoItemImpl;
import com.prilaTix.api.model.playlist.PlaylistInfoImpl;
import com.prilaTix.api.model.playlist.PlaylistInfoItemImpl;
import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.prilaTix.api.model.stream.g4.InfoType;
import com.prilaTix.api.model.stream.g4.MediaFormatImpl;
import com.prilaTix.api.model.stream.g4.PrivacyImpl;
import com.prilaTix.api.model.stream.g4.StreamTypeImpl;

import org.schabi.newpipe.extractor2.downloader.Request;
import org.schabi.newpipe.extractor2.downloader.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.extract.HttpRequestExecutor;

/**
 * Stand-in for the extractor library that the app loads at run time (hidden in the original, not
 * to be had). APIService finds this class by name and calls its seven static methods; each one
 * asks the video site's JSON interface (/youtubei/v1/...) through the app's bridge
 * app.extract.HttpRequestExecutor and answers in the form the *Async tasks parse: getLink the JSON
 * of a StreamInfoImpl, the others Object[]{JSON, next page} (next page null on the last page).
 * search kinds: 0 videos, 1 playlists, 2 channels.
 */
public class ExtractorHelper {

    private static final String API = "https://www.youtube.com/youtubei/v1/";
    private static final Gson gson = new Gson();
    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/shorts/|/embed/)([A-Za-z0-9_-]{11})");
    private static final Pattern PLAYLIST_ID = Pattern.compile("[?&]list=([A-Za-z0-9_-]+)");
    private static final Pattern CHANNEL_ID = Pattern.compile("/channel/([A-Za-z0-9_-]+)");

    private static final MediaFormatImpl MPEG_4 = new MediaFormatImpl(0x0, "MPEG-4", "mp4", "video/mp4");
    private static final MediaFormatImpl M4A = new MediaFormatImpl(0x100, "m4a", "m4a", "audio/mp4");
    private static final MediaFormatImpl WEBMA = new MediaFormatImpl(0x200, "WebM", "webm", "audio/webm");

    public static String getLink(String url) throws IOException {
        String videoId = find(VIDEO_ID, url, url.length() == 11 ? url : null);
        if (videoId == null) throw new IOException("Not a video link: " + url);
        JsonObject player = get(API + "player?videoId=" + encode(videoId));
        JsonObject d = player.getAsJsonObject("videoDetails");
        String channelUrl = "https://www.youtube.com/channel/" + d.get("channelId").getAsString();
        StreamInfoImpl info = new StreamInfoImpl(0, "https://www.youtube.com/watch?v=" + videoId, videoId,
                d.get("title").getAsString(), url, StreamTypeImpl.VIDEO_STREAM, lastThumbnail(d.getAsJsonObject("thumbnail")),
                d.get("publishDate").getAsString(), d.get("lengthSeconds").getAsLong(), 0,
                d.get("shortDescription").getAsString(), d.get("viewCount").getAsLong(), d.get("likeCount").getAsLong(), -1,
                d.get("author").getAsString(), channelUrl, d.get("authorThumbnail").getAsString(), "", "", "",
                "", "", 0, "", PrivacyImpl.PUBLIC, "", "", "", null);
        JsonObject streaming = player.getAsJsonObject("streamingData");
        List<VideoStreamImpl> videoStreams = new ArrayList<>();
        List<VideoStreamImpl> videoOnlyStreams = new ArrayList<>();
        List<AudioStreamImpl> audioStreams = new ArrayList<>();
        for (JsonElement e : streaming.getAsJsonArray("formats")) {
            JsonObject f = e.getAsJsonObject();
            videoStreams.add(new VideoStreamImpl(f.get("url").getAsString(), null, MPEG_4,
                    f.get("contentLength").getAsLong(), f.get("qualityLabel").getAsString(), false));
        }
        for (JsonElement e : streaming.getAsJsonArray("adaptiveFormats")) {
            JsonObject f = e.getAsJsonObject();
            String mime = f.get("mimeType").getAsString();
            if (mime.startsWith("audio/")) {
                AudioStreamImpl audio = new AudioStreamImpl(f.get("url").getAsString(), null,
                        mime.startsWith("audio/webm") ? WEBMA : M4A, f.get("contentLength").getAsLong(),
                        f.get("averageBitrate").getAsInt() / 1000, "AUDIO_QUALITY_MEDIUM", codec(mime));
                audio.itag = f.get("itag").getAsInt();
                audio.bitrate = f.get("averageBitrate").getAsInt();
                audioStreams.add(audio);
            } else {
                videoOnlyStreams.add(new VideoStreamImpl(f.get("url").getAsString(), null, MPEG_4,
                        f.get("contentLength").getAsLong(), f.get("qualityLabel").getAsString(), true));
            }
        }
        // A video-only stream is downloaded with an audio stream of the same container.
        for (VideoStreamImpl v : videoOnlyStreams) {
            for (AudioStreamImpl a : audioStreams) {
                if (a.mediaFormat == M4A) {
                    v.secondary = a;
                    break;
                }
            }
        }
        info.setVideoStreams(videoStreams);
        info.setVideoOnlyStreams(videoOnlyStreams);
        info.setAudioStreams(audioStreams);
        // The related list: the uploader's other videos, from the first two pages of the channel.
        JsonObject channel = get(API + "browse?browseId=" + encode(d.get("channelId").getAsString()));
        List<StreamInfoItemImpl> related = streams(channel).items;
        if (next(channel) != null) related.addAll(streams(get(API + "browse?continuation=" + encode(next(channel)))).items);
        related.removeIf(item -> item.url.equals(info.url));
        info.setRelatedItems(related);
        return gson.toJson(info);
    }

    public static Object[] search(String query, int kind) throws IOException {
        String type = kind == 1 ? "playlist" : kind == 2 ? "channel" : "video";
        return searchPage(get(API + "search?query=" + encode(query) + "&type=" + type), kind);
    }

    public static Object[] searchMore(String query, int kind, Object nextPage) throws IOException {
        return searchPage(get(API + "search?continuation=" + encode(String.valueOf(nextPage))), kind);
    }

    public static Object[] getPlaylist(String url) throws IOException {
        String id = find(PLAYLIST_ID, url, url);
        JsonObject page = get(API + "browse?browseId=" + encode("VL" + id));
        JsonObject h = page.getAsJsonObject("header");
        PlaylistInfoImpl info = new PlaylistInfoImpl(0, "https://www.youtube.com/playlist?list=" + id, id, url,
                h.get("title").getAsString(), h.get("thumbnail").getAsString(), "",
                "https://www.youtube.com/channel/" + h.get("channelId").getAsString(), h.get("channelName").getAsString(),
                h.get("channelAvatar").getAsString(), "", "", "", h.get("videoCount").getAsLong(), streams(page));
        return new Object[]{gson.toJson(info), next(page)};
    }

    public static Object[] getPlaylistMore(String url, Object nextPage) throws IOException {
        JsonObject page = get(API + "browse?continuation=" + encode(String.valueOf(nextPage)));
        return new Object[]{gson.toJson(streams(page)), next(page)};
    }

    public static Object[] getChannel(String url) throws IOException {
        String id = find(CHANNEL_ID, url, url);
        JsonObject page = get(API + "browse?browseId=" + encode(id));
        JsonObject h = page.getAsJsonObject("header");
        ChannelInfoImpl info = new ChannelInfoImpl(0, "https://www.youtube.com/channel/" + id, id, h.get("title").getAsString(),
                url, h.get("avatar").getAsString(), h.get("banner").getAsString(), h.get("description").getAsString(),
                h.get("subscriberCount").getAsLong(), streams(page));
        return new Object[]{gson.toJson(info), next(page)};
    }

    public static Object[] getChannelMore(String url, Object nextPage) throws IOException {
        JsonObject page = get(API + "browse?continuation=" + encode(String.valueOf(nextPage)));
        return new Object[]{gson.toJson(streams(page)), next(page)};
    }

    private static Object[] searchPage(JsonObject page, int kind) {
        Object list;
        if (kind == 1) {
            ListPlaylistInfoItemImpl playlists = new ListPlaylistInfoItemImpl();
            for (JsonElement e : page.getAsJsonArray("items")) {
                JsonObject o = e.getAsJsonObject();
                playlists.add(new PlaylistInfoItemImpl(InfoType.PLAYLIST, 0,
                        "https://www.youtube.com/playlist?list=" + o.get("playlistId").getAsString(), o.get("title").getAsString(),
                        o.get("thumbnail").getAsString(), o.get("channelName").getAsString(), o.get("videoCount").getAsLong()));
            }
            list = playlists;
        } else if (kind == 2) {
            ListChannelInfoItemImpl channels = new ListChannelInfoItemImpl();
            for (JsonElement e : page.getAsJsonArray("items")) {
                JsonObject o = e.getAsJsonObject();
                channels.add(new ChannelInfoItemImpl(InfoType.CHANNEL, 0,
                        "https://www.youtube.com/channel/" + o.get("channelId").getAsString(), o.get("title").getAsString(),
                        o.get("thumbnail").getAsString(), o.get("description").getAsString(), o.get("subscriberCount").getAsLong(),
                        o.get("videoCount").getAsLong(), false));
            }
            list = channels;
        } else {
            list = streams(page);
        }
        return new Object[]{gson.toJson(list), next(page)};
    }

    private static ListStreamInfoItemImpl streams(JsonObject page) {
        ListStreamInfoItemImpl list = new ListStreamInfoItemImpl();
        for (JsonElement e : page.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            list.add(new StreamInfoItemImpl(0, "https://www.youtube.com/watch?v=" + o.get("videoId").getAsString(),
                    o.get("title").getAsString(), o.get("thumbnail").getAsString(), StreamTypeImpl.VIDEO_STREAM,
                    o.get("channelName").getAsString(), o.get("publishedText").getAsString(), o.get("viewCount").getAsLong(),
                    o.get("lengthSeconds").getAsLong(), "https://www.youtube.com/channel/" + o.get("channelId").getAsString(), false));
        }
        return list;
    }

    private static String next(JsonObject page) {
        return page.has("continuation") ? page.get("continuation").getAsString() : null;
    }

    /** GET through the app's HTTP bridge; an answer other than 200 is an error. */
    private static JsonObject get(String url) throws IOException {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Accept-Language", Collections.singletonList("en"));
        String answer = HttpRequestExecutor.execute(gson.toJson(new Request("GET", url, headers, null)));
        if (answer == null) throw new IOException("No response from " + url);
        Response response = gson.fromJson(answer, Response.class);
        if (response.responseCode() != 200) {
            throw new IOException("HTTP " + response.responseCode() + " " + response.responseMessage() + ": " + url);
        }
        return JsonParser.parseString(response.responseBody()).getAsJsonObject();
    }

    private static String lastThumbnail(JsonObject thumbnail) {
        JsonArray list = thumbnail.getAsJsonArray("thumbnails");
        return list.size() == 0 ? "" : list.get(list.size() - 1).getAsJsonObject().get("url").getAsString();
    }

    private static String codec(String mime) {
        Matcher m = Pattern.compile("codecs=\"([^\"]+)\"").matcher(mime);
        return m.find() ? m.group(1) : "";
    }

    private static String find(Pattern pattern, String text, String fallback) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group(1) : fallback;
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
