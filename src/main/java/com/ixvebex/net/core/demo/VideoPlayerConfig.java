package com.ixvebex.net.core.demo;

public class VideoPlayerConfig {
    /**
     * These are mutable statics, shared by every user of the class.
     */
    public static String defaultUserAgent = "";

    public static String defaultLanguage = "";

    /**
     * The streams the in-layout player chose for the current video; both are reset to "" before
     * the next video loads.
     */
    public static String audioUrl = "";

    public static String videoUrl = "";
}
