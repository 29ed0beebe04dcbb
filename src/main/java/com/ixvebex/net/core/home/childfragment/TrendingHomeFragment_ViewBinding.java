/*
 * Connects TrendingHomeFragment's view fields and its retry click to views in the inflated layout,
 * and later disconnects them. The constructor looks up each required view by id, assigns it to the
 * matching field, and gives the retry view a debouncing listener that forwards to clickTrending.
 * unbind clears the fields and that listener, and can succeed only once per binding.
 */
package com.ixvebex.net.core.home.childfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class TrendingHomeFragment_ViewBinding implements Unbinder {
  private TrendingHomeFragment target;

  private View viewRetry;

  public TrendingHomeFragment_ViewBinding(final TrendingHomeFragment target, View source) {
    this.target = target;

    View view;
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rcTrending = Utils.findRequiredViewAsType(source, R.id.rc_trending, "field 'rcTrending'", RecyclerView.class);
    target.prTrending = Utils.findRequiredViewAsType(source, R.id.pr_trending, "field 'prTrending'", ProgressBar.class);
    target.llConnection = Utils.findRequiredViewAsType(source, R.id.ll_connection, "field 'llConnection'", LinearLayout.class);
    // The retry view is kept in a field so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.txt_retry, "method 'clickTrending'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTrending(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrendingHomeFragment target = this.target;
    // target is nulled right after this check, so a second unbind call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rcTrending = null;
    target.prTrending = null;
    target.llConnection = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
