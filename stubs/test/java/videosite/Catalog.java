package videosite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Test harness: the stand-in video site's catalog (stubs/test/resources/videosite/catalog.json),
 * read once. Every answer of the site is computed from it.
 */
final class Catalog {

    static final class Channel {
        String id, name, description, joined, color, link;
        long subscribers;
    }

    static final class Video {
        String id, title, channel, published, date;
        long seconds, views, likes;
    }

    static final class Playlist {
        String id, title, channel, updated;
        long views;
        List<String> videos = new ArrayList<>();
    }

    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final String user, userName, email, userColor;
    final List<String> subscriptions, history, watchLater, liked, userPlaylists;

    Catalog() {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(
                Catalog.class.getResourceAsStream("/videosite/catalog.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.id = o.get("id").getAsString();
            c.name = o.get("name").getAsString();
            c.description = o.get("description").getAsString();
            c.joined = o.get("joined").getAsString();
            c.color = o.get("color").getAsString();
            c.link = o.get("link").getAsString();
            c.subscribers = o.get("subscribers").getAsLong();
            channels.put(c.id, c);
        }
        for (JsonElement e : root.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = o.get("id").getAsString();
            v.title = o.get("title").getAsString();
            v.channel = o.get("channel").getAsString();
            v.published = o.get("published").getAsString();
            v.date = o.get("date").getAsString();
            v.seconds = o.get("seconds").getAsLong();
            v.views = o.get("views").getAsLong();
            v.likes = o.get("likes").getAsLong();
            videos.put(v.id, v);
        }
        for (JsonElement e : root.getAsJsonArray("playlists")) {
            JsonObject o = e.getAsJsonObject();
            Playlist p = new Playlist();
            p.id = o.get("id").getAsString();
            p.title = o.get("title").getAsString();
            p.channel = o.get("channel").getAsString();
            p.updated = o.get("updated").getAsString();
            p.views = o.get("views").getAsLong();
            p.videos = strings(o.getAsJsonArray("videos"));
            playlists.put(p.id, p);
        }
        JsonObject a = root.getAsJsonObject("account");
        user = a.get("user").getAsString();
        userName = a.get("name").getAsString();
        email = a.get("email").getAsString();
        userColor = a.get("color").getAsString();
        subscriptions = strings(a.getAsJsonArray("subscriptions"));
        history = strings(a.getAsJsonArray("history"));
        watchLater = strings(a.getAsJsonArray("watchLater"));
        liked = strings(a.getAsJsonArray("liked"));
        userPlaylists = strings(a.getAsJsonArray("playlists"));
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    List<Video> videosOf(String channelId) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.channel.equals(channelId)) list.add(v);
        }
        return list;
    }

    List<Playlist> playlistsOf(String channelId) {
        List<Playlist> list = new ArrayList<>();
        for (Playlist p : playlists.values()) {
            if (p.channel.equals(channelId)) list.add(p);
        }
        return list;
    }

    List<Video> videos(List<String> ids) {
        List<Video> list = new ArrayList<>();
        for (String id : ids) list.add(videos.get(id));
        return list;
    }

    /** True when every word of the query is found in one of the texts (case ignored). */
    static boolean matches(String query, String... texts) {
        String all = String.join(" ", texts).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !all.contains(word)) return false;
        }
        return true;
    }
}
