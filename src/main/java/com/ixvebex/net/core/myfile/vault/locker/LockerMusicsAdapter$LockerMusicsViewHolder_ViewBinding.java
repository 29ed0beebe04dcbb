/*
 * Looks up the check icon and the two text views of one music row by id and stores them in the
 * view holder's fields. unbind nulls them again and throws if the bindings were already cleared.
 */
package com.ixvebex.net.core.myfile.vault.locker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class LockerMusicsAdapter$LockerMusicsViewHolder_ViewBinding implements Unbinder {
  private LockerMusicsAdapter.LockerMusicsViewHolder target;
  
  public LockerMusicsAdapter$LockerMusicsViewHolder_ViewBinding(LockerMusicsAdapter.LockerMusicsViewHolder target, View source) {
    this.target = target;
    // A missing id makes the required lookup throw, naming the field in its message.
    target.imCheck = Utils.findRequiredViewAsType(source, R.id.im_check, "field 'imCheck'", ImageView.class);
    target.txtMusicName = Utils.findRequiredViewAsType(source, R.id.txt_music_name, "field 'txtMusicName'", TextView.class);
    target.txtMusicInfo = Utils.findRequiredViewAsType(source, R.id.txt_music_info, "field 'txtMusicInfo'", TextView.class);
  }
  
  public void unbind() {
    LockerMusicsAdapter.LockerMusicsViewHolder lockerMusicsViewHolder = this.target;
    if (lockerMusicsViewHolder != null) {
      // Cleared before the fields, so a second unbind fails the null check above.
      this.target = null;
      lockerMusicsViewHolder.imCheck = null;
      lockerMusicsViewHolder.txtMusicName = null;
      lockerMusicsViewHolder.txtMusicInfo = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
