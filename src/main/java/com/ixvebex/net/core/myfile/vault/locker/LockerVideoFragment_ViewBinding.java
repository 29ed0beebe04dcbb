/*
 * Fills the fragment's annotated view fields by id from its layout and sends clicks on the
 * select-all row to clickLockerVideos. Each required lookup throws if its id is missing, naming
 * the field in the message. unbind nulls the four fields, detaches the row's listener and throws
 * on a second call.
 */
package com.ixvebex.net.core.myfile.vault.locker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class LockerVideoFragment_ViewBinding implements Unbinder {
  private LockerVideoFragment target;
  
  private View allItemsView;
  
  public LockerVideoFragment_ViewBinding(final LockerVideoFragment target, View source) {
    this.target = target;
    target.list_empty_view = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'list_empty_view'", LinearLayout.class);
    target.imAllItems = Utils.findRequiredViewAsType(source, R.id.im_all_items, "field 'imAllItems'", ImageView.class);
    // One lookup feeds both the field and the click handler, so its description names both.
    View view = Utils.findRequiredView(source, R.id.ll_all_items, "field 'llAllItems' and method 'clickLockerVideos'");
    target.llAllItems = Utils.castView(view, R.id.ll_all_items, "field 'llAllItems'", LinearLayout.class);
    this.allItemsView = view;
    // The debouncing listener drops further clicks until the main thread has handled this one, so
    // a fast double tap does not flip select-all twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickLockerVideos(clickedView);
      }
    });
    target.rvLockerVideos = Utils.findRequiredViewAsType(source, R.id.rv_locker_videos, "field 'rvLockerVideos'", RecyclerView.class);
  }
  
  public void unbind() {
    LockerVideoFragment lockerVideoFragment = this.target;
    // target is nulled at once, so a repeated unbind falls through to the throw below.
    if (lockerVideoFragment != null) {
      this.target = null;
      lockerVideoFragment.list_empty_view = null;
      lockerVideoFragment.imAllItems = null;
      lockerVideoFragment.llAllItems = null;
      lockerVideoFragment.rvLockerVideos = null;
      this.allItemsView.setOnClickListener(null);
      this.allItemsView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
