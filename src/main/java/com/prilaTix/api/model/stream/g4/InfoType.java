/*
 * Four kinds of listed item; StreamInfoItemImpl always uses STREAM.
 */
package com.prilaTix.api.model.stream.g4;

public enum  InfoType {
    STREAM,
    PLAYLIST,
    CHANNEL,
    COMMENT
}
