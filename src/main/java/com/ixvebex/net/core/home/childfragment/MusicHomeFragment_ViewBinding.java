/*
 * Binds the four view fields of the music fragment from its layout. It also sends taps on the
 * retry text to clickMusic through a listener that drops rapid repeat taps. unbind clears the
 * fields, detaches that listener and may run only once.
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

public class MusicHomeFragment_ViewBinding implements Unbinder {
  private MusicHomeFragment target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View retryView;

  public MusicHomeFragment_ViewBinding(final MusicHomeFragment target, View source) {
    this.target = target;

    View view;
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rcMusicHome = Utils.findRequiredViewAsType(source, R.id.rc_music_home, "field 'rcMusicHome'", RecyclerView.class);
    target.llConnection = Utils.findRequiredViewAsType(source, R.id.ll_connection, "field 'llConnection'", LinearLayout.class);
    target.prMusic = Utils.findRequiredViewAsType(source, R.id.pr_music, "field 'prMusic'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.txt_retry, "method 'clickMusic'");
    retryView = view;
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMusic(v);
      }
    });
  }

  @Override
  public void unbind() {

    MusicHomeFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rcMusicHome = null;
    target.llConnection = null;
    target.prMusic = null;

    // Detaching the listener stops later taps from reaching a fragment whose views have been
    // cleared.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
