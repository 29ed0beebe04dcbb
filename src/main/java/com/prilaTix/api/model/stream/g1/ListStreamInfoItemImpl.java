/*
 * Collects stream summary items in insertion order; PlaylistInfoImpl keeps one of these as its
 * list of streams.
 */
package com.prilaTix.api.model.stream.g1;

import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;

import java.util.ArrayList;

public class ListStreamInfoItemImpl {
    public final ArrayList<StreamInfoItemImpl> items = new ArrayList<>();

    public void add(StreamInfoItemImpl infoItem){
        items.add(infoItem);
    }

}
