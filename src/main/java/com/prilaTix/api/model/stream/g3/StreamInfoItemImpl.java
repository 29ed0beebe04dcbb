/*
 * Stream entry that adds uploader, date, view and duration data to the common item fields, and
 * computes display text for the view count and duration once, at construction.
 */
package com.prilaTix.api.model.stream.g3;

import com.prilaTix.api.model.Utils;
import com.prilaTix.api.model.stream.g4.InfoType;
import com.prilaTix.api.model.stream.g4.StreamTypeImpl;

public class StreamInfoItemImpl extends InfoItemImpl{

    public final StreamTypeImpl streamType;
    public final String uploaderName;
    public final String textualUploadDate;
    public final long viewCount;
    public final String viewCountText;
    public final long duration;
    public final String durationText;
    public final String uploaderUrl;
    public final boolean uploaderVerified;

    public StreamInfoItemImpl(final int serviceId, final String url, final String name,
                              final String thumbnailUrl, final StreamTypeImpl streamType,
                              final String uploaderName, final String textualUploadDate, final long viewCount, final long duration, final String uploaderUrl, final boolean uploaderVerified) {
        // The item kind is always STREAM here; callers cannot choose it.
        super(InfoType.STREAM, serviceId, url, name, thumbnailUrl);
        this.streamType = streamType;
        this.uploaderName = uploaderName;
        this.textualUploadDate = textualUploadDate;
        this.viewCount = viewCount;
        this.duration = duration;
        this.uploaderUrl = uploaderUrl;
        this.uploaderVerified = uploaderVerified;
        // The text fields are derived only here and every field is final, so the text always
        // matches the numbers passed in. For example, a duration of 125 seconds reaches the timer
        // formatter as 125000.
        this.viewCountText= Utils.formatNumberYoutube(viewCount);
        // duration is in seconds, the timer formatter expects milliseconds
        this.durationText=Utils.milliSecondsToTimer(duration*1000L);

    }

}
