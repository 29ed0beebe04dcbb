/*
 * Butter Knife binder for the video search fragment: it stores the result list and both progress
 * bars from the inflated root and nulls them on unbind.
 */
package com.ixvebex.net.core.search;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class AllSearchFragment_ViewBinding implements Unbinder {
  private AllSearchFragment target;

  public AllSearchFragment_ViewBinding(AllSearchFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, naming the quoted field.
    target.rcAllSearch = Utils.findRequiredViewAsType(source, R.id.rc_all_search, "field 'rcAllSearch'", RecyclerView.class);
    target.prAllSearch = Utils.findRequiredViewAsType(source, R.id.pr_all_search, "field 'prAllSearch'", ProgressBar.class);
    target.prLoadMore = Utils.findRequiredViewAsType(source, R.id.pr_load_more, "field 'prLoadMore'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AllSearchFragment target = this.target;
    // Only the first unbind succeeds; clearing the stored target makes a repeat throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcAllSearch = null;
    target.prAllSearch = null;
    target.prLoadMore = null;
  }
}
