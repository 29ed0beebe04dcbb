/*
 * Holds state for the my-files screens in a process-wide singleton that is created on first
 * getInstance. It keeps cached audio and video lists, two loaded flags and a pair of tab indices.
 * Setting either index also sets the other, so the two always sum to 2.
 */
package com.ixvebex.net.core.myfile;

import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.VideoEntity;

import java.util.ArrayList;

public class MyFileMindControl {
    private static MyFileMindControl instance;

    public boolean musicLoaded = false;
    public boolean videoLoaded = false;

    private int audioIndex = 0;
    private int videoIndex = 0;

    private final ArrayList<VideoEntity> videoList = new ArrayList<>();
    private final ArrayList<AudioEntity> audioList = new ArrayList<>();

    private MyFileMindControl() {
    }

    public static MyFileMindControl getInstance() {
        if (instance == null) {
            instance = new MyFileMindControl();
        }

        return instance;
    }

    /**
     * The new elements are copied into the singleton's own list, so later changes to the argument
     * list do not affect the cache. A null argument throws inside addAll.
     */
    public void setAudioList(ArrayList<AudioEntity> list) {
        audioList.clear();
        audioList.addAll(list);
    }

    public void setVideoList(ArrayList<VideoEntity> list) {
        videoList.clear();
        videoList.addAll(list);
    }

    /**
     * The two indices mirror each other around 2: audio index 1 gives video index 1, and audio
     * index 2 gives video index 0. MyFileFragment stores its current tab here.
     */
    public void setAudioIndex(int index) {
        audioIndex = index;
        videoIndex = 2 - index;
    }


    public void setVideoIndex(int index) {
        videoIndex = index;
        audioIndex = 2 - index;
    }

    /**
     * Returns the internal list itself, so a caller that edits it changes the shared cache.
     */
    public ArrayList<AudioEntity> getAudioList() {
        return audioList;
    }

    public ArrayList<VideoEntity> getVideoList(){
        return videoList;
    }


    public int getAudioIndex(){
        return audioIndex;
    }


    public int getVideoIndex(){
        return videoIndex;
    }
}
