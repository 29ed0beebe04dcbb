package com.ixvebex.net.service.player.newpipe.helper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * Load control with short buffers, so a video starts after 1.5 s of media, and a back buffer of
 * 30 s kept for seeking back.
 */
public class LoadController implements LoadControl {

    private final LoadControl internalLoadControl;

    public LoadController() {
        internalLoadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(15000, 30000, 1500, 3000)
                .setBackBuffer(30000, true)
                .createDefaultLoadControl();
    }

    @Override
    public void onPrepared() {
        internalLoadControl.onPrepared();
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
                                 ExoTrackSelection[] trackSelections) {
        internalLoadControl.onTracksSelected(renderers, trackGroups, trackSelections);
    }

    @Override
    public void onStopped() {
        internalLoadControl.onStopped();
    }

    @Override
    public void onReleased() {
        internalLoadControl.onReleased();
    }

    @Override
    public Allocator getAllocator() {
        return internalLoadControl.getAllocator();
    }

    @Override
    public long getBackBufferDurationUs() {
        return internalLoadControl.getBackBufferDurationUs();
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return internalLoadControl.retainBackBufferFromKeyframe();
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs,
                                         float playbackSpeed) {
        return internalLoadControl.shouldContinueLoading(playbackPositionUs, bufferedDurationUs,
                playbackSpeed);
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed,
                                       boolean rebuffering, long targetLiveOffsetUs) {
        return internalLoadControl.shouldStartPlayback(bufferedDurationUs, playbackSpeed,
                rebuffering, targetLiveOffsetUs);
    }
}
