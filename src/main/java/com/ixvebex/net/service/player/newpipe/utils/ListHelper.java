package com.ixvebex.net.service.player.newpipe.utils;

import android.content.Context;

import com.prilaTix.api.model.stream.g2.VideoStreamImpl;

import java.util.Collections;
import java.util.List;

/**
 * Picks a video stream by its resolution label ("1080p", "720p60", ...).
 */
public final class ListHelper {

    /**
     * Quality played when nothing else was asked for.
     */
    private static final String DEFAULT_RESOLUTION = "720p";

    private ListHelper() {
    }

    /**
     * Highest resolution first; streams without a readable label go last.
     */
    public static void sortByResolution(List<VideoStreamImpl> videoStreams) {
        Collections.sort(videoStreams, (a, b) -> resolutionOf(b.resolution) - resolutionOf(a.resolution));
    }

    public static int getDefaultResolutionIndex(Context context, List<VideoStreamImpl> videoStreams) {
        return getResolutionIndex(context, videoStreams, DEFAULT_RESOLUTION);
    }

    /**
     * The stream with exactly the given label, else the best one below it, else the lowest one;
     * -1 for an empty list.
     */
    public static int getResolutionIndex(Context context, List<VideoStreamImpl> videoStreams, String resolution) {
        if (videoStreams == null || videoStreams.isEmpty()) {
            return -1;
        }
        int wanted = resolutionOf(resolution);
        int best = -1;
        int lowest = 0;
        for (int i = 0; i < videoStreams.size(); i++) {
            String label = videoStreams.get(i).resolution;
            if (label != null && label.equals(resolution)) {
                return i;
            }
            int value = resolutionOf(label);
            if (value <= wanted && (best == -1 || value > resolutionOf(videoStreams.get(best).resolution))) {
                best = i;
            }
            if (value < resolutionOf(videoStreams.get(lowest).resolution)) {
                lowest = i;
            }
        }
        return best != -1 ? best : lowest;
    }

    // "720p60" -> 720; anything without leading digits -> 0.
    private static int resolutionOf(String label) {
        if (label == null) {
            return 0;
        }
        int end = 0;
        while (end < label.length() && Character.isDigit(label.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(label.substring(0, end));
    }
}
