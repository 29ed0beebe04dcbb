/*
 * Binds the six layout views of the subscriptions fragment to its fields. It also routes taps on
 * the sign-in panel and on the retry text to the same clickSubHome method, each through a listener
 * that drops rapid repeat taps. The constructor must find every view with the expected type.
 * unbind clears the fields, detaches both listeners and may run only once.
 */
package com.ixvebex.net.core.home.childfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class SubVideoFragment_ViewBinding implements Unbinder {
  private SubVideoFragment target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners.
   */
  private View signInView;

  private View retryView;

  public SubVideoFragment_ViewBinding(final SubVideoFragment target, View source) {
    this.target = target;

    View view;
    target.llNoSignIn = Utils.findRequiredViewAsType(source, R.id.ll_no_sign_in, "field 'llNoSignIn'", LinearLayout.class);
    target.rcSubHome = Utils.findRequiredViewAsType(source, R.id.rc_sub_home, "field 'rcSubHome'", RecyclerView.class);
    target.prSubHome = Utils.findRequiredViewAsType(source, R.id.pr_sub_home, "field 'prSubHome'", ProgressBar.class);
    target.llListSub = Utils.findRequiredViewAsType(source, R.id.ll_list_sub, "field 'llListSub'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llConnection = Utils.findRequiredViewAsType(source, R.id.ll_connection, "field 'llConnection'", LinearLayout.class);
    // Both listeners call clickSubHome with the tapped view, and the fragment tells them apart by
    // id.
    view = Utils.findRequiredView(source, R.id.ll_sign_in_youtube, "method 'clickSubHome'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubHome(v);
      }
    });
    // The view variable is reused, so each listener must be stored in its own field before the
    // variable is reassigned.
    view = Utils.findRequiredView(source, R.id.txt_retry, "method 'clickSubHome'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubHome(v);
      }
    });
  }

  @Override
  public void unbind() {

    SubVideoFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoSignIn = null;
    target.rcSubHome = null;
    target.prSubHome = null;
    target.llListSub = null;
    target.llEmpty = null;
    target.llConnection = null;

    // Removing both listeners stops later taps from calling into a fragment whose view fields are
    // now null.
    signInView.setOnClickListener(null);
    signInView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
