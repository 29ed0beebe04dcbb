/*
 * Connects the fragment's view fields to views looked up by id in its inflated layout, and sends
 * clicks on the cancel view through a debouncing listener to clickDialogDownload. unbind undoes
 * both. It may be called only once.
 */
package com.ixvebex.net.core.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class BottomSheetDownloadFragment_ViewBinding implements Unbinder {
  public BottomSheetDownloadFragment_ViewBinding(BottomSheetDownloadFragment target,
      View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has a different type, so the layout
    // must hold all six views.
    target.rcMusicDownload = Utils.findRequiredViewAsType(source, R.id.rc_music_download, "field 'rcMusicDownload'", RecyclerView.class);
    target.rcVideoDownload = Utils.findRequiredViewAsType(source, R.id.rc_video_download, "field 'rcVideoDownload'", RecyclerView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.txtTimeVideo = Utils.findRequiredViewAsType(source, R.id.txt_time_video, "field 'txtTimeVideo'", TextView.class);
    target.txtVideoName = Utils.findRequiredViewAsType(source, R.id.txt_video_name, "field 'txtVideoName'", TextView.class);
    // The cancel view is kept in a field so that unbind can later remove its click listener.
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'clickDialogDownload'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    // The debouncing listener drops a click that arrives too soon after the previous one, so
    // cancel fires once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialogDownload();
      }
    });
  }

  private BottomSheetDownloadFragment target;

  private View view;

  @Override
  public void unbind() {
    BottomSheetDownloadFragment target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcMusicDownload = null;
    target.rcVideoDownload = null;
    target.imgVideo = null;
    target.txtTimeVideo = null;
    target.txtVideoName = null;
    target.txtCancel = null;

    view.setOnClickListener(null);
    view = null;
  }
}
