/*
 * Collects channel items in insertion order into a list created empty at construction, keeping
 * duplicates and nulls as given.
 */
package com.prilaTix.api.model.channel;

import java.util.ArrayList;

public class ListChannelInfoItemImpl {
    public final ArrayList<ChannelInfoItemImpl> items;

    public ListChannelInfoItemImpl() {
        ArrayList<ChannelInfoItemImpl> arrayList = new ArrayList<>();
        this.items = arrayList;
    }

    public void add(ChannelInfoItemImpl infoItem) {
        this.items.add(infoItem);
    }
}
