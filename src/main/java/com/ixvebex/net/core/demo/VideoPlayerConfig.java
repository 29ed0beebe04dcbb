package com.ixvebex.net.core.demo;

public class VideoPlayerConfig {
    /**
     * These are mutable statics, shared by every user of the class.
     */
    public static String defaultUserAgent = "";

    public static String defaultLanguage = "";
}
