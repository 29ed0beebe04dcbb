/*
 * Single-method callback that receives a URL string from its caller.
 */
package com.ixvebex.net.service.player;

public interface OnClickVideoNoTop {
    void onClickVideo(String url);
}
