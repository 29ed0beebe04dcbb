package com.prilaTix.api.model.stream.g1;

/**
 * Fields shared by a stream's, a playlist's and a channel's details.
 */
public class InfoImpl {
    public final int serviceId;
    public final String url;
    public final String id;
    public final String name;
    public final String originalUrl;

    public InfoImpl(int serviceId, String url, String id, String name, String originalUrl) {
        this.serviceId = serviceId;
        this.url = url;
        this.id = id;
        this.name = name;
        this.originalUrl = originalUrl;
    }
}
