/*
 * Receives an item position on a tap or on its more action.
 */
package com.ixvebex.net.core.home.adapter;

public interface OnClickForYou {
    void onForYouItemClick(int postion);
    void onForYouItemMore(int postion);
}
