/*
 * Looks up the game card thumbnail view and then executes throw null, which raises a
 * NullPointerException, so this constructor never returns a binding. unbind does nothing.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class GameCardAdapter$GameCardViewHoldel_ViewBinding implements Unbinder {

  public GameCardAdapter$GameCardViewHoldel_ViewBinding(
      GameCardAdapter$GameCardViewHoldel target, View source) {
    ImageView imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb_game_card, "field 'img_thumb_game_card'", ImageView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }

}
