package videosite;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static videosite.VideoSite.arr;
import static videosite.VideoSite.catalog;
import static videosite.VideoSite.obj;

/**
 * Test harness: the video site's HTML pages, each with its data in a script
 * "var ytInitialData = {...};" in the shape that YoutubeHtmlService, JSONObjectUtil, Language and
 * the account screen read. Pages of the signed-in user (subscriptions, subscribed channels,
 * history, watch later, liked, library, account) answer with the user's data only to the session
 * cookie that /signin sets; to a visitor they answer with a sign-in prompt and no items.
 */
final class Pages {

    private Pages() {
    }

    static void answer(VideoSite.Req req) throws IOException {
        String path = req.path.endsWith("/") && req.path.length() > 1 ? req.path.substring(0, req.path.length() - 1) : req.path;
        String[] parts = path.split("/");
        if (path.equals("/") || path.isEmpty()) {
            page(req, 200, "Home", home(req));
        } else if (path.equals("/feed/trending")) {
            page(req, 200, "Trending", trending());
        } else if (path.equals("/feed/guide_builder")) {
            page(req, 200, "Browse channels", guide());
        } else if (path.equals("/feed/channels")) {
            page(req, 200, "Channels", req.signedIn() ? subscribedChannels() : signInPrompt());
        } else if (path.equals("/feed/subscriptions")) {
            page(req, 200, "Subscriptions", req.signedIn() ? subscriptions() : signInPrompt());
        } else if (path.equals("/feed/history")) {
            page(req, 200, "History", req.signedIn() ? history() : signInPrompt());
        } else if (path.equals("/feed/library")) {
            page(req, 200, "Library", req.signedIn() ? library() : signInPrompt());
        } else if (path.equals("/account")) {
            page(req, 200, "Account", req.signedIn() ? account() : signInPrompt());
        } else if (path.equals("/playlist")) {
            playlist(req, req.query.getOrDefault("list", ""));
        } else if (parts.length >= 3 && parts[1].equals("channel") && catalog.channels.containsKey(parts[2])) {
            Catalog.Channel c = catalog.channels.get(parts[2]);
            String tab = parts.length > 3 ? parts[3] : "";
            switch (tab) {
                case "":
                case "featured":
                    page(req, 200, c.name, channelHome(c));
                    break;
                case "about":
                    page(req, 200, c.name, channelAbout(c));
                    break;
                case "channels":
                    page(req, 200, c.name, channelChannels(c));
                    break;
                case "playlists":
                    page(req, 200, c.name, channelPlaylists(c));
                    break;
                default:
                    notFound(req);
            }
        } else if (path.equals("/watch") && catalog.videos.containsKey(req.query.getOrDefault("v", ""))) {
            watch(req, catalog.videos.get(req.query.get("v")));
        } else if (path.equals("/signin")) {
            signIn(req);
        } else {
            notFound(req);
        }
    }

    // ---------------------------------------------------------------- page frame

    private static void page(VideoSite.Req req, int code, String title, JsonObject data) throws IOException {
        String html = "<!DOCTYPE html><html lang=\"" + req.language() + "\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><div id=\"app\"></div>"
                + "<script nonce=\"vs1\">var ytInitialData = " + data + ";</script>"
                + "<script nonce=\"vs2\">window.ytcfg = {};</script></body></html>";
        VideoSite.send(req.exchange, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(VideoSite.Req req) throws IOException {
        String html = "<!DOCTYPE html><html lang=\"" + req.language() + "\"><head><title>404 Not Found</title></head>"
                + "<body><p>This page isn't available.</p></body></html>";
        VideoSite.send(req.exchange, 404, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject browse(JsonObject content) {
        return obj("contents", obj("twoColumnBrowseResultsRenderer", obj("tabs", arr(
                obj("tabRenderer", obj("title", "Home", "selected", true, "content", content))))));
    }

    /** A sectionListRenderer with one itemSectionRenderer per given list of contents. */
    private static JsonObject sections(JsonArray... itemSections) {
        JsonArray contents = new JsonArray();
        for (JsonArray items : itemSections) contents.add(obj("itemSectionRenderer", obj("contents", items)));
        return obj("sectionListRenderer", obj("contents", contents));
    }

    private static JsonObject shelf(String title, String listKind, JsonArray items) {
        return obj("shelfRenderer", obj("title", obj("runs", arr(obj("text", title))),
                "content", obj(listKind, obj("items", items))));
    }

    private static JsonObject signInPrompt() {
        JsonObject signIn = obj("commandMetadata", obj("webCommandMetadata", obj("url", "https://m.youtube.com/signin")));
        JsonObject promo = obj("title", obj("runs", arr(obj("text", "Sign in to see this page"))),
                "button", obj("buttonRenderer", obj("navigationEndpoint", signIn)));
        return browse(sections(arr(obj("backgroundPromoRenderer", promo))));
    }

    // ---------------------------------------------------------------- renderers

    private static JsonObject channelLink(Catalog.Channel c) {
        return obj("commandMetadata", obj("webCommandMetadata", obj("url", "/channel/" + c.id)));
    }

    private static JsonArray videoThumbs(String id) {
        return arr(obj("url", "https://i.ytimg.com/vi/" + id + "/mqdefault.jpg", "width", 320, "height", 180),
                obj("url", "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg", "width", 480, "height", 360));
    }

    private static JsonArray avatar(Catalog.Channel c) {
        return arr(obj("url", VideoSite.avatarUrl(c.id), "width", 88, "height", 88));
    }

    static JsonObject video(String renderer, Catalog.Video v) {
        Catalog.Channel c = catalog.channels.get(v.channel);
        JsonObject byline = obj("runs", arr(obj("text", c.name, "navigationEndpoint", channelLink(c))));
        return obj(renderer, obj("videoId", v.id,
                "title", obj("runs", arr(obj("text", v.title))),
                "thumbnail", obj("thumbnails", videoThumbs(v.id)),
                "publishedTimeText", obj("simpleText", v.published),
                "lengthText", obj("simpleText", VideoSite.duration(v.seconds)),
                "viewCountText", obj("simpleText", VideoSite.count(v.views) + " views"),
                "shortViewCountText", obj("simpleText", VideoSite.shortCount(v.views) + " views"),
                "shortBylineText", byline,
                "description", obj("simpleText", v.title + " by " + c.name),
                "channelThumbnailSupportedRenderers", obj("channelThumbnailWithLinkRenderer", obj(
                        "thumbnail", obj("thumbnails", arr(obj("url", VideoSite.avatarUrl(c.id), "width", 68, "height", 68))),
                        "navigationEndpoint", channelLink(c))),
                "navigationEndpoint", obj("watchEndpoint", obj("videoId", v.id))));
    }

    static JsonObject playlist(String renderer, Catalog.Playlist p) {
        Catalog.Channel c = catalog.channels.get(p.channel);
        String count = String.valueOf(p.videos.size());
        return obj(renderer, obj("playlistId", p.id,
                "title", obj("runs", arr(obj("text", p.title))),
                "thumbnail", obj("thumbnails", videoThumbs(p.videos.get(0))),
                "thumbnailRenderer", obj("playlistVideoThumbnailRenderer", obj("thumbnail", obj("thumbnails", videoThumbs(p.videos.get(0))))),
                "longBylineText", obj("runs", arr(obj("text", c.name, "navigationEndpoint", channelLink(c)))),
                "shortBylineText", obj("runs", arr(obj("text", c.name, "navigationEndpoint", channelLink(c)))),
                "videoCountShortText", obj("simpleText", count),
                "videoCountText", obj("runs", arr(obj("text", count), obj("text", "videos"))),
                "stats", arr(obj("runs", arr(obj("text", count), obj("text", " videos"))),
                        obj("simpleText", VideoSite.count(p.views) + " views"),
                        obj("runs", arr(obj("text", "Updated "), obj("text", p.updated)))),
                "navigationEndpoint", obj("watchEndpoint", obj("videoId", p.videos.get(0), "playlistId", p.id))));
    }

    static JsonObject channel(String renderer, Catalog.Channel c) {
        return obj(renderer, obj("channelId", c.id,
                "title", obj("simpleText", c.name),
                "thumbnail", obj("thumbnails", avatar(c)),
                "subscriberCountText", obj("simpleText", VideoSite.shortCount(c.subscribers) + " subscribers"),
                "videoCountText", obj("runs", arr(obj("text", String.valueOf(catalog.videosOf(c.id).size())), obj("text", " videos"))),
                "navigationEndpoint", channelLink(c)));
    }

    private static List<Catalog.Video> byViews() {
        List<Catalog.Video> list = new ArrayList<>(catalog.videos.values());
        list.sort(Comparator.comparingLong((Catalog.Video v) -> v.views).reversed());
        return list;
    }

    private static List<Catalog.Video> subscribedVideos() {
        List<Catalog.Video> list = new ArrayList<>();
        for (Catalog.Video v : catalog.videos.values()) {
            if (catalog.subscriptions.contains(v.channel)) list.add(v);
        }
        list.sort(Comparator.comparing((Catalog.Video v) -> v.date).reversed());
        return list;
    }

    // ---------------------------------------------------------------- pages

    /** Home: the most viewed videos; signed in, the subscribed channels' newest come first. */
    private static JsonObject home(VideoSite.Req req) {
        List<Catalog.Video> list = new ArrayList<>();
        if (req.signedIn()) list.addAll(subscribedVideos());
        for (Catalog.Video v : byViews()) {
            if (!list.contains(v)) list.add(v);
        }
        JsonArray contents = new JsonArray();
        for (Catalog.Video v : list) contents.add(obj("richItemRenderer", obj("content", video("videoRenderer", v))));
        return obj("contents", obj("twoColumnBrowseResultsRenderer", obj("tabs", arr(
                obj("tabRenderer", obj("title", "Home", "content", obj("richGridRenderer", obj("contents", contents))))))));
    }

    private static JsonObject trending() {
        JsonArray items = new JsonArray();
        for (Catalog.Video v : byViews()) items.add(video("videoRenderer", v));
        return browse(sections(arr(shelf("Trending", "expandedShelfContentsRenderer", items))));
    }

    private static JsonObject guide() {
        List<Catalog.Channel> list = new ArrayList<>(catalog.channels.values());
        list.sort(Comparator.comparingLong((Catalog.Channel c) -> c.subscribers).reversed());
        JsonArray items = new JsonArray();
        for (Catalog.Channel c : list) items.add(channel("gridChannelRenderer", c));
        return browse(sections(arr(shelf("Popular channels", "horizontalListRenderer", items))));
    }

    private static JsonObject c4Header(Catalog.Channel c) {
        return obj("c4TabbedHeaderRenderer", obj("channelId", c.id, "title", c.name,
                "avatar", obj("thumbnails", avatar(c)),
                "banner", obj("thumbnails", arr(obj("url", VideoSite.bannerUrl(c.id), "width", 1060, "height", 175))),
                "subscriberCountText", obj("simpleText", VideoSite.shortCount(c.subscribers) + " subscribers")));
    }

    /** A channel's home: a shelf of its uploads and, when it has any, one of its playlists. */
    private static JsonObject channelHome(Catalog.Channel c) {
        JsonArray videos = new JsonArray();
        for (Catalog.Video v : catalog.videosOf(c.id)) videos.add(video("gridVideoRenderer", v));
        JsonArray playlists = new JsonArray();
        for (Catalog.Playlist p : catalog.playlistsOf(c.id)) playlists.add(playlist("gridPlaylistRenderer", p));
        JsonObject content = playlists.size() == 0
                ? sections(arr(shelf("Uploads", "horizontalListRenderer", videos)))
                : sections(arr(shelf("Uploads", "horizontalListRenderer", videos)),
                arr(shelf("Created playlists", "horizontalListRenderer", playlists)));
        JsonObject data = browse(content);
        data.add("header", c4Header(c));
        return data;
    }

    private static JsonObject channelAbout(Catalog.Channel c) {
        long views = 0;
        for (Catalog.Video v : catalog.videosOf(c.id)) views += v.views;
        JsonObject about = obj("channelAboutFullMetadataRenderer", obj(
                "description", obj("simpleText", c.description),
                "primaryLinks", arr(obj("title", obj("simpleText", c.name),
                        "navigationEndpoint", obj("commandMetadata", obj("webCommandMetadata", obj("url", c.link))))),
                "joinedDateText", obj("runs", arr(obj("text", "Joined "), obj("text", c.joined))),
                "viewCountText", obj("simpleText", VideoSite.count(views) + " views")));
        JsonObject data = browse(sections(arr(about)));
        data.add("header", c4Header(c));
        return data;
    }

    private static JsonObject subMenuSections(String title, JsonArray gridItems) {
        JsonObject list = sections(arr(obj("gridRenderer", obj("items", gridItems))));
        list.getAsJsonObject("sectionListRenderer").add("subMenu", obj("channelSubMenuRenderer",
                obj("contentTypeSubMenuItems", arr(obj("title", title)))));
        return list;
    }

    /** The other channels of the catalog, as the channel's related channels. */
    private static JsonObject channelChannels(Catalog.Channel c) {
        JsonArray items = new JsonArray();
        for (Catalog.Channel other : catalog.channels.values()) {
            if (!other.id.equals(c.id)) items.add(channel("gridChannelRenderer", other));
        }
        JsonObject data = browse(subMenuSections("Related channels", items));
        data.add("header", c4Header(c));
        return data;
    }

    private static JsonObject channelPlaylists(Catalog.Channel c) {
        JsonArray items = new JsonArray();
        for (Catalog.Playlist p : catalog.playlistsOf(c.id)) items.add(playlist("gridPlaylistRenderer", p));
        JsonObject data = browse(subMenuSections("Created playlists", items));
        data.add("header", c4Header(c));
        return data;
    }

    private static JsonObject subscribedChannels() {
        JsonArray items = new JsonArray();
        for (String id : catalog.subscriptions) items.add(channel("channelRenderer", catalog.channels.get(id)));
        return browse(sections(arr(shelf("Channels", "expandedShelfContentsRenderer", items))));
    }

    private static JsonObject subscriptions() {
        JsonArray items = new JsonArray();
        for (Catalog.Video v : subscribedVideos()) items.add(video("gridVideoRenderer", v));
        return browse(sections(arr(shelf("Latest", "gridRenderer", items))));
    }

    private static JsonObject history() {
        JsonArray items = new JsonArray();
        for (Catalog.Video v : catalog.videos(catalog.history)) items.add(video("videoRenderer", v));
        return browse(sections(items));
    }

    private static JsonObject library() {
        JsonArray items = new JsonArray();
        for (String id : catalog.userPlaylists) items.add(playlist("gridPlaylistRenderer", catalog.playlists.get(id)));
        return browse(sections(arr(shelf("Playlists", "gridRenderer", items))));
    }

    private static JsonObject account() {
        return browse(sections(arr(
                obj("settingsOptionsRenderer", obj("options", arr(obj("channelOptionsRenderer", obj(
                        "avatar", obj("thumbnails", arr(obj("url", "https://i.ytimg.com/an/" + catalog.user + "/avatar.png",
                                "width", 88, "height", 88))),
                        "name", catalog.userName))))),
                obj("pageIntroductionRenderer", obj("bodyText", obj("runs", arr(obj("text", "Signed in as "),
                        obj("text", catalog.email))))))));
    }

    /**
     * A playlist page: its videos, title and sidebar. WL (watch later) and LL (liked) are the
     * signed-in user's own and show nothing to a visitor.
     */
    private static void playlist(VideoSite.Req req, String id) throws IOException {
        String title;
        List<Catalog.Video> videos;
        Catalog.Playlist p = catalog.playlists.get(id);
        if (id.equals("WL") || id.equals("LL")) {
            if (!req.signedIn()) {
                page(req, 200, "Playlist", signInPrompt());
                return;
            }
            title = id.equals("WL") ? "Watch later" : "Liked videos";
            videos = catalog.videos(id.equals("WL") ? catalog.watchLater : catalog.liked);
        } else if (p != null) {
            title = p.title;
            videos = catalog.videos(p.videos);
        } else {
            notFound(req);
            return;
        }
        JsonArray items = new JsonArray();
        for (Catalog.Video v : videos) items.add(video("playlistVideoRenderer", v));
        JsonObject data = browse(sections(arr(obj("playlistVideoListRenderer", obj("playlistId", id, "contents", items)))));
        data.add("metadata", obj("playlistMetadataRenderer", obj("title", title)));
        JsonObject sidebar;
        if (p != null) {
            sidebar = playlist("playlistSidebarPrimaryInfoRenderer", p);
        } else {
            String count = String.valueOf(videos.size());
            sidebar = obj("playlistSidebarPrimaryInfoRenderer", obj("playlistId", id,
                    "title", obj("runs", arr(obj("text", title))),
                    "thumbnailRenderer", obj("playlistVideoThumbnailRenderer", obj("thumbnail",
                            obj("thumbnails", videos.isEmpty() ? new JsonArray() : videoThumbs(videos.get(0).id)))),
                    "longBylineText", obj("runs", arr(obj("text", catalog.userName))),
                    "videoCountShortText", obj("simpleText", count),
                    "stats", arr(obj("runs", arr(obj("text", count), obj("text", " videos"))),
                            obj("simpleText", "No views"), obj("runs", arr(obj("text", "Updated "), obj("text", "today"))))));
        }
        data.add("sidebar", obj("playlistSidebarRenderer", obj("items", arr(sidebar))));
        page(req, 200, title, data);
    }

    private static void watch(VideoSite.Req req, Catalog.Video v) throws IOException {
        String html = "<!DOCTYPE html><html lang=\"" + req.language() + "\"><head><title>" + v.title + "</title>"
                + "<link itemprop=\"url\" href=\"" + VideoSite.videoUrl(v.id) + "\">"
                + "<link itemprop=\"thumbnailUrl\" href=\"" + VideoSite.thumbUrl(v.id) + "\">"
                + "</head><body><script nonce=\"vs1\">var ytInitialData = " + obj("currentVideoEndpoint",
                obj("watchEndpoint", obj("videoId", v.id)), "contents", obj("twoColumnWatchNextResults", obj("results",
                obj("results", obj("contents", arr(obj("videoPrimaryInfoRenderer", obj("dateText", obj("simpleText", v.date))),
                obj("videoSecondaryInfoRenderer", obj("owner", obj("videoOwnerRenderer", obj("subscriberCountText", obj("simpleText",
                VideoSite.shortCount(catalog.channels.get(v.channel).subscribers) + " subscribers"))))))))))) + ";</script></body></html>";
        VideoSite.send(req.exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The sign-in stand-in: /signin?user=NAME for the catalog's account sets the session cookie
     * and sends the browser to the mobile home page; without it, a form asks for the name.
     */
    private static void signIn(VideoSite.Req req) throws IOException {
        String user = req.query.get("user");
        if (catalog.user.equals(user)) {
            req.exchange.getResponseHeaders().add("Set-Cookie",
                    "SESSIONID=" + VideoSite.token(user) + "; Domain=.youtube.com; Path=/; Secure; HttpOnly");
            req.exchange.getResponseHeaders().set("Location", "https://m.youtube.com/?noapp=1");
            VideoSite.send(req.exchange, 302, "text/html; charset=utf-8", new byte[0]);
            return;
        }
        String html = "<!DOCTYPE html><html lang=\"" + req.language() + "\"><head><title>Sign in</title></head><body>"
                + "<form action=\"/signin\" method=\"get\"><input name=\"user\" placeholder=\"Account name\">"
                + "<button type=\"submit\">Sign in</button></form>"
                + (user != null ? "<p>Couldn't find your account.</p>" : "") + "</body></html>";
        VideoSite.send(req.exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
