/*
 * Binds a language row's name text and choice icon to the holder's fields, and nulls them again in
 * unbind. A second unbind throws, because the target is cleared on the first call.
 */
package com.ixvebex.net.core.me.setting.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class LanguageAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.LanguageViewHolder target;

  /**
   * Both lookups fail at once if item_language lacks either id or has the wrong view type.
   */
  public LanguageAdapter$LanguageViewHolder_ViewBinding(LanguageAdapter.LanguageViewHolder target,
      View source) {
    this.target = target;

    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_content_language, "field 'tvLanguage'", TextView.class);
    target.imLanguageChoose = Utils.findRequiredViewAsType(source, R.id.im_language_choose, "field 'imLanguageChoose'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.LanguageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguage = null;
    target.imLanguageChoose = null;
  }
}
