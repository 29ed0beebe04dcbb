package com.prilaTix.api.model.stream.g4;

/**
 * A container format: its id (0 mp4, 512 webm audio, ...), name, file suffix and mime type.
 */
public class MediaFormatImpl {
    public final int id;
    public final String name;
    public final String suffix;
    public final String mimeType;

    public MediaFormatImpl(int id, String name, String suffix, String mimeType) {
        this.id = id;
        this.name = name;
        this.suffix = suffix;
        this.mimeType = mimeType;
    }
}
