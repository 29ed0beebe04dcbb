/*
 * Base media record with id, title, path, thumbnail, size, modification time and UI flags,
 * extended by the audio and video subclasses. It can travel as Serializable or as a Parcel, and
 * provides static comparators for sorting lists by date, name, play count and size. Equality and
 * hashing use the display forms of path and title, so an empty path and an empty title count as ""
 * and "Unknow".
 */
package com.ixvebex.net.core.myfile.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

public class MediaObject implements Serializable, Parcelable, Cloneable {
    /**
     * Compares the second argument first, so larger timeModified sorts earlier: 200 comes before
     * 100.
     */
    public static Comparator<MediaObject> DateComparatorAscending = new Comparator<MediaObject>() {
        @Override
        public int compare(MediaObject mediaObject, MediaObject mediaObject1) {
            return Long.compare(mediaObject1.getTimeModified(), mediaObject.getTimeModified());
        }
    };

    /**
     * Compares in natural order, so smaller timeModified sorts earlier: 100 comes before 200.
     */
    public static Comparator<MediaObject> DateComparatorDescending = new Comparator<MediaObject>() {
        @Override
        public int compare(MediaObject mediaObject, MediaObject mediaObject1) {
            return Long.compare(mediaObject.getTimeModified(), mediaObject1.getTimeModified());
        }
    };

    /**
     * Uses getTitle, so HTML is decoded and empty titles sort as "Unknow"; upper-casing both sides
     * makes "abc" and "ABC" tie.
     */
    public static Comparator<MediaObject> NameComparatorAscending = new Comparator<MediaObject>() {
        @Override
        public int compare(MediaObject mediaObject, MediaObject mediaObject2) {
            return mediaObject.getTitle().toUpperCase().compareTo(mediaObject2.getTitle().toUpperCase());
        }
    };

    /**
     * Same keys as NameComparatorAscending with the arguments swapped, so "b" sorts before "a".
     */
    public static Comparator<MediaObject> NameComparatorDescending = new Comparator<MediaObject>() {
        @Override
        public int compare(MediaObject mediaObject, MediaObject mediaObject2) {
            return mediaObject2.getTitle().toUpperCase().compareTo(mediaObject.getTitle().toUpperCase());
        }
    };

    /**
     * Subtracts the first playedTime from the second, so higher counts sort earlier: 7 comes
     * before 3.
     */
    public static Comparator<MediaObject> PlayedTimeComparatorAscending = new Comparator<MediaObject>() {
        @Override
        public int compare(MediaObject mediaObject, MediaObject mediaObject1) {
            return mediaObject1.getPlayedTime() - mediaObject.getPlayedTime();
        }
    };

    /**
     * Larger fileSize sorts earlier: 2048 before 1024.
     */
    public static Comparator<MediaObject> SizeComparatorAscending = new Comparator<MediaObject>() {
        @Override
        public int compare(MediaObject mediaObject, MediaObject mediaObject1) {
            return Long.compare(mediaObject1.getFileSize(), mediaObject.getFileSize());
        }
    };

    /**
     * Smaller fileSize sorts earlier: 1024 before 2048.
     */
    public static Comparator<MediaObject> SizeComparatorDescending = new Comparator<MediaObject>() {
        @Override
        public int compare(MediaObject mediaObject, MediaObject mediaObject1) {
            return Long.compare(mediaObject.getFileSize(), mediaObject1.getFileSize());
        }
    };

    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel parcel) {
            return new MediaObject(parcel);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized objects
     * fail to load.
     */
    private static final long serialVersionUID = 1L;

    protected String id;

    protected String title;

    protected long fileSize;

    public String imageThumb;

    protected String path;

    protected long timeModified;

    protected boolean isAddPlaylist;

    /**
     * Starts as "" rather than null, and neither Parcel path carries it.
     */
    public String uuid = "";

    private int playedTime;

    private boolean check = false;

    public MediaObject() {
    }

    public MediaObject(String id, String title, String imageThumb, String path) {
        this.id = id;
        this.title = title;
        this.imageThumb = imageThumb;
        this.path = path;
    }


    /**
     * Reads in the exact order writeToParcel writes: id, title, thumbnail, path, timeModified,
     * fileSize, then a byte where any non-zero value means added to the playlist; uuid, playedTime
     * and check are not carried and return to their defaults.
     */
    protected MediaObject(Parcel in) {
        id = in.readString();
        title = in.readString();
        imageThumb = in.readString();
        path = in.readString();
        timeModified = in.readLong();
        fileSize = in.readLong();
        isAddPlaylist = in.readByte() != 0;
    }

    public String ImageThumb() {
        return this.imageThumb;
    }

    /**
     * Shallow copy through Object.clone, permitted because the class implements Cloneable.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Delegates with equalByTrack false, a flag the two-argument form does not read.
     */
    public boolean equals(Object obj) {
        return this.equals(obj, false);
    }

    /**
     * Built from getPath and getTitle, which never return null, so a record with null path and
     * title still hashes, as "" and "Unknow".
     */
    @Override
    public int hashCode() {
        return 31 * getPath().hashCode() + getTitle().hashCode();
    }

    // A match on path and title also marks this object as already added to the playlist.
    public boolean equals(Object obj, boolean equalByTrack) {
        if (obj == null) {
            return false;
        }
        String path1 = getPath();
        String title1 = getTitle();
        // Only an AudioEntity argument can be equal; any other type, including a VideoEntity or a
        // plain MediaObject, gives false.
        if (obj instanceof AudioEntity) {
            AudioEntity eachSong = (AudioEntity) obj;
            String path2 = eachSong.getPath();
            String title2 = eachSong.getTitle();
            if (path1.equals(path2) && title1.equals(title2)) {
                isAddPlaylist = true;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean getCheck() {
        return this.check;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getId() {
        return this.id;
    }

    public String getImageThumb() {
        return this.imageThumb;
    }

    /**
     * Null and empty both become "", so hashCode and equals never see null from here.
     */
    public String getPath() {
        if (TextUtils.isEmpty(this.path)) {
            return "";
        }
        return this.path;
    }

    public int getPlayedTime() {
        return this.playedTime;
    }

    public long getTimeModified() {
        return this.timeModified;
    }

    /**
     * An empty title gives "Unknow". Otherwise the text is parsed as HTML, so "Tom &amp; Jerry"
     * returns "Tom & Jerry".
     */
    public String getTitle() {
        if (TextUtils.isEmpty(this.title)) {
            return "Unknow";
        }
        return Html.fromHtml(this.title).toString();
    }

    public String getUuid() {
        return this.uuid;
    }

    public boolean isAddPlaylist() {
        return this.isAddPlaylist;
    }

    public void setAddPlaylist(boolean addPlaylist) {
        this.isAddPlaylist = addPlaylist;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayedTime(int playedTime) {
        this.playedTime = playedTime;
    }

    public void setTimeModified(long timeModified) {
        this.timeModified = timeModified;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Field order is the contract with the Parcel constructor; AudioEntity and VideoEntity
     * override this with their own layouts and do not call it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageThumb);
        dest.writeString(path);
        dest.writeLong(timeModified);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (isAddPlaylist ? 1 : 0));
    }
}
