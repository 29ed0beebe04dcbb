/*
 * Receives a trending item's position on a tap or a more action.
 */
package com.ixvebex.net.core.home.adapter;

public interface OnClickTrending {
    void onTrendingClick(int postion);
    void onTrendingMore(int postion);
}
