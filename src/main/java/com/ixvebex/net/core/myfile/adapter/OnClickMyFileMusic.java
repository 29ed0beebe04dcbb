package com.ixvebex.net.core.myfile.adapter;

/**
 * Music-list events by position: an overflow tap, a selection change with the checked total, and a
 * row tap.
 */
public interface OnClickMyFileMusic {
    void onMoreClick(int pos);
    void onCheckChanged(int checkedCount, int pos);
    void onItemClick(int pos);
}
