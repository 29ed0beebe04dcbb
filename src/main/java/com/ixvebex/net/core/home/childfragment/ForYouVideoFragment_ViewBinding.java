/*
 * Connects the fragment's view fields to the views in the inflated layout. The constructor finds
 * each view by id and casts it to the field's type; the lookup fails if a view is absent or has
 * another type. unbind clears the fields once and rejects a second call.
 */
package com.ixvebex.net.core.home.childfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ForYouVideoFragment_ViewBinding implements Unbinder {
  private ForYouVideoFragment target;

  /**
   * Every field must be assigned here before the fragment's initViews uses it.
   */
  public ForYouVideoFragment_ViewBinding(ForYouVideoFragment target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rcForYou = Utils.findRequiredViewAsType(source, R.id.rc_for_you, "field 'rcForYou'", RecyclerView.class);
    target.prForYou = Utils.findRequiredViewAsType(source, R.id.pr_for_you, "field 'prForYou'", ProgressBar.class);
    target.prLoadMore = Utils.findRequiredViewAsType(source, R.id.pr_for_you_load_more, "field 'prLoadMore'", ProgressBar.class);
    target.llConnection = Utils.findRequiredViewAsType(source, R.id.ll_connection, "field 'llConnection'", LinearLayout.class);
    target.txt_retry = Utils.findRequiredViewAsType(source, R.id.txt_retry, "field 'txt_retry'", TextView.class);
  }

  @Override
  public void unbind() {

    ForYouVideoFragment target = this.target;
    // target is nulled on the first unbind, so calling it again throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rcForYou = null;
    target.prForYou = null;
    target.prLoadMore = null;
    target.llConnection = null;
    target.txt_retry = null;
  }
}
