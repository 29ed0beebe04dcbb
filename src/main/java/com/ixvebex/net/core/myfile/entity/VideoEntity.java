/*
 * Video record that adds size, date, duration and time as preformatted strings on top of the base
 * media fields. It writes its own six-string Parcel layout in place of the base one. Its Parcel
 * constructor reads the same order back.
 */
package com.ixvebex.net.core.myfile.entity;

import android.os.Parcel;

public class VideoEntity extends MediaObject {

    private String videoSize;

    private String videoDate;

    private String videoDuration;

    private String timeVideo;

    public VideoEntity() {
    }

    /**
     * Reads path, title, then the four video strings, matching writeToParcel; id, thumbnail,
     * fileSize, timeModified and the playlist flag are not in this stream and keep their defaults.
     */
    public VideoEntity(Parcel parcel) {
        this.path = parcel.readString();
        this.title = parcel.readString();
        this.videoSize = parcel.readString();
        this.videoDate = parcel.readString();
        this.videoDuration = parcel.readString();
        this.timeVideo = parcel.readString();
    }

    public String getTimeVideo() {
        return this.timeVideo;
    }

    public String getVideoDate() {
        return this.videoDate;
    }

    public String getVideoDuration() {
        return this.videoDuration;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public void setTimeVideo(String timeVideo) {
        this.timeVideo = timeVideo;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order requires the same change in the Parcel constructor, or the strings land
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.path);
        parcel.writeString(this.title);
        parcel.writeString(this.videoSize);
        parcel.writeString(this.videoDate);
        parcel.writeString(this.videoDuration);
        parcel.writeString(this.timeVideo);
    }
}
