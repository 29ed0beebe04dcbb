/*
 * Holds the fields common to every listed item: its kind, service id, url, name and thumbnail url.
 */
package com.prilaTix.api.model.stream.g3;

import com.prilaTix.api.model.stream.g4.InfoType;

public class InfoItemImpl {
    public final InfoType infoType;
    public final int serviceId;
    public final String url;
    public final String name;
    public final String thumbnailUrl;

    /**
     * Every field is final and set only here, and no argument is checked, so any of them may be
     * null.
     */
    public InfoItemImpl(final InfoType infoType, final int serviceId, final String url,
                        final String name, final String thumbnailUrl) {
        this.infoType = infoType;
        this.serviceId = serviceId;
        this.url = url;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
    }
}
