package com.ixvebex.net.service.player.newpipe.playback;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * The player's track selector, built from the quality selector of PlayerHelper.
 */
public class CustomTrackSelector extends DefaultTrackSelector {

    public CustomTrackSelector(Context context, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        super(context, adaptiveTrackSelectionFactory);
    }
}
