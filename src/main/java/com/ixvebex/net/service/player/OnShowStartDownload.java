/*
 * Declares a single no-argument callback that implementers receive as a start-download signal.
 */
package com.ixvebex.net.service.player;

public interface OnShowStartDownload {
    void onStartDownload();
}
