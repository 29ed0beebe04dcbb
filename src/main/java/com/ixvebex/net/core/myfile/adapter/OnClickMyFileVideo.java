package com.ixvebex.net.core.myfile.adapter;

/**
 * Video-list events; unlike the music callback, a row tap delivers the resolved file path rather
 * than a position.
 */
public interface OnClickMyFileVideo {
    void onMoreClick(int pos);
    void onCheckChanged(int checkedCount, int pos);
    void onItemClick(String video);
}
