/*
 * Wires a DetailAnswerFragment to its inflated view. The constructor looks up the yes and no
 * buttons with Utils.findRequiredView, which fails if either is missing. It routes clicks on both
 * buttons through debouncing listeners to the single method clickDetailAnswer, which tells them
 * apart by view id. unbind detaches both listeners and drops every reference, and a second unbind
 * throws.
 */
package com.ixvebex.net;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetailAnswerFragment_ViewBinding implements Unbinder {
    private DetailAnswerFragment target;

    /**
     * Kept only so unbind can remove the listener and release the view.
     */
    private View yesButton;

    private View noButton;

    public DetailAnswerFragment_ViewBinding(final DetailAnswerFragment target, View view) {
        this.target = target;

        yesButton = Utils.findRequiredView(view, R.id.btn_detail_answer_yes, "method 'clickDetailAnswer'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap calls
        // clickDetailAnswer once.
        yesButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDetailAnswer(clickedView);
            }
        });
        noButton = Utils.findRequiredView(view, R.id.btn_detail_answer_no, "method 'clickDetailAnswer'");
        noButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDetailAnswer(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag: null means the bindings were already cleared.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Listeners are removed before the fields are cleared, so a later click cannot reach the
        // released fragment.
        this.yesButton.setOnClickListener(null);
        this.yesButton = null;
        this.noButton.setOnClickListener(null);
        this.noButton = null;
    }
}
