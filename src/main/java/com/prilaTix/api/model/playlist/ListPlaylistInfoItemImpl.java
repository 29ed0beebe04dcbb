/*
 * Keeps playlist summary items in insertion order in a public, mutable list that add appends to.
 */
package com.prilaTix.api.model.playlist;

import java.util.ArrayList;

public class ListPlaylistInfoItemImpl {
    public final ArrayList<PlaylistInfoItemImpl> items = new ArrayList<>();

    public void add(PlaylistInfoItemImpl infoItem) {
        items.add(infoItem);
    }

}
