/*
 * Channel result that adds a description, subscriber and stream counts and a verified flag to the
 * common info item fields, with all fields final.
 */
package com.prilaTix.api.model.channel;

import com.prilaTix.api.model.Utils;
import com.prilaTix.api.model.stream.g3.InfoItemImpl;
import com.prilaTix.api.model.stream.g4.InfoType;

public class ChannelInfoItemImpl extends InfoItemImpl {
    public final String description;
    public final long subscriberCount;
    public final String subscriberCountText;
    public final long streamCount;
    public final boolean verified;

    public ChannelInfoItemImpl(InfoType infoType, int serviceId, String url, String name, String thumbnailUrl, String description, long subscriberCount, long streamCount, boolean verified) {
        super(infoType, serviceId, url, name, thumbnailUrl);
        this.description = description;
        this.subscriberCount = subscriberCount;
        this.streamCount = streamCount;
        this.verified = verified;
        // Computed once from the final count; for example, 1,500,000 becomes "1.5M", and the text
        // cannot drift from the number.
        this.subscriberCountText = Utils.formatNumberYoutube(subscriberCount);
    }
}
