/*
 * Summary entry for a playlist in a listing: the common item fields go to InfoItemImpl, and the
 * uploader and stream count are stored with an int copy and a display text derived from the count.
 */
package com.prilaTix.api.model.playlist;

import com.prilaTix.api.model.Utils;
import com.prilaTix.api.model.stream.g3.InfoItemImpl;
import com.prilaTix.api.model.stream.g4.InfoType;

public class PlaylistInfoItemImpl extends InfoItemImpl {
    public final String uploaderName;
    public final String numberSongsText;
    public final long streamCount;
    public final  int numberSongs;

    public PlaylistInfoItemImpl(InfoType infoType, int serviceId, String url, String name, String thumbnailUrl, String uploaderName, long streamCount) {
        super(infoType, serviceId, url, name, thumbnailUrl);
        this.uploaderName = uploaderName;
        this.streamCount = streamCount;
        // numberSongs equals streamCount only while the count fits in an int; a larger value wraps
        // under the narrowing cast, while streamCount keeps the full number.
        numberSongs = (int)streamCount;
        // Formatted once here; the text never tracks later changes because streamCount is final.
        numberSongsText = Utils.formatNumberYoutube(streamCount);
    }
}
