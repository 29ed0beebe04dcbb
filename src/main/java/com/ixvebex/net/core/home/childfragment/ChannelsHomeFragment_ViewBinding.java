/*
 * Binds ChannelsHomeFragment's four view fields from its layout and routes taps on the sign-in and
 * retry views to clickSubHome. Lookups use Utils.findRequiredViewAsType and findRequiredView,
 * which throw if an id is missing or the view has the wrong type. unbind clears the fields,
 * removes both click listeners and works only once.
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

public class ChannelsHomeFragment_ViewBinding implements Unbinder {
  private ChannelsHomeFragment target;

  /**
   * Kept so unbind can remove the sign-in click listener.
   */
  private View signInView;

  /**
   * Kept so unbind can remove the retry click listener.
   */
  private View retryView;

  public ChannelsHomeFragment_ViewBinding(final ChannelsHomeFragment target, View source) {
    this.target = target;

    target.rcChannels = Utils.findRequiredViewAsType(source, R.id.rc_channels, "field 'rcChannels'", RecyclerView.class);
    target.llNoSignIn = Utils.findRequiredViewAsType(source, R.id.ll_no_sign_in, "field 'llNoSignIn'", LinearLayout.class);
    target.llConnection = Utils.findRequiredViewAsType(source, R.id.ll_connection, "field 'llConnection'", LinearLayout.class);
    target.prChanelHome = Utils.findRequiredViewAsType(source, R.id.pr_chanel_home, "field 'prChanelHome'", ProgressBar.class);
    signInView = Utils.findRequiredView(source, R.id.ll_sign_in_youtube, "method 'clickSubHome'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so a double tap does not open the login screen twice.
    signInView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSubHome(clickedView);
      }
    });
    retryView = Utils.findRequiredView(source, R.id.txt_retry, "method 'clickSubHome'");
    // Retry uses the same clickSubHome method; it tells the two views apart by view id.
    retryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSubHome(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelsHomeFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcChannels = null;
    target.llNoSignIn = null;
    target.llConnection = null;
    target.prChanelHome = null;

    // Listeners are removed before the view references are dropped, so these views can no longer
    // call into the fragment after unbinding.
    signInView.setOnClickListener(null);
    signInView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
