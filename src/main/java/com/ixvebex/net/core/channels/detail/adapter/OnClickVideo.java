/*
 * Callbacks through which the video adapters report a row position for play or download.
 */
package com.ixvebex.net.core.channels.detail.adapter;

public interface OnClickVideo {
    void onItemPlay(int position);
    void onItemDownload(int position);

}
