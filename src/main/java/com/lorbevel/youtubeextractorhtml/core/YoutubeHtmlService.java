/*
 * Scrapes pages of the video site with Jsoup and turns the JSON state embedded in each page into
 * model objects. Every public method follows the same path. It fetches a page with an
 * Accept-Language header or a SESSIONID cookie, then finds each nonce-carrying script whose first
 * child text starts with "var ytInitialData". It cuts off that prefix, parses the rest with
 * org.json, walks a fixed chain of renderer keys and hands each leaf item to the shared
 * JSONObjectUtil. Exceptions raised while fetching or parsing are caught and either printed or
 * collected into an error list returned beside the parsed data. The private helpers group items
 * into titled ParentTube sections for the channel pages.
 */
package com.lorbevel.youtubeextractorhtml.core;

import com.lorbevel.youtubeextractorhtml.model.ChannelAbout;
import com.lorbevel.youtubeextractorhtml.model.ChannelDetail;
import com.lorbevel.youtubeextractorhtml.model.ChannelTube;
import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.PlaylistTube;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.Thumbnail;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.lorbevel.youtubeextractorhtml.util.JSONObjectUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Holds no per-request state. Each method builds its own connection and lists, so the only fields
 * every call shares are the URL constants and jsonUtil.
 */
public class YoutubeHtmlService {
    /**
     * Set on the first getInstance call and reused by every later call.
     */
    private static YoutubeHtmlService instance;
    /**
     * Root page that getForYouVideos reads the recommendation grid from.
     */
    public final String homeUrl = "https://www.youtube.com/";
    /**
     * Read by getHistory, the only feed fetched from this host. That call also sets a user agent,
     * gzip encoding, a 600000 ms (ten minute) timeout and no body size limit.
     */
    public final String historyUrl = "https://m.youtube.com/feed/history";
    /**
     * Playlist page that getWatchLaterVideos reads the video list from.
     */
    public final String watchLaterUrl = "https://www.youtube.com/playlist?list=WL";
    /**
     * getUserPlaylists reads only the first sidebar item of this playlist page and puts it first
     * in its result.
     */
    public final String likedVideosUrl = "https://www.youtube.com/playlist?list=LL";
    /**
     * Second page read by getUserPlaylists; its shelf grids supply the remaining playlists.
     */
    public final String libraryUrl = "https://www.youtube.com/feed/library";
    /**
     * Page whose shelves of channels getGuideChannels returns.
     */
    public final String guideBuilderUrl = "https://www.youtube.com/feed/guide_builder";
    /**
     * Fixed channel page read by getFeaturedShelves; the channel id is part of the constant and is
     * not configurable.
     */
    public final String featuredChannelUrl = "https://www.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ";
    /**
     * Feed read by getSubscribedChannels with the caller's session cookie.
     */
    public final String channelsUrl = "https://www.youtube.com/feed/channels";
    /**
     * Feed read by getSubscriptionVideos with the caller's session cookie.
     */
    public final String subscriptionsUrl = "https://www.youtube.com/feed/subscriptions";
    /**
     * Feed read by getTrendingVideos with only a language header.
     */
    public final String trendingUrl = "https://www.youtube.com/feed/trending";
    /**
     * Shared converter from renderer JSON to VideoTube, PlaylistTube, ChannelTube and thumbnail
     * lists. Every leaf item parsed in this class passes through it.
     */
    private final JSONObjectUtil jsonUtil = new JSONObjectUtil();

    /**
     * Private so that instances come only from getInstance.
     */
    private YoutubeHtmlService() {
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static YoutubeHtmlService getInstance() {
        if (instance == null) {
            instance = new YoutubeHtmlService();
        }
        return instance;
    }

    /**
     * Turns a sectionListRenderer contents array into one ParentTube per shelfRenderer. Each
     * section is titled by the shelf's first title run and holds the playlists from its
     * horizontalListRenderer or expandedShelfContentsRenderer items. An item that fails
     * parsePlaylist is dropped on its own. A missing structural key ends the walk, prints the
     * trace and returns the shelves built so far, so a bad key in the second section still keeps
     * every shelf added before it.
     */
    private ArrayList<ParentTube> parseShelves(JSONArray contents) {
        ArrayList<ParentTube> parentTubesShelf = new ArrayList<>();
        try {
            for (int j = 0; j < contents.length(); ++j) {
                // Each section must wrap an itemSectionRenderer, and every entry in it must be a
                // shelfRenderer; otherwise the outer catch ends the walk.
                JSONArray arrShelves = contents.getJSONObject(j).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                for (int k = 0; k < arrShelves.length(); ++k) {
                    JSONObject jsShelf = arrShelves.getJSONObject(k).getJSONObject("shelfRenderer");
                    // Only the first run of the title is used, so a title split across several
                    // runs keeps just its first piece.
                    String shelfTitle = jsShelf.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
                    JSONArray arrPlaylist;
                    ArrayList<Object> playlistTubes = new ArrayList<>();
                    JSONObject jsContent = jsShelf.getJSONObject("content");
                    // Both list kinds are handled the same way; only the key that holds the items
                    // differs.
                    if (jsContent.has("horizontalListRenderer")) {
                        arrPlaylist = jsContent.getJSONObject("horizontalListRenderer").getJSONArray("items");
                        for (int i = 0; i < arrPlaylist.length(); i++) {
                            try {
                                PlaylistTube playlistTube = jsonUtil.parsePlaylist(arrPlaylist.getJSONObject(i));
                                playlistTubes.add(playlistTube);
                            } catch (Exception ignore) {
                            }
                        }
                    } else if (jsContent.has("expandedShelfContentsRenderer")) {
                        arrPlaylist = jsContent.getJSONObject("expandedShelfContentsRenderer").getJSONArray("items");
                        for (int i = 0; i < arrPlaylist.length(); i++) {
                            try {
                                PlaylistTube playlistTube = jsonUtil.parsePlaylist(arrPlaylist.getJSONObject(i));
                                playlistTubes.add(playlistTube);
                            } catch (Exception ignore) {
                            }
                        }
                    }
                    // Added even when every item failed or the content had neither list kind, so
                    // the caller gets an empty titled shelf rather than no shelf.
                    parentTubesShelf.add(new ParentTube(shelfTitle, playlistTubes));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentTubesShelf;
    }

    /**
     * Builds one ParentTube per entry of a single itemSectionRenderer, and every one of them gets
     * the caller's sectionTitle. For each entry it first looks for gridRenderer items directly,
     * then under shelfRenderer.content.gridRenderer. Items are parsed as playlists, and one that
     * fails is skipped. A failure to reach the section itself prints the trace and returns an
     * empty list.
     */
    private ArrayList<ParentTube> parseGridSections(JSONObject jSection, String sectionTitle) {
        ArrayList<ParentTube> parentTubes = new ArrayList<>();
        try {
            JSONArray arrSection = jSection.getJSONObject("itemSectionRenderer").getJSONArray("contents");
            for (int j = 0; j < arrSection.length(); ++j) {
                JSONArray arrContents = null;
                ArrayList<Object> gridTubes = new ArrayList<>();
                try {
                    // The exception from this first lookup only triggers the nested shelf path and
                    // is otherwise discarded.
                    arrContents = arrSection.getJSONObject(j).getJSONObject("gridRenderer").getJSONArray("items");
                } catch (Exception e) {
                    try {
                        arrContents = arrSection.getJSONObject(j).getJSONObject("shelfRenderer").getJSONObject("content").getJSONObject("gridRenderer").getJSONArray("items");
                    } catch (Exception ignore) {
                    }
                }
                // Still null here only when both lookups failed; the entry then adds an empty
                // section with the shared title.
                if (arrContents != null) {
                    for (int i = 0; i < arrContents.length(); i++) {
                        try {
                            PlaylistTube playlistTube = jsonUtil.parsePlaylist(arrContents.getJSONObject(i));
                            gridTubes.add(playlistTube);
                        } catch (Exception ignore) {
                        }
                    }
                }
                parentTubes.add(new ParentTube(sectionTitle, gridTubes));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentTubes;
    }

    /**
     * Wraps the channel's featured player video as the single item of an untitled section. Unlike
     * the other helpers, it lets exceptions from fetchVideoTube propagate. getChannelDetail
     * catches and drops them, so a failed player adds no section.
     */
    private ParentTube parseChannelVideoPlayer(JSONObject jsContentLoop) throws IOException, JSONException {
        ArrayList<Object> gridTubes = new ArrayList<>();
        VideoTube videoTube = jsonUtil.fetchVideoTube(jsContentLoop.getJSONObject("channelVideoPlayerRenderer"));
        gridTubes.add(videoTube);
        return new ParentTube("", gridTubes);
    }

    private void skipCardList(JSONObject jsContentLoop) {
    }

    /**
     * Converts one shelfRenderer into a list of at most one ParentTube. The section is added only
     * after both the title and the items are read, so any structural failure prints the trace and
     * returns an empty list. Items are dispatched by renderer key to parseVideo, parsePlaylist or
     * parseChannel, so one section can mix videos, playlists and channels. Items with another key,
     * or items that fail to parse, are left out.
     */
    private ArrayList<ParentTube> parseShelf(JSONObject jsContentLoop) {
        ArrayList<ParentTube> parentTubes = new ArrayList<>();
        try {
            JSONObject jsShf = jsContentLoop.getJSONObject("shelfRenderer");
            String shlfTitle;
            try {
                // Titles arrive either as runs, where the first run is used, or as simpleText. The
                // catch switches to the second form, and if that also fails the whole shelf is
                // abandoned.
                shlfTitle = jsShf.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
            } catch (Exception e) {
                shlfTitle = jsShf.getJSONObject("title").getString("simpleText");
            }
            JSONArray arrShf;
            try {
                // The horizontal list is tried first and the grid second; a shelf with neither
                // throws to the outer catch.
                arrShf = jsShf.getJSONObject("content").getJSONObject("horizontalListRenderer").getJSONArray("items");
            } catch (Exception e) {
                arrShf = jsShf.getJSONObject("content").getJSONObject("gridRenderer").getJSONArray("items");
            }
            ArrayList<Object> videoTubes = new ArrayList<>();
            for (int k = 0; k < arrShf.length(); k++) {
                JSONObject jsAtVideo = arrShf.getJSONObject(k);
                if (jsAtVideo.has("gridVideoRenderer")) {
                    try {
                        VideoTube videoTube = jsonUtil.parseVideo(jsAtVideo);
                        videoTubes.add(videoTube);
                    } catch (Exception ignored) {
                    }
                } else if (jsAtVideo.has("gridPlaylistRenderer")) {
                    try {
                        PlaylistTube playlistTube = jsonUtil.parsePlaylist(jsAtVideo);
                        videoTubes.add(playlistTube);
                    } catch (Exception ignored) {
                    }
                } else if (jsAtVideo.has("gridChannelRenderer")) {
                    try {
                        ChannelTube channelTube = jsonUtil.parseChannel(jsAtVideo);
                        videoTubes.add(channelTube);
                    } catch (Exception ignored) {
                    }
                }
            }
            parentTubes.add(new ParentTube(shlfTitle, videoTubes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentTubes;
    }

    /**
     * Loads a channel about page from the given URL and gathers header fields and about-metadata
     * fields into a ChannelAbout. Each field has its own try, so a missing field leaves only that
     * value at its default and appends the exception text to errList. The object is built and
     * returned even when the page fetch itself failed.
     */
    public ChannelAbout getChannelAbout(String channelURL, String language) {
        // These empty defaults are what the caller receives for any field the page did not yield.
        String id = "", name = "", subscriberCountText = "", description = "", joinedDateText = "", viewCountText = "";
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        ArrayList<ChannelAbout.LinkAssociate> linkAssociates = new ArrayList<>();
        ArrayList<String> errList = new ArrayList<>();
        try {
            // Only Accept-Language is set, with no cookie, user agent or timeout override, so
            // Jsoup's default timeout and body size limit apply.
            Document doc = Jsoup.connect(channelURL).header("Accept-Language", language).get();
            // Inline data scripts are chosen by their nonce attribute; scripts without one are
            // never inspected.
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            // Every script is checked, so if more than one matches, each is parsed and the later
            // one overwrites header and metadata fields and adds more links.
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                // A script element with no child nodes has no text to test and is passed over.
                if (nodesForScript.size() > 0) {
                    // Only the first child node's text is tested, so the data assignment must open
                    // the script.
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        // skip the leading "var ytInitialData = " assignment
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        // A JSON parse failure escapes to the outermost catch, which records it
                        // and stops looking at later scripts.
                        JSONObject jsonObject = new JSONObject(json);
                        try {
                            // The header block is optional. Without c4TabbedHeaderRenderer, the
                            // surrounding catch records one error and the tabs are still read.
                            JSONObject jContents = jsonObject.getJSONObject("header").getJSONObject("c4TabbedHeaderRenderer");
                            try {
                                id = jContents.getString("channelId");
                            } catch (Exception e) {
                                errList.add(e.toString());
                            }
                            try {
                                name = jContents.getString("title");
                            } catch (Exception e) {
                                errList.add(e.toString());
                            }
                            try {
                                // When the avatar is missing, thumbnails keeps its empty default
                                // list.
                                thumbnails = jsonUtil.parseThumbnails(jContents.getJSONObject("avatar").getJSONArray("thumbnails"));
                            } catch (Exception e) {
                                errList.add(e.toString());
                            }
                            try {
                                subscriberCountText = jContents.getJSONObject("subscriberCountText").getString("simpleText");
                            } catch (Exception e) {
                                errList.add(e.toString());
                            }
                        } catch (Exception e) {
                            errList.add(e.toString());
                        }
                        // Unlike the header, a missing tab list is not caught locally. It escapes
                        // to the outermost catch, which records it and skips any later script.
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            try {
                                // Tabs without content are skipped silently, so the metadata is
                                // found by what a tab holds rather than by its title or position.
                                if (tabs.getJSONObject(j).getJSONObject("tabRenderer").has("content")) {
                                    JSONArray arrContent = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                                    for (int k = 0; k < arrContent.length(); k++) {
                                        JSONArray itemSectionRenderer = arrContent.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                        for (int l = 0; l < itemSectionRenderer.length(); l++) {
                                            // getJSONObject throws when an entry lacks
                                            // channelAboutFullMetadataRenderer. The tab-level
                                            // catch then records the error and drops the rest of
                                            // that tab, while later tabs are still read.
                                            JSONObject channelAboutFullMetadataRenderer = itemSectionRenderer.getJSONObject(l).getJSONObject("channelAboutFullMetadataRenderer");
                                            try {
                                                // If several entries carry metadata, each one
                                                // overwrites these fields, so the last entry read
                                                // wins.
                                                description = channelAboutFullMetadataRenderer.getJSONObject("description").getString("simpleText");
                                            } catch (Exception e) {
                                                errList.add(e.toString());
                                            }
                                            try {
                                                // Each primary link contributes its title and the
                                                // URL from its navigation endpoint. A malformed link
                                                // ends this loop but keeps the links added before
                                                // it.
                                                JSONArray jPrimaryLinks = channelAboutFullMetadataRenderer.getJSONArray("primaryLinks");
                                                for (int m = 0; m < jPrimaryLinks.length(); m++) {
                                                    JSONObject jsNavigateEp = jPrimaryLinks.getJSONObject(m).getJSONObject("navigationEndpoint");
                                                    String urlLinkAssociate = jsNavigateEp.getJSONObject("commandMetadata").getJSONObject("webCommandMetadata").getString("url");
                                                    String title = jPrimaryLinks.getJSONObject(m).getJSONObject("title").getString("simpleText");
                                                    linkAssociates.add(new ChannelAbout.LinkAssociate(title, urlLinkAssociate));
                                                }
                                            } catch (Exception e) {
                                                errList.add(e.toString());
                                            }
                                            try {
                                                // Takes the second run (index 1) of the joined-date
                                                // text. A text with only one run throws and leaves
                                                // joinedDateText empty.
                                                joinedDateText = channelAboutFullMetadataRenderer.getJSONObject("joinedDateText").getJSONArray("runs").getJSONObject(1).getString("text");
                                            } catch (Exception e) {
                                                errList.add(e.toString());
                                            }
                                            try {
                                                viewCountText = channelAboutFullMetadataRenderer.getJSONObject("viewCountText").getString("simpleText");
                                            } catch (Exception e) {
                                                errList.add(e.toString());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                errList.add(e.toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errList.add(e.toString());
        }
        // errList holds exception strings here, unlike the Result-returning methods, which keep
        // the Exception objects.
        return new ChannelAbout(id, name, thumbnails, errList, subscriberCountText, description, joinedDateText, viewCountText, linkAssociates);
    }

    /**
     * Reads a channel's channels tab and returns one ParentTube of ChannelTube items per
     * itemSectionRenderer entry. sectionTitle is reset for each tab but persists across that tab's
     * entries. It is set from the sub-menu when the tab has exactly one section and replaced by
     * each shelf's title, so a grid that follows a shelf in the same tab inherits the shelf's
     * title.
     */
    public Result<ArrayList<ParentTube>> getChannelChannels(String channelId, String language) {
        ArrayList<ParentTube> parentTubes = new ArrayList<>();
        ArrayList<Exception> errors = new ArrayList<>();
        // The tab is reached by appending a path segment to the channel path built from channelId.
        String url = "https://www.youtube.com/channel/" + channelId + "/channels";
        try {
            Document doc = Jsoup.connect(url).header("Accept-Language", language).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            // Failures are contained per tab: a tab whose structure differs is
                            // recorded and the loop moves to the next tab.
                            try {
                                ArrayList<Object> videoTubes;
                                String sectionTitle;
                                JSONObject jsAtItem;
                                JSONArray arrContents;
                                arrContents = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                                sectionTitle = "";
                                // With exactly one section, the title comes from the first
                                // sub-menu entry. That lookup has no guard of its own, so a
                                // missing sub-menu drops the whole tab through the catch below.
                                if (arrContents.length() == 1) {
                                    sectionTitle = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONObject("subMenu").getJSONObject("channelSubMenuRenderer").getJSONArray("contentTypeSubMenuItems").getJSONObject(0).getString("title");
                                }
                                for (int k = 0; k < arrContents.length(); k++) {
                                    JSONArray contents = arrContents.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                    for (int l = 0; l < contents.length(); l++) {
                                        JSONArray jsonL;
                                        jsAtItem = contents.getJSONObject(l);
                                        // A fresh list per entry keeps sections from sharing
                                        // items.
                                        videoTubes = new ArrayList<>();
                                        if (jsAtItem.has("gridRenderer")) {
                                            jsonL = jsAtItem.getJSONObject("gridRenderer").getJSONArray("items");
                                            for (int m = 0; m < jsonL.length(); m++) {
                                                try {
                                                    ChannelTube channelTube = jsonUtil.parseChannel(jsonL.getJSONObject(m));
                                                    videoTubes.add(channelTube);
                                                } catch (Exception e) {
                                                    errors.add(e);
                                                }
                                            }
                                        } else if (jsAtItem.has("shelfRenderer")) {
                                            // jsAtItem is reassigned to the inner shelf object, so
                                            // the reads that follow are relative to the shelf.
                                            jsAtItem = jsAtItem.getJSONObject("shelfRenderer");
                                            sectionTitle = jsAtItem.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
                                            // Shelves must use horizontalListRenderer; any other
                                            // layout throws and abandons the rest of the tab.
                                            jsonL = jsAtItem.getJSONObject("content").getJSONObject("horizontalListRenderer").getJSONArray("items");
                                            for (int m = 0; m < jsonL.length(); m++) {
                                                try {
                                                    ChannelTube channelTube = jsonUtil.parseChannel(jsonL.getJSONObject(m));
                                                    videoTubes.add(channelTube);
                                                } catch (Exception e) {
                                                    errors.add(e);
                                                }
                                            }
                                        } else {
                                            // An unknown entry records a marker exception but
                                            // still adds an empty section below, under the current
                                            // title.
                                            errors.add(new Exception("getChannelDetailChannels jsonL"));
                                        }
                                        parentTubes.add(new ParentTube(sectionTitle, videoTubes));
                                    }
                                }
                            } catch (Exception e) {
                                errors.add(e);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        return new Result<>(parentTubes, errors);
    }

    /**
     * Builds a channel's home-page view from the header (name, avatar, subscriber text and
     * banners) and the content sections in page order. It accepts two header shapes,
     * c4TabbedHeaderRenderer and carouselHeaderRenderer, and two tab layouts, sectionListRenderer
     * and richGridRenderer. Failures of single fields and items are dropped silently. The
     * channelId passed in is returned unchanged rather than read from the page, together with 0
     * for the int constructor argument.
     */
    public ChannelDetail getChannelDetail(String channelId, String language) {
        // The URL has no tab suffix, so the channel's default page is fetched.
        String url = "https://www.youtube.com/channel/" + channelId, name = "", subscriberCountText = "";
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        ArrayList<Thumbnail> banners = new ArrayList<>();
        ArrayList<ParentTube> parentTubes = new ArrayList<>();
        ArrayList<String> errList = new ArrayList<>();
        try {
            // Tab failures are printed. A failure to load or parse the page is also recorded in
            // errList, and the returned ChannelDetail holds whatever fields were filled before it.
            Connection connection = Jsoup.connect(url).header("Accept-Language", language).header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").timeout(600000);
            // maxBodySize(0) lifts Jsoup's body size limit, so a large page is read whole rather
            // than cut off. Together with the 600000 ms timeout, this lets a slow, large page
            // finish loading.
            Document doc = connection.maxBodySize(0).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject jsHeader = jsonObject.getJSONObject("header");
                        // If the header has neither shape, name, thumbnails, subscriber text and
                        // banners keep their empty defaults.
                        if (jsHeader.has("c4TabbedHeaderRenderer")) {
                            JSONObject jContents = jsHeader.getJSONObject("c4TabbedHeaderRenderer");
                            try {
                                name = jContents.getString("title");
                            } catch (Exception ignored) {
                            }
                            try {
                                thumbnails = jsonUtil.parseThumbnails(jContents.getJSONObject("avatar").getJSONArray("thumbnails"));
                            } catch (Exception ignored) {
                            }
                            try {
                                subscriberCountText = jContents.getJSONObject("subscriberCountText").getString("simpleText");
                            } catch (Exception ignored) {
                            }
                            try {
                                banners = jsonUtil.parseThumbnails(jContents.getJSONObject("banner").getJSONArray("thumbnails"));
                            } catch (Exception ignored) {
                            }
                        } else if (jsHeader.has("carouselHeaderRenderer")) {
                            // topicChannelDetailsRenderer supplies name, avatar and subscriber
                            // text through parseChannel, while carouselItemRenderer supplies
                            // banners from its first pagination thumbnail set. The first failure
                            // prints and breaks, so items after it are not read, but values set
                            // before it remain.
                            JSONArray arrContents = jsHeader.getJSONObject("carouselHeaderRenderer").getJSONArray("contents");
                            for (int k = 0; k < arrContents.length(); k++) {
                                try {
                                    JSONObject jsOne = arrContents.getJSONObject(k);
                                    if (jsOne.has("topicChannelDetailsRenderer")) {
                                        ChannelTube channelTube = jsonUtil.parseChannel(jsOne);
                                        name = channelTube.name;
                                        thumbnails = channelTube.thumbnails;
                                        subscriberCountText = channelTube.subscriberCountText;
                                    } else if (jsOne.has("carouselItemRenderer")) {
                                        JSONArray arrThumbnails = jsOne.getJSONObject("carouselItemRenderer").getJSONArray("paginationThumbnails").getJSONObject(0).getJSONArray("thumbnails");
                                        banners = jsonUtil.parseThumbnails(arrThumbnails);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                        // A missing tab list escapes to the outer catch, which keeps the header
                        // fields already set and returns no sections.
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            try {
                                JSONObject jsContent = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content");
                                // Tabs with neither layout contribute nothing.
                                if (jsContent.has("sectionListRenderer")) {
                                    JSONArray arrSection = jsContent.getJSONObject("sectionListRenderer").getJSONArray("contents");
                                    for (int k = 0; k < arrSection.length(); k++) {
                                        JSONArray arrContent = arrSection.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                        for (int l = 0; l < arrContent.length(); l++) {
                                            JSONObject jsContentLoop = arrContent.getJSONObject(l);
                                            // Each entry is dispatched by its renderer key, and
                                            // entries with other keys are passed over.
                                            if (jsContentLoop.has("channelVideoPlayerRenderer")) {
                                                try {
                                                    parentTubes.add(parseChannelVideoPlayer(jsContentLoop));
                                                } catch (Exception ignored) {
                                                }
                                            } else if (jsContentLoop.has("shelfRenderer")) {
                                                // parseShelf returns zero or one section, so a
                                                // malformed shelf adds nothing and the loop
                                                // continues.
                                                parentTubes.addAll(parseShelf(jsContentLoop));
                                            } else if (jsContentLoop.has("horizontalCardListRenderer")) {
                                                skipCardList(jsContentLoop);
                                            }
                                        }
                                    }
                                } else if (jsContent.has("richGridRenderer")) {
                                    // Videos are gathered into untitled runs that are broken up by
                                    // titled rich shelves, which keeps the grid's page order.
                                    JSONArray arrContents = jsContent.getJSONObject("richGridRenderer").getJSONArray("contents");
                                    ArrayList<Object> videoTubes = new ArrayList<>();
                                    for (int k = 0; k < arrContents.length(); k++) {
                                        JSONObject jsOne = arrContents.getJSONObject(k);
                                        // Entries that are neither rich items nor rich sections
                                        // are ignored.
                                        if (jsOne.has("richItemRenderer")) {
                                            try {
                                                VideoTube videoTube = jsonUtil.parseVideo(jsOne.getJSONObject("richItemRenderer").getJSONObject("content"));
                                                videoTubes.add(videoTube);
                                            } catch (Exception ignored) {
                                            }
                                        } else if (jsOne.has("richSectionRenderer")) {
                                            // Flushes the videos gathered so far as an untitled
                                            // section before the titled shelf. The flush happens
                                            // even when nothing was gathered, so a grid that opens
                                            // with a rich section yields an empty untitled section
                                            // first. Example: [v1, v2, shelf S(a, b), v3] gives
                                            // ("", [v1, v2]), then ("S", [a, b]), then ("", [v3])
                                            // from the check after the loop.
                                            parentTubes.add(new ParentTube("", videoTubes));
                                            videoTubes = new ArrayList<>();
                                            // A rich section whose content is not a
                                            // richShelfRenderer throws here, and the tab catch
                                            // abandons the rest of the grid. The videos before it
                                            // were already flushed above.
                                            JSONObject jsRichSection = jsOne.getJSONObject("richSectionRenderer").getJSONObject("content").getJSONObject("richShelfRenderer");
                                            String richTitle = "";
                                            try {
                                                // The shelf title is optional, and an untitled shelf
                                                // keeps "".
                                                richTitle = jsRichSection.getJSONObject("title").getString("simpleText");
                                            } catch (Exception ignored) {
                                            }
                                            JSONArray arrRichSection = jsRichSection.getJSONArray("contents");
                                            ArrayList<Object> richVideoTubes = new ArrayList<>();
                                            for (int l = 0; l < arrRichSection.length(); l++) {
                                                try {
                                                    VideoTube video = jsonUtil.parseVideo(arrRichSection.getJSONObject(l).getJSONObject("richItemRenderer").getJSONObject("content"));
                                                    richVideoTubes.add(video);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            parentTubes.add(new ParentTube(richTitle, richVideoTubes));
                                        }
                                    }
                                    // keep the videos that follow the last rich section
                                    if (!videoTubes.isEmpty()) {
                                        parentTubes.add(new ParentTube("", videoTubes));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errList.add(e.toString());
        }
        return new ChannelDetail(channelId, name, thumbnails, errList, subscriberCountText, 0, banners, parentTubes);
    }

    /**
     * Reads a channel's playlists tab. A tab with more than one section is treated as titled
     * shelves and passed to parseShelves. A tab with one section is treated as a grid, titled from
     * the first sub-menu entry, and passed to parseGridSections. The helpers print their own
     * failures, so errors holds only failures raised in this method.
     */
    public Result<ArrayList<ParentTube>> getChannelPlaylists(String channelId, String language) {
        ArrayList<ParentTube> parentTubes = new ArrayList<>();
        ArrayList<Exception> errors = new ArrayList<>();
        String url = "https://www.youtube.com/channel/" + channelId + "/playlists";
        Document doc;
        try {
            doc = Jsoup.connect(url).header("Accept-Language", language).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            try {
                                ArrayList<ParentTube> playlistTubes;
                                JSONArray arrContents = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                                // Example: two sections go to parseShelves together, while one
                                // section sends only index 0 to parseGridSections. An empty
                                // contents array also takes the else branch, then throws at
                                // getJSONObject(0) and is recorded below.
                                if (arrContents.length() > 1) {
                                    playlistTubes = parseShelves(arrContents);
                                } else {
                                    String sectionTitle = "";
                                    try {
                                        sectionTitle = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONObject("subMenu").getJSONObject("channelSubMenuRenderer").getJSONArray("contentTypeSubMenuItems").getJSONObject(0).getString("title");
                                    } catch (Exception e) {
                                        // A missing title is recorded but does not stop the tab;
                                        // the grid is still parsed with an empty title.
                                        errors.add(e);
                                    }
                                    playlistTubes = parseGridSections(arrContents.getJSONObject(0), sectionTitle);
                                }
                                // Sections from every tab are appended in tab order.
                                parentTubes.addAll(playlistTubes);
                            } catch (Exception e) {
                                errors.add(e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        return new Result<>(parentTubes, errors);
    }

    /**
     * Reads the guide-builder page into one ParentTube of channels per shelf. Failures of single
     * channels are recorded one by one. There is no per-tab guard, so the first structural failure
     * anywhere ends the whole walk through the outer catch, and the shelves already added are
     * still returned.
     */
    public Result<ArrayList<ParentTube>> getGuideChannels(String language) {
        ArrayList<ParentTube> parentTubes = new ArrayList<>();
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<Element> scriptElements;
        Document doc;
        try {
            doc = Jsoup.connect(guideBuilderUrl).header("Accept-Language", language).get();
            scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            // Every tab must have content here; a tab without it ends the walk,
                            // whereas getFeaturedShelves checks for content first.
                            JSONArray arrContents = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                            for (int k = 0; k < arrContents.length(); k++) {
                                JSONArray arrItemSectionRenderer = arrContents.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                for (int l = 0; l < arrItemSectionRenderer.length(); l++) {
                                    JSONObject jsShelfRenderer = arrItemSectionRenderer.getJSONObject(l).getJSONObject("shelfRenderer");
                                    JSONArray arrShelfRenderer = jsShelfRenderer.getJSONObject("content").getJSONObject("horizontalListRenderer").getJSONArray("items");
                                    ArrayList<Object> channelTubes = new ArrayList<>();
                                    for (int m = 0; m < arrShelfRenderer.length(); m++) {
                                        try {
                                            ChannelTube channelTube = jsonUtil.parseChannel(arrShelfRenderer.getJSONObject(m));
                                            channelTubes.add(channelTube);
                                        } catch (Exception e) {
                                            errors.add(e);
                                        }
                                    }
                                    // The title is read after the channels, so a shelf whose title
                                    // is missing loses its parsed channels and ends the walk,
                                    // while their individual parse errors stay in errors.
                                    String shelfTitle = jsShelfRenderer.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
                                    parentTubes.add(new ParentTube(shelfTitle, channelTubes));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        return new Result<>(parentTubes, errors);
    }

    /**
     * Reads the home page's rich grid as one flat list of videos, and each is marked with
     * setType(2). Videos nested in rich shelves or single-video sections are flattened into the
     * same list in page order.
     */
    public Result<ArrayList<VideoTube>> getForYouVideos(String sessionId, String language) {
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<VideoTube> videoTubes = new ArrayList<>();
        try {
            Connection connection = Jsoup.connect(homeUrl);
            // Both null and "" count as no session. A session sends only the cookie and no
            // Accept-Language, while no session sends only the language header.
            if (sessionId != null && !sessionId.isEmpty()) {
                connection = connection.cookie("SESSIONID", sessionId);
            } else {
                connection = connection.header("Accept-Language", language);
            }
            Document doc;
            doc = connection.get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        // A page without contents or without the two-column layout is not treated
                        // as an error; the method returns an empty list and no errors.
                        if (jsonObject.has("contents")) {
                            JSONObject jsContents = jsonObject.getJSONObject("contents");
                            if (jsContents.has("twoColumnBrowseResultsRenderer")) {
                                JSONArray arrContents = jsContents.getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                                // Only the first tab is read, and it must hold a richGridRenderer;
                                // otherwise the outer catch records the failure.
                                JSONArray contents = arrContents.getJSONObject(0).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("richGridRenderer").getJSONArray("contents");
                                for (int j = 0; j < contents.length(); j++) {
                                    JSONObject jsonContent;
                                    if (contents.getJSONObject(j).has("richItemRenderer")) {
                                        try {
                                            jsonContent = contents.getJSONObject(j).getJSONObject("richItemRenderer").getJSONObject("content");
                                            VideoTube videoTube = jsonUtil.parseVideo(jsonContent);
                                            videoTube.setType(2);
                                            videoTubes.add(videoTube);
                                        } catch (Exception e) {
                                            errors.add(e);
                                        }
                                    } else {
                                        if (contents.getJSONObject(j).has("richSectionRenderer")) {
                                            JSONObject jsRichSectionRenderer = contents.getJSONObject(j).getJSONObject("richSectionRenderer").getJSONObject("content");
                                            // A rich section either holds a shelf of rich items,
                                            // which are all flattened in, or a single
                                            // videoRenderer.
                                            if (jsRichSectionRenderer.has("richShelfRenderer")) {
                                                JSONArray contentsRichShelf = jsRichSectionRenderer.getJSONObject("richShelfRenderer").getJSONArray("contents");
                                                for (int k = 0; k < contentsRichShelf.length(); k++) {
                                                    try {
                                                        jsonContent = contentsRichShelf.getJSONObject(k).getJSONObject("richItemRenderer").getJSONObject("content");
                                                        VideoTube videoTube = jsonUtil.parseVideo(jsonContent);
                                                        videoTube.setType(2);
                                                        videoTubes.add(videoTube);
                                                    } catch (Exception e) {
                                                        errors.add(e);
                                                    }
                                                }
                                                // Moves to the next grid entry because the shelf was
                                                // already consumed, which skips the videoRenderer
                                                // check below.
                                                continue;
                                            }
                                            // A section holding one videoRenderer is parsed
                                            // directly, and any other section content is recorded
                                            // as a marker exception.
                                            if (jsRichSectionRenderer.has("videoRenderer")) {
                                                try {
                                                    VideoTube videoTube = jsonUtil.parseVideo(jsRichSectionRenderer);
                                                    videoTube.setType(2);
                                                    videoTubes.add(videoTube);
                                                } catch (Exception e) {
                                                    errors.add(e);
                                                }
                                            } else {
                                                errors.add(new Exception("ForYouAsync jsonRichSectionRenderer else"));
                                            }
                                        } else if (j != contents.length() - 1) {
                                            errors.add(new Exception("ForYouAsync arrContents else"));
                                        }
                                    }
                                }
                            }
                        }
                        // Stops after the first data script, so unlike the other methods it never
                        // parses a second matching script.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        return new Result<>(videoTubes, errors);
    }

    /**
     * Reads the watch-history feed for a session into a flat list of videos, with no setType call,
     * so types stay as parseVideo set them. A section lacking itemSectionRenderer is recorded with
     * a marker exception and skipped. Any other structural failure ends the walk through the outer
     * catch, keeping the videos gathered so far.
     */
    public Result<ArrayList<VideoTube>> getHistory(String sessionId) {
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<VideoTube> videoTubes = new ArrayList<>();
        Document doc;
        try {
            // No Accept-Language header is sent here, unlike the methods that take a language.
            doc = Jsoup.connect(historyUrl)
                    .cookie("SESSIONID", sessionId)
                    .header("Accept-Encoding", "gzip, deflate")
                    .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                    .timeout(600000)
                    .maxBodySize(0).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        // Every tab must carry content; there is no has check as in
                        // getSubscriptionVideos.
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            JSONArray arrSections = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                            for (int k = 0; k < arrSections.length(); k++) {
                                JSONObject jsSec = arrSections.getJSONObject(k);
                                if (jsSec.has("itemSectionRenderer")) {
                                    JSONArray arrContents = jsSec.getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                    for (int l = 0; l < arrContents.length(); l++) {
                                        try {
                                            // Every entry of a section is tried as a video, so
                                            // entries that are not videos show up in errors
                                            // instead of being filtered out by key.
                                            VideoTube videoTube = jsonUtil.parseVideo(arrContents.getJSONObject(l));
                                            videoTubes.add(videoTube);
                                        } catch (Exception e1) {
                                            errors.add(e1);
                                        }
                                    }
                                } else {
                                    errors.add(new Exception("getHistory jsObj"));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        return new Result<>(videoTubes, errors);
    }

    /**
     * Reads the fixed featured channel page into one ParentTube per shelf. Each item is parsed by
     * parseVideo whatever its kind and then tagged with a type code picked by its renderer key.
     * Tabs without content are skipped, and a shelf without content yields an empty section.
     */
    public Result<ArrayList<ParentTube>> getFeaturedShelves(String language) {
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<ParentTube> parentTubes = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(featuredChannelUrl).header("Accept-Language", language).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            JSONObject jsTabRender = tabs.getJSONObject(j).getJSONObject("tabRenderer");
                            if (jsTabRender.has("content")) {
                                JSONArray arrSections = jsTabRender.getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                                for (int k = 0; k < arrSections.length(); k++) {
                                    JSONArray arrContents = arrSections.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                    for (int l = 0; l < arrContents.length(); l++) {
                                        JSONObject jsShelf = arrContents.getJSONObject(l).getJSONObject("shelfRenderer");
                                        ArrayList<Object> videoTubes = new ArrayList<>();
                                        // A shelf that has content must use
                                        // horizontalListRenderer; any other layout ends the walk
                                        // through the outer catch.
                                        if (jsShelf.has("content")) {
                                            JSONArray arrShelfContents = jsShelf.getJSONObject("content").getJSONObject("horizontalListRenderer").getJSONArray("items");
                                            for (int mn = 0; mn < arrShelfContents.length(); mn++) {
                                                JSONObject jsOne = arrShelfContents.getJSONObject(mn);
                                                try {
                                                    VideoTube videoTube = jsonUtil.parseVideo(jsOne);
                                                    // Renderer keys map to codes 0, 1 and 2. An item
                                                    // with none of these keys keeps whatever type
                                                    // parseVideo gave it.
                                                    if (jsOne.has("compactStationRenderer")) {
                                                        videoTube.setType(0);
                                                    } else if (jsOne.has("gridPlaylistRenderer")) {
                                                        videoTube.setType(1);
                                                    } else if (jsOne.has("gridVideoRenderer")) {
                                                        videoTube.setType(2);
                                                    }
                                                    videoTubes.add(videoTube);
                                                } catch (Exception e) {
                                                    errors.add(e);
                                                }
                                            }
                                        }
                                        // The title is read after the items, so a missing title
                                        // ends the walk and discards this shelf's parsed items.
                                        parentTubes.add(new ParentTube(jsShelf.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text"), videoTubes));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        return new Result<>(parentTubes, errors);
    }

    /**
     * Lists channels from the session's channels feed by reading every
     * expandedShelfContentsRenderer item as a ChannelTube. A tab whose structure differs is
     * recorded and skipped as a whole. A single channel that fails to parse is recorded on its
     * own.
     */
    public Result<ArrayList<ChannelTube>> getSubscribedChannels(String sessionId) {
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<ChannelTube> channelTubes = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(channelsUrl).cookie("SESSIONID", sessionId).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            try {
                                JSONArray arrContents = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                                for (int k = 0; k < arrContents.length(); k++) {
                                    JSONArray arrItem = arrContents.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                    for (int l = 0; l < arrItem.length(); l++) {
                                        // An entry without a shelf of this exact shape throws and
                                        // abandons the rest of its tab, not just that entry.
                                        JSONArray arrShelf = arrItem.getJSONObject(l).getJSONObject("shelfRenderer").getJSONObject("content").getJSONObject("expandedShelfContentsRenderer").getJSONArray("items");
                                        for (int mn = 0; mn < arrShelf.length(); mn++) {
                                            try {
                                                JSONObject jsAtChannel = arrShelf.getJSONObject(mn);
                                                ChannelTube channelTube = jsonUtil.parseChannel(jsAtChannel);
                                                channelTubes.add(channelTube);
                                            } catch (Exception e) {
                                                errors.add(e);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                errors.add(e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        return new Result<>(channelTubes, errors);
    }

    /**
     * Gathers a session's playlists from two pages in sequence. The liked-videos playlist page
     * supplies the first entry from its sidebar, and the library page supplies the playlist grids.
     * Each request has its own try block, so a failure in the first is recorded and the second
     * still runs.
     */
    public Result<ArrayList<PlaylistTube>> getUserPlaylists(String sessionId) {
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<PlaylistTube> playlistTubes = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(likedVideosUrl).cookie("SESSIONID", sessionId).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        // Only sidebar item 0 is read. If it or parsePlaylist fails, the catch
                        // below records it and the liked entry is simply absent.
                        JSONArray arrContents = jsonObject.getJSONObject("sidebar").getJSONObject("playlistSidebarRenderer").getJSONArray("items");
                        JSONObject jsAtPlaylist = arrContents.getJSONObject(0);
                        PlaylistTube playlistTube = jsonUtil.parsePlaylist(jsAtPlaylist);
                        playlistTubes.add(playlistTube);
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        // Second request, made whether or not the first one succeeded.
        Document doc;
        try {
            doc = Jsoup.connect(libraryUrl).cookie("SESSIONID", sessionId).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            JSONArray arrSections = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                            for (int k = 0; k < arrSections.length(); k++) {
                                // Only the first entry of each item section is read, and it must
                                // be a shelf with a grid. Otherwise the walk ends through the
                                // catch below, keeping the playlists already added.
                                JSONArray arrContents = arrSections.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents").getJSONObject(0).getJSONObject("shelfRenderer").getJSONObject("content").getJSONObject("gridRenderer").getJSONArray("items");
                                for (int l = 0; l < arrContents.length(); l++) {
                                    try {
                                        PlaylistTube playlistTube = jsonUtil.parsePlaylist(arrContents.getJSONObject(l));
                                        playlistTubes.add(playlistTube);
                                    } catch (Exception e) {
                                        errors.add(e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
        return new Result<>(playlistTubes, errors);
    }

    /**
     * Loads one playlist page and returns a PlaylistTube with its metadata and videos; the id
     * argument is used directly as the request URL. Values come first from the video list and the
     * metadata block, then the sidebar playlist overrides them. Id, name and uploader are
     * overridden only when the sidebar value is non-empty. Thumbnails, view text, publish time and
     * video count are always copied from the sidebar.
     */
    public PlaylistTube getPlaylist(String id, String sessionId, String uploaderNameIn) {
        // uploaderNameIn is the fallback when the sidebar uploader is empty. Example: passing "A"
        // with an empty sidebar uploader returns "A".
        String name = "", uploaderName = uploaderNameIn, viewCountText = "", publishTime = "";
        String newId = "";
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        ArrayList<VideoTube> videoTubes = new ArrayList<>();
        ArrayList<String> errors = new ArrayList<>();
        int numberVideos = 0;
        Document doc;
        try {
            Connection connection = Jsoup.connect(id);
            // Only null skips the cookie, so an empty string is still sent, whereas
            // getForYouVideos treats "" as no session.
            if (sessionId != null) {
                connection = connection.cookie("SESSIONID", sessionId);
            }
            doc = connection.get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray arrTabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < arrTabs.length(); j++) {
                            try {
                                JSONArray arrContents = arrTabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                                for (int k = 0; k < arrContents.length(); k++) {
                                    JSONArray arrItemSection = arrContents.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                    for (int l = 0; l < arrItemSection.length(); l++) {
                                        // An entry without playlistVideoListRenderer throws, and
                                        // the tab-level catch drops the rest of that tab.
                                        JSONObject jsPlaylistVideoList = arrItemSection.getJSONObject(l).getJSONObject("playlistVideoListRenderer");
                                        JSONArray arrItemContent = jsPlaylistVideoList.getJSONArray("contents");
                                        try {
                                            // The list's playlistId becomes the id. If several
                                            // lists are read, the last one wins until the sidebar
                                            // override below.
                                            newId = arrItemSection.getJSONObject(l).getJSONObject("playlistVideoListRenderer").getString("playlistId");
                                        } catch (Exception e) {
                                            errors.add(e.toString());
                                        }
                                        // Every list entry is tried as a video, and rejected
                                        // entries add their exception text to errors.
                                        for (int m = 0; m < arrItemContent.length(); m++) {
                                            JSONObject jsOne = arrItemContent.getJSONObject(m);
                                            try {
                                                VideoTube videoTube = jsonUtil.parseVideo(jsOne);
                                                videoTubes.add(videoTube);
                                            } catch (Exception e) {
                                                errors.add(e.toString());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                errors.add(e.toString());
                            }
                        }
                        // Read apart from the tab walk, so the name is set even when the video
                        // list failed.
                        try {
                            name = jsonObject.getJSONObject("metadata").getJSONObject("playlistMetadataRenderer").getString("title");
                        } catch (Exception e) {
                            errors.add(e.toString());
                        }
                        try {
                            JSONObject jsAtList = jsonObject.getJSONObject("sidebar").getJSONObject("playlistSidebarRenderer").getJSONArray("items").getJSONObject(0);
                            PlaylistTube playlistTube = jsonUtil.parsePlaylist(jsAtList);
                            // An empty sidebar id keeps the id taken from the video list.
                            if (!playlistTube.id.isEmpty()) {
                                newId = playlistTube.id;
                            }
                            if (!playlistTube.name.isEmpty()) {
                                name = playlistTube.name;
                            }
                            // These four values replace the defaults even when the sidebar holds
                            // nothing for them.
                            thumbnails = playlistTube.thumbnails;
                            if (!playlistTube.uploaderName.isEmpty()) {
                                uploaderName = playlistTube.uploaderName;
                            }
                            viewCountText = playlistTube.viewCountText;
                            publishTime = playlistTube.publishTime;
                            numberVideos = playlistTube.numberVideos;
                        } catch (Exception e) {
                            errors.add(e.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e.toString());
        }
        PlaylistTube playlistTube = new PlaylistTube(newId, name, thumbnails, errors, uploaderName, viewCountText, publishTime, numberVideos);
        // The videos are attached through the setter after the metadata-only constructor call.
        playlistTube.setVideoTubes(videoTubes);
        return playlistTube;
    }

    /**
     * Reads the subscriptions feed for a session and keeps only gridVideoRenderer items, each
     * tagged with setType(2). Station items, playlist items and any other keys are not parsed but
     * recorded as marker exceptions, so errors can be non-empty even when every video parsed. Tabs
     * and shelves without content are skipped silently.
     */
    public Result<ArrayList<VideoTube>> getSubscriptionVideos(String sessionId) {
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<VideoTube> videoTubes = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(subscriptionsUrl).cookie("SESSIONID", sessionId).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            JSONObject jsTabRenderer = tabs.getJSONObject(j).getJSONObject("tabRenderer");
                            if (jsTabRenderer.has("content")) {
                                JSONArray arrContents = jsTabRenderer.getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                                for (int k = 0; k < arrContents.length(); k++) {
                                    JSONObject jsItemSectionRenderer = arrContents.getJSONObject(k);
                                    if (jsItemSectionRenderer.has("itemSectionRenderer")) {
                                        JSONArray arrItemContents = jsItemSectionRenderer.getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                        for (int l = 0; l < arrItemContents.length(); l++) {
                                            JSONObject jsShelfRenderer = arrItemContents.getJSONObject(l).getJSONObject("shelfRenderer");
                                            if (jsShelfRenderer.has("content")) {
                                                // Each shelf with content must use gridRenderer; any
                                                // other layout ends the walk through the outer
                                                // catch.
                                                JSONArray arrShelfContents = jsShelfRenderer.getJSONObject("content").getJSONObject("gridRenderer").getJSONArray("items");
                                                for (int mn = 0; mn < arrShelfContents.length(); mn++) {
                                                    JSONObject jsOne = arrShelfContents.getJSONObject(mn);
                                                    if (jsOne.has("compactStationRenderer")) {
                                                        errors.add(new Exception("compactStationRenderer"));
                                                    } else if (jsOne.has("gridVideoRenderer")) {
                                                        try {
                                                            VideoTube videoTube = jsonUtil.parseVideo(jsOne);
                                                            videoTube.setType(2);
                                                            videoTubes.add(videoTube);
                                                        } catch (Exception e) {
                                                            errors.add(e);
                                                        }
                                                    } else if (jsOne.has("gridPlaylistRenderer")) {
                                                        errors.add(new Exception("gridPlaylistRenderer"));
                                                    } else {
                                                        errors.add(new Exception("SubAsync js else"));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }

        return new Result<>(videoTubes, errors);
    }

    /**
     * Reads the trending feed into one flat list of videos taken from both expanded and horizontal
     * shelves, each tagged with setType(2). A page without contents returns an empty list with no
     * errors.
     */
    public Result<ArrayList<VideoTube>> getTrendingVideos(String language) {
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<VideoTube> videoTubes = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(trendingUrl).header("Accept-Language", language).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("contents")) {
                            JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                            for (int j = 0; j < tabs.length(); j++) {
                                JSONObject jsTabRenderer = tabs.getJSONObject(j).getJSONObject("tabRenderer");
                                if (jsTabRenderer.has("content")) {
                                    JSONArray arrContents = jsTabRenderer.getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                                    for (int k = 0; k < arrContents.length(); k++) {
                                        JSONArray arrItemContents = arrContents.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                        for (int l = 0; l < arrItemContents.length(); l++) {
                                            // Every item-section entry must be a shelfRenderer
                                            // with content; otherwise the outer catch ends the
                                            // walk with the videos gathered so far.
                                            JSONObject jsContent = arrItemContents.getJSONObject(l).getJSONObject("shelfRenderer").getJSONObject("content");
                                            if (jsContent.has("expandedShelfContentsRenderer")) {
                                                JSONArray arrExpandedShelfContent = jsContent.getJSONObject("expandedShelfContentsRenderer").getJSONArray("items");
                                                for (int mn = 0; mn < arrExpandedShelfContent.length(); mn++) {
                                                    try {
                                                        VideoTube videoTube = jsonUtil.parseVideo(arrExpandedShelfContent.getJSONObject(mn));
                                                        videoTube.setType(2);
                                                        videoTubes.add(videoTube);
                                                    } catch (Exception e) {
                                                        errors.add(e);
                                                    }
                                                }
                                            } else if (jsContent.has("horizontalListRenderer")) {
                                                JSONArray arrLotsVideos = jsContent.getJSONObject("horizontalListRenderer").getJSONArray("items");
                                                for (int mn = 0; mn < arrLotsVideos.length(); mn++) {
                                                    try {
                                                        VideoTube videoTube = jsonUtil.parseVideo(arrLotsVideos.getJSONObject(mn));
                                                        videoTube.setType(2);
                                                        videoTubes.add(videoTube);
                                                    } catch (Exception e) {
                                                        errors.add(e);
                                                    }
                                                }
                                            } else {
                                                // A shelf in any other layout adds a marker
                                                // exception, and the walk moves on to the next
                                                // shelf.
                                                errors.add(new Exception("TrendingAsync jsonL else"));
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }

        return new Result<>(videoTubes, errors);
    }

    /**
     * Reads the session's watch-later playlist page into a flat list of videos from each
     * playlistVideoListRenderer, without any setType call. A section without itemSectionRenderer
     * adds a marker exception, and items that parseVideo rejects add theirs. Any other structural
     * failure ends the walk with the videos found so far.
     */
    public Result<ArrayList<VideoTube>> getWatchLaterVideos(String sessionId) {
        ArrayList<Exception> errors = new ArrayList<>();
        ArrayList<VideoTube> videoTubes = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(watchLaterUrl).cookie("SESSIONID", sessionId).get();
            ArrayList<Element> scriptElements = doc.select("script[nonce]");
            for (int i = 0, scriptElementsSize = scriptElements.size(); i < scriptElementsSize; i++) {
                final List<Node> nodesForScript = scriptElements.get(i).childNodes();
                if (nodesForScript.size() > 0) {
                    if (nodesForScript.get(0).toString().startsWith("var ytInitialData")) {
                        String json = nodesForScript.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray tabs = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                        for (int j = 0; j < tabs.length(); j++) {
                            JSONArray arrContents = tabs.getJSONObject(j).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");
                            for (int k = 0; k < arrContents.length(); k++) {
                                JSONObject jsSec = arrContents.getJSONObject(k);
                                if (jsSec.has("itemSectionRenderer")) {
                                    JSONArray arrSection = jsSec.getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                    for (int l = 0; l < arrSection.length(); l++) {
                                        // Each entry of a section must be a
                                        // playlistVideoListRenderer; otherwise the outer catch
                                        // ends the walk.
                                        JSONArray arrPlaylistVideos = arrSection.getJSONObject(l).getJSONObject("playlistVideoListRenderer").getJSONArray("contents");
                                        for (int mn = 0; mn < arrPlaylistVideos.length(); mn++) {
                                            try {
                                                JSONObject jsAtVideo = arrPlaylistVideos.getJSONObject(mn);
                                                VideoTube videoTube = jsonUtil.parseVideo(jsAtVideo);
                                                videoTubes.add(videoTube);
                                            } catch (Exception e) {
                                                errors.add(e);
                                            }
                                        }
                                    }
                                } else {
                                    errors.add(new Exception("getWatchLater jsObj"));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }

        return new Result<>(videoTubes, errors);
    }
}
