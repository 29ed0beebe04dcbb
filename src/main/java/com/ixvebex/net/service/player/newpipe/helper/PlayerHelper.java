package com.ixvebex.net.service.player.newpipe.helper;

import android.content.Context;

import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * Player settings shared by the track selector and the player.
 */
public final class PlayerHelper {

    private PlayerHelper() {
    }

    /**
     * Adaptive selection: at least 1 s buffered before switching up, and quality is only dropped
     * once 25 s are buffered or kept; 70 % of the measured bandwidth is used.
     */
    public static ExoTrackSelection.Factory getQualitySelector() {
        return new AdaptiveTrackSelection.Factory(1000,
                AdaptiveTrackSelection.DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS,
                AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
                AdaptiveTrackSelection.DEFAULT_BANDWIDTH_FRACTION);
    }

    /**
     * Seeks land on the nearest key frame, which is fast on progressive streams.
     */
    public static SeekParameters getSeekParameters(Context context) {
        return SeekParameters.CLOSEST_SYNC;
    }
}
