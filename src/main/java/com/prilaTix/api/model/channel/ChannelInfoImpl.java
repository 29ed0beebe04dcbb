package com.prilaTix.api.model.channel;

import com.prilaTix.api.model.stream.g1.InfoImpl;
import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;

/**
 * A channel with the first page of its videos. items is held as given, not copied.
 */
public class ChannelInfoImpl extends InfoImpl {
    public final String avatarUrl, bannerUrl, description;
    public final long subscriberCount;
    public final ListStreamInfoItemImpl items;

    public ChannelInfoImpl(int serviceId, String url, String id, String name, String originalUrl, String avatarUrl,
                           String bannerUrl, String description, long subscriberCount, ListStreamInfoItemImpl items) {
        super(serviceId, url, id, name, originalUrl);
        this.avatarUrl = avatarUrl;
        this.bannerUrl = bannerUrl;
        this.description = description;
        this.subscriberCount = subscriberCount;
        this.items = items;
    }
}
