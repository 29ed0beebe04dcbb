/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up the tab layout, the
 * pager and the more button by id and stores them in the fragment's fields. It routes clicks on
 * the more button, the music icon and the search row to clickHome. Every listener is a
 * DebouncingOnClickListener, so rapid repeated taps are collapsed. unbind undoes all of this and
 * may be called only once.
 */
package com.ixvebex.net.core.home;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View musicView;
  private View searchView;
  private View moreView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tlHome = Utils.findRequiredViewAsType(source, R.id.tl_home, "field 'tlHome'", TabLayout.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", ViewPager.class);
    // One lookup serves both the imgMore field and the click listener, so the view is found once
    // and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'clickHome'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHome(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_music, "method 'clickHome'");
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHome(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search_home, "method 'clickHome'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHome(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call to unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlHome = null;
    target.vpHome = null;
    target.imgMore = null;

    musicView.setOnClickListener(null);
    musicView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
