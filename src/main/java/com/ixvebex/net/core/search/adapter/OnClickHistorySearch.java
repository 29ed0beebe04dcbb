/*
 * Receives SearchHistoryAdapter taps: the tapped keyword text, or a row position to remove.
 */
package com.ixvebex.net.core.search.adapter;

public interface OnClickHistorySearch {
    void onKeywordClick(String keyWord);

    void onRemoveClick(int position);
}
