/*
 * Models one audio track on top of the shared media fields, adding album, artist, download-link
 * and length data. Instances are built from explicit values or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same seven-field order. The album and
 * artist getters substitute a placeholder for empty values, and getTimeCount scales the stored
 * length by 1000.
 */
package com.ixvebex.net.core.myfile.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AudioEntity extends MediaObject {
    /**
     * Shared placeholder track with id "-1" and empty strings; its getTimeCount returns -1000 and
     * its album and artist getters return "<Unknow>".
     */
    public static final AudioEntity EMPTY_SONG = new AudioEntity("-1", "", "", "", "", "", "", -1);

    private String albumName;

    private String artist;

    private String filePath;

    private boolean redirect;

    private String strLinkDownload;

    private String licence;

    private boolean downloadable;

    private String timeSong;

    /**
     * Raw stored length; only getTimeCount applies the 1000 factor, and setTimeCount stores its
     * argument as given.
     */
    private long timeCount;

    private int taskId;

    private long totalLength;

    public AudioEntity() {
    }

    /**
     * Passes id, title, thumbnail and path to MediaObject and keeps the rest here; filePath, the
     * download link and the licence, redirect and downloadable fields stay unset.
     */
    public AudioEntity(String id, String title, String imageThumb, String path, String artist, String timeSong, String albumName, long timeCount) {
        super(id, title, imageThumb, path);
        this.artist = artist;
        this.timeSong = timeSong;
        this.albumName = albumName;
        this.timeCount = timeCount;
    }

    /**
     * Leaves the inherited id, title, thumbnail and path null; getPath and getTitle still report
     * them as "" and "Unknow".
     */
    public AudioEntity(String artist, String timeSong, String albumName, long timeCount){
        this.artist = artist;
        this.timeSong = timeSong;
        this.albumName = albumName;
        this.timeCount = timeCount;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; id, timeSong, filePath,
     * taskId, totalLength and the flags are not in the stream and keep their defaults after
     * unparceling.
     */
    public AudioEntity(Parcel parcel) {
        this.artist = parcel.readString();
        this.path = parcel.readString();
        this.title = parcel.readString();
        this.imageThumb = parcel.readString();
        this.albumName = parcel.readString();
        this.timeCount =parcel.readLong();
        this.strLinkDownload = parcel.readString();
    }

    public String getStrLinkDownload() {
        return strLinkDownload;
    }

    public void setStrLinkDownload(String strLinkDownload) {
        this.strLinkDownload = strLinkDownload;
    }

    /**
     * Returns the stored value times 1000, so a track stored with 215 reports 215000; passing this
     * result back into setTimeCount would multiply it again on the next read.
     */
    public long getTimeCount() {
        return timeCount * 1000;
    }

    public void setTimeCount(long timeCount) {
        this.timeCount = timeCount;
    }

    public String getTimeSong() {
        return timeSong;
    }

    public void setTimeSong(String timeSong) {
        this.timeSong = timeSong;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * A null and an empty album name both fall back to "<Unknow>", so this never returns null or
     * "".
     */
    public String getAlbumName(){
        if (TextUtils.isEmpty(this.albumName)){
            return "<Unknow>";
        }else{
            return albumName;
        }
    }

    public String getArtistName(){
        if (TextUtils.isEmpty(this.artist)){
            return "<Unknow>";
        }else{
            return artist;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setAlbumName(String albumName){
        this.albumName = albumName;
    }

    public void setArtist(String artist){ this.artist = artist; }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This CREATOR hides MediaObject.CREATOR, so readers asking for AudioEntity get this class's
     * seven-field layout rather than the base one.
     */
    public static final Parcelable.Creator<AudioEntity> CREATOR = new Parcelable.Creator<AudioEntity>() {
        @Override
        public AudioEntity createFromParcel(Parcel parcel) {
            return new AudioEntity(parcel);
        }

        @Override
        public AudioEntity[] newArray(int size) {
            return new AudioEntity[size];
        }
    };

    /**
     * Writes artist, path, title, thumbnail, album, the raw timeCount and the download link; any
     * change here must be mirrored in the Parcel constructor or unparceled objects get shifted
     * fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.artist);
        parcel.writeString(this.path);
        parcel.writeString(this.title);
        parcel.writeString(this.imageThumb);
        parcel.writeString(this.albumName);
        parcel.writeLong(this.timeCount);
        parcel.writeString(this.strLinkDownload);

    }
}
