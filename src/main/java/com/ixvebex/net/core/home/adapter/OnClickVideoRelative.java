/*
 * Reports a related video tap with its position and url, or a title tap.
 */
package com.ixvebex.net.core.home.adapter;

public interface OnClickVideoRelative {
    void onRelativeVideoClick(int position, String videoUrl);
    void onRelativeTitleClick(String title);
}
