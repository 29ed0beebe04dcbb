/*
 * A mutable holder of eight string properties, each with a plain getter and setter and no
 * validation or conversion. Every field starts as null until its setter runs. Numeric-sounding
 * values such as bitrate, fileSize and fps are stored as text, so callers must parse them before
 * doing arithmetic.
 */
package com.ixvebex.net.core.demo;

public class VIDEO_QUALITY {
    private String resolution, bitrate, format, codecs, fileSize, title, fps;
    private String url;

    public String getResolution() {
        return resolution;
    }

    public String getFormat() {
        return format;
    }

    public String getFps() {
        return fps;
    }

    public String getTitle() {
        return title;
    }

    public String getCodecs() {
        return codecs;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCodecs(String codecs) {
        this.codecs = codecs;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
