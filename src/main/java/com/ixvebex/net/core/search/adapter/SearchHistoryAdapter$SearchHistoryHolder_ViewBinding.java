/*
 * Connects a search-history row's keyword text, clickable container and remove icon to
 * SearchHistoryAdapter.SearchHistoryHolder fields, and nulls them on unbind. Each lookup is by id
 * in the row, and ButterKnife throws when the view is missing or of another type.
 */
package com.ixvebex.net.core.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class SearchHistoryAdapter$SearchHistoryHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null once unbound, so unbind works only once.
   */
  private SearchHistoryAdapter.SearchHistoryHolder target;

  public SearchHistoryAdapter$SearchHistoryHolder_ViewBinding(
      SearchHistoryAdapter.SearchHistoryHolder target, View source) {
    this.target = target;

    target.txtHistoryKeyword = Utils.findRequiredViewAsType(source, R.id.txt_history_keyword, "field 'txtHistoryKeyword'", TextView.class);
    target.rlHistorySearch = Utils.findRequiredViewAsType(source, R.id.rl_history_search, "field 'rlHistorySearch'", RelativeLayout.class);
    target.imgRemoveKeyword = Utils.findRequiredViewAsType(source, R.id.img_remove_keyword, "field 'imgRemoveKeyword'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryAdapter.SearchHistoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHistoryKeyword = null;
    target.rlHistorySearch = null;
    target.imgRemoveKeyword = null;
  }
}
