package com.ixvebex.net.service.player.listener;

/**
 * Callback that receives an integer progress value when it changes.
 */
public interface OnChangeProgress {
    void onProgressChanged(int progress);
}
