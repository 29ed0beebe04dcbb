package com.ixvebex.net.service.music;

/**
 * Callbacks for the broadcasts MusicService sends, one per com.muiscdownloadv3.* state action.
 */
public interface OnEventMusicChange {

    void onRepeatModeChanged();

    void onMetaChanged();

    void onShuffleModeChanged();

    void onPlayStateChanged();

    void onQueueChanged();

    void onMediaStoreChanged();
}
