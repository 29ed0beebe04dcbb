/*
 * Describes one segment of a stream by title and start time, with optional channel name, preview
 * url and url. Only the title and start time are set by the constructor; every other value stays
 * null until its setter is called.
 */
package com.prilaTix.api.model.stream.g4;

public class StreamSegmentImpl {
    private String channelName;
    private String previewUrl = null;
    /**
     * Stored in whole seconds, with no range check on construction or in the setter.
     */
    private int startTimeSeconds;
    private String title;
    /**
     * Public, so it can be changed directly as well as through the getter and setter.
     */
    public String url;

    public StreamSegmentImpl(final String title, final int startTimeSeconds) {
        this.title = title;
        this.startTimeSeconds = startTimeSeconds;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getStartTimeSeconds() {
        return startTimeSeconds;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setStartTimeSeconds(int startTimeSeconds) {
        this.startTimeSeconds = startTimeSeconds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
