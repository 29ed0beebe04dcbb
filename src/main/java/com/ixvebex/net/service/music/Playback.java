/*
 * Contract for one audio player: start, pause, seek, volume, data source, release and next-source
 * preparation, with PlaybackCallbacks reporting when a track changes or ends.
 */
package com.ixvebex.net.service.music;

public interface Playback {

    interface PlaybackCallbacks {
        void onTrackChanged();

        void onTrackEnded();
    }

    boolean start();

    boolean pause();

    boolean isPlaying();

    boolean isPrepared();

    int getPosition();

    int getDuration();

    int seek(int whereto);

    boolean setVolume(float vol);

    boolean setDataSource(String url);

    void setCallbacks(PlaybackCallbacks callbacks);

    void release();

    void prepareNext(String url);

    int getAudioSessionId();
}
