/*
 * Receives a sub-channel's position on a tap or a more action.
 */
package com.ixvebex.net.core.home.adapter;

public interface OnClickSubHomeChannel {
    void onSubChannelClick(int postion);
    void onSubChannelMore(int postion);
}
