/*
 * Receives AllSearchAdapter's add and download taps, by row position.
 */
package com.ixvebex.net.core.search.adapter;

public interface OnClickAllSearch {
    void onAddClick(int position);

    void onDownloadClick(int position);
}
