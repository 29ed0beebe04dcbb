/*
 * Receives the row position and url when a download icon is tapped.
 */
package com.ixvebex.net.core.home.adapter;

public interface OnClickMusicHome {
    void onMusicDownloadClick(int position, String url);
}
