/*
 * Holds everything known about a single stream. The constructor sends identity to InfoImpl and
 * fixes the scalar details in final fields, then computes display strings for the duration and
 * counts once from those values. Stream variants, related items, subtitles, tags, segments and
 * meta info live in non-final lists that start empty. Those lists are filled afterwards, either
 * through the setters or by adding to the lists the getters return.
 */
package com.prilaTix.api.model.stream.g1;

import com.prilaTix.api.model.Utils;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.SubtitlesStreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.prilaTix.api.model.stream.g4.MetaInfoImpl;
import com.prilaTix.api.model.stream.g4.PrivacyImpl;
import com.prilaTix.api.model.stream.g4.StreamSegmentImpl;
import com.prilaTix.api.model.stream.g4.StreamTypeImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StreamInfoImpl extends InfoImpl {

     public final StreamTypeImpl streamType;
     public final String thumbnailUrl;
     public final String textualUploadDate;
     public final long duration;
     public final int ageLimit;
     public final String description;
     public final long viewCount;
     public final long likeCount;
     public final long dislikeCount;
     public final String uploaderName;
     public final String uploaderUrl;
     public final String uploaderAvatarUrl;
     public final String subChannelName;
     public final String subChannelUrl;
     public final String subChannelAvatarUrl;
     public final String dashMpdUrl;
     public final String hlsUrl;
     public final long startPosition;
     public final String host;
     public final PrivacyImpl privacy;
     public final String category;
     public final String licence;
     public final String support;
     public final Locale languageInfo;


     /**
      * Derived in the constructor and never recomputed, which holds because every source field is
      * final.
      */
     public final String durationText;
    public final String viewCountText;
    public final String likeCountText;
    public final String dislikeCountText;


    /**
     * name and originalUrl arrive in the same order InfoImpl takes them, so they pass straight
     * through; all other arguments are stored without checks, so nulls stay null.
     */
    public StreamInfoImpl(int serviceId, String url, String id, String name, String originalUrl, StreamTypeImpl streamType,
                          String thumbnailUrl, String textualUploadDate,
                          long duration, int ageLimit, String description, long viewCount, long likeCount, long dislikeCount,
                          String uploaderName, String uploaderUrl, String uploaderAvatarUrl,
                          String subChannelName, String subChannelUrl, String subChannelAvatarUrl,
                          String dashMpdUrl, String hlsUrl, long startPosition, String host, PrivacyImpl privacy, String category,String licence,String support,Locale languageInfo) {
        super(serviceId, url, id, name, originalUrl);

        this.streamType = streamType;
        this.thumbnailUrl = thumbnailUrl;
        this.textualUploadDate = textualUploadDate;
        this.duration = duration;
        this.ageLimit = ageLimit;
        this.description = description;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.uploaderName = uploaderName;
        this.uploaderUrl = uploaderUrl;
        this.uploaderAvatarUrl = uploaderAvatarUrl;
        this.subChannelName = subChannelName;
        this.subChannelUrl = subChannelUrl;
        this.subChannelAvatarUrl = subChannelAvatarUrl;
        this.dashMpdUrl = dashMpdUrl;
        this.hlsUrl = hlsUrl;
        this.startPosition = startPosition;
        this.host = host;
        this.privacy = privacy;
        this.category = category;
        this.licence = licence;
        this.support = support;
        this.languageInfo = languageInfo;
        // duration is scaled by 1000 before formatting, so for example 125 reaches
        // Utils.milliSecondsToTimer as 125000; the product is computed as a long.
        durationText = Utils.milliSecondsToTimer(duration * 1000);
        // Each count is formatted on its own, while the raw longs stay available in viewCount,
        // likeCount and dislikeCount for arithmetic.
        viewCountText = Utils.formatNumberYoutube(viewCount);
        likeCountText = Utils.formatNumberYoutube(likeCount);
        dislikeCountText = Utils.formatNumberYoutube(dislikeCount);
    }

    /**
     * These initializers run before the constructor body, so every list starts empty rather than
     * null, and a getter called before any setter returns an empty list.
     */
    private List<VideoStreamImpl> videoStreams = new ArrayList<>();
    private List<AudioStreamImpl> audioStreams = new ArrayList<>();

    private List<VideoStreamImpl> videoOnlyStreams = new ArrayList<>();

    /**
     * The segmented lists are kept apart from videoStreams, audioStreams and videoOnlyStreams;
     * nothing here copies between them, so each group has to be set or filled on its own.
     */
    private List<VideoStreamImpl> segmentedVideoStreams = new ArrayList<>();
    private List<AudioStreamImpl> segmentedAudioStreams = new ArrayList<>();
    private List<VideoStreamImpl> segmentedVideoOnlyStreams = new ArrayList<>();

    private List<StreamInfoItemImpl> relatedItems = new ArrayList<>();
    private List<SubtitlesStreamImpl> subtitles = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    private List<StreamSegmentImpl> streamSegments = new ArrayList<>();
    private List<MetaInfoImpl> metaInfo = new ArrayList<>();

    /**
     * Each getter hands out the stored list itself, not a copy, so adding to the returned list
     * changes this object directly.
     */
    public List<AudioStreamImpl> getAudioStreams() {
        return audioStreams;
    }

    public List<MetaInfoImpl> getMetaInfo() {
        return metaInfo;
    }

    public List<StreamInfoItemImpl> getRelatedItems() {
        return relatedItems;
    }

    public List<AudioStreamImpl> getSegmentedAudioStreams() {
        return segmentedAudioStreams;
    }

    public List<VideoStreamImpl> getSegmentedVideoOnlyStreams() {
        return segmentedVideoOnlyStreams;
    }

    public List<VideoStreamImpl> getSegmentedVideoStreams() {
        return segmentedVideoStreams;
    }

    public List<StreamSegmentImpl> getStreamSegments() {
        return streamSegments;
    }

    public List<SubtitlesStreamImpl> getSubtitles() {
        return subtitles;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<VideoStreamImpl> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<VideoStreamImpl> getVideoStreams() {
        return videoStreams;
    }

    /**
     * Each setter replaces the reference outright: the caller's list is kept rather than copied,
     * later changes to it show through here, and passing null makes the matching getter return
     * null.
     */
    public void setAudioStreams(List<AudioStreamImpl> audioStreams) {
        this.audioStreams = audioStreams;
    }

    public void setMetaInfo(List<MetaInfoImpl> metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setRelatedItems(List<StreamInfoItemImpl> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public void setSegmentedAudioStreams(List<AudioStreamImpl> segmentedAudioStreams) {
        this.segmentedAudioStreams = segmentedAudioStreams;
    }

    public void setSegmentedVideoOnlyStreams(List<VideoStreamImpl> segmentedVideoOnlyStreams) {
        this.segmentedVideoOnlyStreams = segmentedVideoOnlyStreams;
    }

    public void setSegmentedVideoStreams(List<VideoStreamImpl> segmentedVideoStreams) {
        this.segmentedVideoStreams = segmentedVideoStreams;
    }

    public void setStreamSegments(List<StreamSegmentImpl> streamSegments) {
        this.streamSegments = streamSegments;
    }

    public void setSubtitles(List<SubtitlesStreamImpl> subtitles) {
        this.subtitles = subtitles;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setVideoOnlyStreams(List<VideoStreamImpl> videoOnlyStreams) {
        this.videoOnlyStreams = videoOnlyStreams;
    }

    /**
     * As with the other setters, the old list is dropped rather than merged with the new one.
     */
    public void setVideoStreams(List<VideoStreamImpl> videoStreams) {
        this.videoStreams = videoStreams;
    }
}
