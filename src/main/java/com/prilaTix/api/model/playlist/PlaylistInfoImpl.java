/*
 * Describes a whole playlist. Its identity fields go to InfoImpl, and the artwork, uploader,
 * sub-channel details and stream count are fixed in final fields. The playlist's streams are held
 * in a ListStreamInfoItemImpl that is stored as passed in, not copied, so items the caller adds
 * later still show through.
 */
package com.prilaTix.api.model.playlist;

import com.prilaTix.api.model.stream.g1.InfoImpl;
import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;

public class PlaylistInfoImpl extends InfoImpl {
    public final String thumbnailUrl, bannerUrl, uploaderUrl, uploaderName, uploaderAvatarUrl, subChannelUrl, subChannelName, subChannelAvatarUrl;
    public final long streamCount;
    public final ListStreamInfoItemImpl items;

    public PlaylistInfoImpl(int serviceId, String url, String id, String originalUrl, String name, String thumbnailUrl,
                            String bannerUrl, String uploaderUrl, String uploaderName, String uploaderAvatarUrl,
                            String subChannelUrl, String subChannelName, String subChannelAvatarUrl, long streamCount, ListStreamInfoItemImpl items) {
        // The constructor takes originalUrl before name, but InfoImpl expects name before
        // originalUrl, so the two are swapped here; keep this mapping when editing either
        // signature.
        super(serviceId, url, id, name, originalUrl);
        this.thumbnailUrl = thumbnailUrl;
        this.bannerUrl = bannerUrl;
        this.uploaderUrl = uploaderUrl;
        this.uploaderName = uploaderName;
        this.uploaderAvatarUrl = uploaderAvatarUrl;
        this.subChannelUrl = subChannelUrl;
        this.subChannelName = subChannelName;
        this.subChannelAvatarUrl = subChannelAvatarUrl;
        this.streamCount = streamCount;
        this.items = items;
    }
}
