/*
 * Looks up the music controller and the sliding panel in the inflated layout and stores them in
 * the activity's fields. unbind sets those fields back to null.
 */
package com.ixvebex.net.core.myfile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;
import com.ixvebex.net.service.music.MusicController;
import com.ixvebex.net.widget.slider.SlidingUpPanelLayout;

public class MyFileActivity_ViewBinding implements Unbinder {
  private MyFileActivity target;

  public MyFileActivity_ViewBinding(MyFileActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.musicController = Utils.findRequiredViewAsType(source, R.id.music_controller, "field 'musicController'", MusicController.class);
    target.sliding = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'sliding'", SlidingUpPanelLayout.class);
  }

  @Override
  public void unbind() {
    MyFileActivity target = this.target;
    // `target` is cleared on the first unbind, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicController = null;
    target.sliding = null;
  }
}
