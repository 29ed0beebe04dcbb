package com.prilaTix.api.model.stream.g4;

public enum StreamTypeImpl {
    /**
     * Used when is not possible to obtain the stream type.
     */
    NONE,

    /**
     * Normal video.
     */
    VIDEO_STREAM,

    /**
     * Audio file.
     */
    AUDIO_STREAM,

    /**
     * Live stream of either a video or an audio stream.
     */
    LIVE_STREAM,

    /**
     * Live stream of an audio stream.
     */
    AUDIO_LIVE_STREAM,
    /**
     * FILE carries no description. Appending new values after it keeps existing ordinals
     * unchanged.
     */
    FILE

}
