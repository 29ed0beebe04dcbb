/*
 * Binds ContentFragment's language label and switch fields, and routes clicks on the switch and on
 * three rows to clickContent through debouncing listeners. Each listened view is stored here so
 * unbind can remove its listener. unbind nulls the target first, so a second call throws.
 */
package com.ixvebex.net.core.me.setting.content;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ContentFragment_ViewBinding implements Unbinder {
  private ContentFragment target;

  private View viewSwArm;

  private View viewLlContentLanguage;

  private View viewLlContentLocation;

  private View viewRlArm;

  public ContentFragment_ViewBinding(final ContentFragment target, View source) {
    this.target = target;

    View view;
    target.tvCurrentLanguage = Utils.findRequiredViewAsType(source, R.id.tv_current_language, "field 'tvCurrentLanguage'", TextView.class);
    // sw_arm is both a field and a click source, fetched once and cast, so the switch the fragment
    // toggles is the same view that reports clicks.
    view = Utils.findRequiredView(source, R.id.sw_arm, "field 'swArm' and method 'clickContent'");
    target.swArm = Utils.castView(view, R.id.sw_arm, "field 'swArm'", SwitchCompat.class);
    viewSwArm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content_language, "method 'clickContent'");
    viewLlContentLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content_location, "method 'clickContent'");
    viewLlContentLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_arm, "method 'clickContent'");
    viewRlArm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContent(v);
      }
    });
  }

  /**
   * Removing the listeners drops the views' hold on the fragment captured by each anonymous
   * listener.
   */
  @Override
  public void unbind() {
    ContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentLanguage = null;
    target.swArm = null;

    viewSwArm.setOnClickListener(null);
    viewSwArm = null;
    viewLlContentLanguage.setOnClickListener(null);
    viewLlContentLanguage = null;
    viewLlContentLocation.setOnClickListener(null);
    viewLlContentLocation = null;
    viewRlArm.setOnClickListener(null);
    viewRlArm = null;
  }
}
