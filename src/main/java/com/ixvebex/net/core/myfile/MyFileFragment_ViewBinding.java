/*
 * Finds the fragment's views in the inflated layout, stores them in its fields, and routes five
 * clickable views to clickMyFile through debouncing listeners. The clickable views are also kept
 * in this object so unbind can remove their listeners. The rl_optimize view gets a click listener
 * but no field.
 */
package com.ixvebex.net.core.myfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.widget.DisableViewPager;

public class MyFileFragment_ViewBinding implements Unbinder {
  private MyFileFragment target;

  /**
   * These references exist only so unbind can detach the click listeners it set.
   */
  private View imgLockView;

  private View imgMoreView;

  private View imgChoseFileView;

  private View imClearCheckView;

  private View rlOptimizeView;

  public MyFileFragment_ViewBinding(final MyFileFragment target, View source) {
    this.target = target;

    View view;
    target.tlMyFile = Utils.findRequiredViewAsType(source, R.id.tl_my_file, "field 'tlMyFile'", TabLayout.class);
    target.vpMyFile = Utils.findRequiredViewAsType(source, R.id.vp_my_file, "field 'vpMyFile'", DisableViewPager.class);
    target.txtSpaceStorage = Utils.findRequiredViewAsType(source, R.id.txt_space_storage, "field 'txtSpaceStorage'", TextView.class);
    // `findRequiredView` throws if the id is missing and `castView` throws if the type is wrong.
    // The quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_lock, "field 'imgLock' and method 'clickMyFile'");
    target.imgLock = Utils.castView(view, R.id.img_lock, "field 'imgLock'", ImageView.class);
    imgLockView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap reaches clickMyFile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyFile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'clickMyFile'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyFile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_chose_file, "field 'img_chose_file' and method 'clickMyFile'");
    target.img_chose_file = Utils.castView(view, R.id.img_chose_file, "field 'img_chose_file'", ImageView.class);
    imgChoseFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyFile(v);
      }
    });
    target.tv_title_my_files = Utils.findRequiredViewAsType(source, R.id.tv_title_my_files, "field 'tv_title_my_files'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_clear_check, "field 'im_clear_check' and method 'clickMyFile'");
    target.im_clear_check = Utils.castView(view, R.id.im_clear_check, "field 'im_clear_check'", ImageView.class);
    imClearCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyFile(v);
      }
    });
    // Only a click handler is bound here, with no field. clickMyFile has no case for this id, so
    // its clicks have no effect.
    view = Utils.findRequiredView(source, R.id.rl_optimize, "method 'clickMyFile'");
    rlOptimizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyFile(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyFileFragment target = this.target;
    // `target` is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlMyFile = null;
    target.vpMyFile = null;
    target.txtSpaceStorage = null;
    target.imgLock = null;
    target.imgMore = null;
    target.img_chose_file = null;
    target.tv_title_my_files = null;
    target.im_clear_check = null;

    // Removing the listeners drops their references to the fragment once it is unbound.
    imgLockView.setOnClickListener(null);
    imgLockView = null;
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
    imgChoseFileView.setOnClickListener(null);
    imgChoseFileView = null;
    imClearCheckView.setOnClickListener(null);
    imClearCheckView = null;
    rlOptimizeView.setOnClickListener(null);
    rlOptimizeView = null;
  }
}
