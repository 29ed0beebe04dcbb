/*
 * Butter Knife binder for the channel search fragment. It stores the result list and both progress
 * bars from the inflated root and clears them on unbind.
 */
package com.ixvebex.net.core.search;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ChannelsSearchFragment_ViewBinding implements Unbinder {
  private ChannelsSearchFragment target;

  public ChannelsSearchFragment_ViewBinding(ChannelsSearchFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of another type, naming the
    // quoted field.
    target.rcChannelsSearch = Utils.findRequiredViewAsType(source, R.id.rc_channels_search, "field 'rcChannelsSearch'", RecyclerView.class);
    target.prChannelSearch = Utils.findRequiredViewAsType(source, R.id.pr_channel_search, "field 'prChannelSearch'", ProgressBar.class);
    target.prLoadMore = Utils.findRequiredViewAsType(source, R.id.pr_load_more, "field 'prLoadMore'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChannelsSearchFragment target = this.target;
    // A repeated unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcChannelsSearch = null;
    target.prChannelSearch = null;
    target.prLoadMore = null;
  }
}
