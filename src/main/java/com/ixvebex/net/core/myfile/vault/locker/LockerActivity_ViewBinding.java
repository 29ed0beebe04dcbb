/*
 * Connects the activity's annotated fields to views found by id in the inflated layout, and sends
 * clicks on the lock row and the back image to clickLocker. Each required lookup throws if its id
 * is missing, using the given description in the message. unbind reverses this: it nulls the
 * fields, detaches both listeners and throws if it is called a second time.
 */
package com.ixvebex.net.core.myfile.vault.locker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;

public class LockerActivity_ViewBinding implements Unbinder {
  private LockerActivity target;
  
  private View lockVaultView;
  
  private View vaultBackView;
  
  public LockerActivity_ViewBinding(final LockerActivity target, View source) {
    this.target = target;
    target.tlLocker = Utils.findRequiredViewAsType(source, R.id.tl_locker, "field 'tlLocker'", TabLayout.class);
    target.vpLocker = Utils.findRequiredViewAsType(source, R.id.vp_locker, "field 'vpLocker'", ViewPager.class);
    target.tvLockVault = Utils.findRequiredViewAsType(source, R.id.tv_lock_vault, "field 'tvLockVault'", TextView.class);
    // One lookup serves both the field and the click handler, so its description names both.
    View view = Utils.findRequiredView(source, R.id.ll_lock_vault, "field 'llLockVault' and method 'clickLocker'");
    target.llLockVault = Utils.castView(view, R.id.ll_lock_vault, "field 'llLockVault'", LinearLayout.class);
    this.lockVaultView = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
    // thread has run, so a double tap does not start two moves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickLocker(clickedView);
      }
    });
    // The back image has no field, so only its view is kept here, so that unbind can remove the
    // listener.
    this.vaultBackView = Utils.findRequiredView(source, R.id.im_vault_back, "method 'clickLocker'");
    this.vaultBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickLocker(clickedView);
      }
    });
  }
  
  /**
   * target is nulled first, so a repeated call fails the null check and reaches the
   * IllegalStateException below.
   */
  public void unbind() {
    LockerActivity lockerActivity = this.target;
    if (lockerActivity != null) {
      this.target = null;
      lockerActivity.tlLocker = null;
      lockerActivity.vpLocker = null;
      lockerActivity.tvLockVault = null;
      lockerActivity.llLockVault = null;
      this.lockVaultView.setOnClickListener(null);
      this.lockVaultView = null;
      this.vaultBackView.setOnClickListener(null);
      this.vaultBackView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
