package videosite;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static videosite.VideoSite.arr;
import static videosite.VideoSite.catalog;
import static videosite.VideoSite.obj;

/**
 * Test harness: the video site's JSON interface that the extractor stand-in
 * (org.schabi.newpipe.extractor2.ExtractorHelper) reads: /youtubei/v1/player?videoId=,
 * /youtubei/v1/search?query=&type=video|playlist|channel (or &continuation=), and
 * /youtubei/v1/browse?browseId=CHANNEL|VLPLAYLIST (or &continuation=). Pages hold PAGE_SIZE
 * videos, or 2 playlists or channels; a continuation token comes with every page that has a next one.
 */
final class Api {

    private static final int[] ITAGS = {18, 22, 140, 251, 133, 134, 135, 136, 137};

    private Api() {
    }

    /** {kind, mime type, label} of a stream's itag, or null for an unknown one. */
    static String[] format(int itag) {
        switch (itag) {
            case 18: return new String[]{"muxed", "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", "360p"};
            case 22: return new String[]{"muxed", "video/mp4; codecs=\"avc1.64001F, mp4a.40.2\"", "720p"};
            case 140: return new String[]{"audio", "audio/mp4; codecs=\"mp4a.40.2\"", "128"};
            case 251: return new String[]{"audio", "audio/webm; codecs=\"opus\"", "160"};
            case 133: return new String[]{"video", "video/mp4; codecs=\"avc1.4d4015\"", "240p"};
            case 134: return new String[]{"video", "video/mp4; codecs=\"avc1.4d401e\"", "360p"};
            case 135: return new String[]{"video", "video/mp4; codecs=\"avc1.4d401f\"", "480p"};
            case 136: return new String[]{"video", "video/mp4; codecs=\"avc1.4d401f\"", "720p"};
            case 137: return new String[]{"video", "video/mp4; codecs=\"avc1.640028\"", "1080p"};
            default: return null;
        }
    }

    static void answer(VideoSite.Req req) throws IOException {
        String what = req.path.substring("/youtubei/v1/".length());
        switch (what) {
            case "player":
                player(req);
                return;
            case "search":
                search(req);
                return;
            case "browse":
                browse(req);
                return;
            default:
                error(req, 404, "unknown endpoint " + what);
        }
    }

    private static void error(VideoSite.Req req, int code, String message) throws IOException {
        VideoSite.sendJson(req.exchange, code, obj("error", obj("code", code, "message", message)));
    }

    private static void player(VideoSite.Req req) throws IOException {
        Catalog.Video v = catalog.videos.get(req.query.getOrDefault("videoId", ""));
        if (v == null) {
            error(req, 404, "Video unavailable");
            return;
        }
        Catalog.Channel c = catalog.channels.get(v.channel);
        JsonArray formats = new JsonArray(), adaptive = new JsonArray();
        for (int itag : ITAGS) {
            String[] f = format(itag);
            JsonObject o = obj("itag", itag, "url", "https://www.youtube.com/videoplayback?id=" + v.id + "&itag=" + itag,
                    "mimeType", f[1], "contentLength", String.valueOf(VideoSite.mediaLength()));
            if (f[0].equals("audio")) o.addProperty("averageBitrate", Integer.parseInt(f[2]) * 1000);
            else o.addProperty("qualityLabel", f[2]);
            (f[0].equals("muxed") ? formats : adaptive).add(o);
        }
        JsonObject details = obj("videoId", v.id, "title", v.title, "lengthSeconds", String.valueOf(v.seconds),
                "viewCount", String.valueOf(v.views), "likeCount", String.valueOf(v.likes), "author", c.name,
                "channelId", c.id, "authorThumbnail", VideoSite.avatarUrl(c.id),
                "shortDescription", v.title + " by " + c.name + ". " + c.description, "publishDate", v.date,
                "thumbnail", obj("thumbnails", arr(obj("url", VideoSite.thumbUrl(v.id), "width", 480, "height", 360))));
        VideoSite.sendJson(req.exchange, 200, obj("videoDetails", details,
                "streamingData", obj("formats", formats, "adaptiveFormats", adaptive)));
    }

    private static void search(VideoSite.Req req) throws IOException {
        String query, type;
        int offset;
        if (req.query.containsKey("continuation")) {
            String[] c = VideoSite.readContinuation(req.query.get("continuation"));
            type = c[0];
            offset = Integer.parseInt(c[1]);
            query = c[2];
        } else {
            query = req.query.getOrDefault("query", "");
            type = req.query.getOrDefault("type", "video");
            offset = 0;
        }
        List<JsonObject> found = new ArrayList<>();
        if (type.equals("playlist")) {
            for (Catalog.Playlist p : catalog.playlists.values()) {
                if (Catalog.matches(query, p.title, catalog.channels.get(p.channel).name)) found.add(playlistItem(p));
            }
        } else if (type.equals("channel")) {
            for (Catalog.Channel c : catalog.channels.values()) {
                if (Catalog.matches(query, c.name, c.description)) found.add(channelItem(c));
            }
        } else {
            for (Catalog.Video v : catalog.videos.values()) {
                if (Catalog.matches(query, v.title, catalog.channels.get(v.channel).name)) found.add(videoItem(v));
            }
        }
        VideoSite.sendJson(req.exchange, 200, page(found, offset, type, query, type.equals("video") ? VideoSite.PAGE_SIZE : 2));
    }

    private static void browse(VideoSite.Req req) throws IOException {
        String browseId;
        int offset;
        if (req.query.containsKey("continuation")) {
            String[] c = VideoSite.readContinuation(req.query.get("continuation"));
            offset = Integer.parseInt(c[1]);
            browseId = c[2];
        } else {
            browseId = req.query.getOrDefault("browseId", "");
            offset = 0;
        }
        List<JsonObject> items = new ArrayList<>();
        JsonObject header;
        if (browseId.startsWith("VL") && catalog.playlists.containsKey(browseId.substring(2))) {
            Catalog.Playlist p = catalog.playlists.get(browseId.substring(2));
            Catalog.Channel c = catalog.channels.get(p.channel);
            for (Catalog.Video v : catalog.videos(p.videos)) items.add(videoItem(v));
            header = obj("type", "playlist", "playlistId", p.id, "title", p.title, "channelId", c.id, "channelName", c.name,
                    "channelAvatar", VideoSite.avatarUrl(c.id), "videoCount", p.videos.size(),
                    "thumbnail", VideoSite.thumbUrl(p.videos.get(0)));
        } else if (catalog.channels.containsKey(browseId)) {
            Catalog.Channel c = catalog.channels.get(browseId);
            for (Catalog.Video v : catalog.videosOf(c.id)) items.add(videoItem(v));
            header = obj("type", "channel", "channelId", c.id, "title", c.name, "avatar", VideoSite.avatarUrl(c.id),
                    "banner", VideoSite.bannerUrl(c.id), "description", c.description, "subscriberCount", c.subscribers);
        } else {
            error(req, 404, "This page isn't available");
            return;
        }
        JsonObject page = page(items, offset, "browse", browseId, VideoSite.PAGE_SIZE);
        page.add("header", header);
        VideoSite.sendJson(req.exchange, 200, page);
    }

    private static JsonObject page(List<JsonObject> all, int offset, String kind, String key, int size) {
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + size); i++) items.add(all.get(i));
        JsonObject page = obj("items", items);
        if (offset + size < all.size()) {
            page.addProperty("continuation", VideoSite.continuation(kind, key, offset + size));
        }
        return page;
    }

    static JsonObject videoItem(Catalog.Video v) {
        Catalog.Channel c = catalog.channels.get(v.channel);
        return obj("type", "video", "videoId", v.id, "title", v.title, "lengthSeconds", v.seconds, "viewCount", v.views,
                "publishedText", v.published, "channelId", c.id, "channelName", c.name, "thumbnail", VideoSite.thumbUrl(v.id));
    }

    static JsonObject playlistItem(Catalog.Playlist p) {
        return obj("type", "playlist", "playlistId", p.id, "title", p.title, "channelName", catalog.channels.get(p.channel).name,
                "videoCount", p.videos.size(), "thumbnail", VideoSite.thumbUrl(p.videos.get(0)));
    }

    static JsonObject channelItem(Catalog.Channel c) {
        return obj("type", "channel", "channelId", c.id, "title", c.name, "subscriberCount", c.subscribers,
                "videoCount", catalog.videosOf(c.id).size(), "description", c.description, "thumbnail", VideoSite.avatarUrl(c.id));
    }
}
