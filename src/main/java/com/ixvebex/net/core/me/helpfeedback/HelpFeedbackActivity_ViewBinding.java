/*
 * Wires HelpFeedbackActivity's layout to its click handler. Ten views, the back row ll_help_back
 * and nine question rows, each get a listener that forwards the tapped View to clickHelpFeedback,
 * which switches on its id. No view is stored into the activity's fields. The only state here is
 * the target and one View per listener, kept for unbind(), which detaches every listener and
 * refuses a second call.
 */
package com.ixvebex.net.core.me.helpfeedback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class HelpFeedbackActivity_ViewBinding
        implements Unbinder {
  /**
   * Non-null between construction and the first unbind(); its null value is the marker the second
   * call checks.
   */
  private HelpFeedbackActivity target;

  /**
   * Each of these ten fields holds a view whose listener must be removed later; none is read for
   * anything else.
   */
  private View llHelpBackView;

  private View llQuestions1View;

  private View llQuestions2View;

  private View llQuestions3View;

  private View llQuestions4View;

  private View llQuestions5View;

  private View llQuestions6View;

  private View llQuestions7View;

  private View llQuestions8View;

  private View llQuestions9View;

  /**
   * Every lookup is required. If the activity's layout lacks any of the ten ids, construction
   * throws IllegalStateException naming clickHelpFeedback, and any listeners already attached stay
   * in place.
   */
  public HelpFeedbackActivity_ViewBinding(final HelpFeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_help_back, "method 'clickHelpFeedback'");
    llHelpBackView = view;
    // The debouncing listener ignores a tap while another one is still being handled, so a double
    // tap on a question does not run showAnswer twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    // All nine question rows use the same handler; the id of the passed View is what picks which
    // question's text is shown.
    view = Utils.findRequiredView(source, R.id.ll_questions_1, "method 'clickHelpFeedback'");
    llQuestions1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions_2, "method 'clickHelpFeedback'");
    llQuestions2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions_3, "method 'clickHelpFeedback'");
    llQuestions3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions_4, "method 'clickHelpFeedback'");
    llQuestions4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions_5, "method 'clickHelpFeedback'");
    llQuestions5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions_6, "method 'clickHelpFeedback'");
    llQuestions6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions_7, "method 'clickHelpFeedback'");
    llQuestions7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions_8, "method 'clickHelpFeedback'");
    llQuestions8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions_9, "method 'clickHelpFeedback'");
    llQuestions9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedback(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking and nulling target first makes a repeated unbind() throw instead of silently running
    // again.
    HelpFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener's anonymous class captured the activity, so clearing it lets the activity be
    // collected even if a view outlives it.
    llHelpBackView.setOnClickListener(null);
    llHelpBackView = null;
    llQuestions1View.setOnClickListener(null);
    llQuestions1View = null;
    llQuestions2View.setOnClickListener(null);
    llQuestions2View = null;
    llQuestions3View.setOnClickListener(null);
    llQuestions3View = null;
    llQuestions4View.setOnClickListener(null);
    llQuestions4View = null;
    llQuestions5View.setOnClickListener(null);
    llQuestions5View = null;
    llQuestions6View.setOnClickListener(null);
    llQuestions6View = null;
    llQuestions7View.setOnClickListener(null);
    llQuestions7View = null;
    llQuestions8View.setOnClickListener(null);
    llQuestions8View = null;
    llQuestions9View.setOnClickListener(null);
    llQuestions9View = null;
  }
}
