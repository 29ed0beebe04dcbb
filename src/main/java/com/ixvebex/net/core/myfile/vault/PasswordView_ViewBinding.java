/*
 * Butter Knife binder for PasswordView: the constructor finds the ten digit TextViews and the
 * keypad widget, stores them into the view's fields, and gives each digit and the backspace view a
 * click listener that calls clickPasswordView with the clicked view. It keeps its own reference to
 * every view it gave a listener to, so unbind() can remove those listeners after it has nulled the
 * target's fields. The view's switch on the clicked id then decides what each press means, so this
 * class only wires views to that one method.
 */
package com.ixvebex.net.core.myfile.vault;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class PasswordView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses the null to detect a second call.
     */
    private PasswordView target;
    /**
     * Kept apart from the target's fields, because unbind() nulls those fields but still needs
     * these views to remove their listeners.
     */
    private View zeroView;
    private View oneView;
    private View twoView;
    private View threeView;
    private View fourView;
    private View fiveView;
    private View sixView;
    private View sevenView;
    private View eightView;
    private View nineView;
    private View backspaceView;

    public PasswordView_ViewBinding(final PasswordView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from password_view; the message names both
        // the field and the method, since this view serves both.
        view = Utils.findRequiredView(source, R.id.tv_number_0, "field 'tv0' and method 'clickPasswordView'");
        // castView checks the found view is a TextView before assigning it, and throws with the
        // given description otherwise.
        target.tv0 = Utils.castView(view, R.id.tv_number_0, "field 'tv0'", TextView.class);
        zeroView = view;
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession
        // before calling doClick, which hands the clicked view to clickPasswordView so its id
        // selects the digit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_1, "field 'tv1' and method 'clickPasswordView'");
        target.tv1 = Utils.castView(view, R.id.tv_number_1, "field 'tv1'", TextView.class);
        oneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_2, "field 'tv2' and method 'clickPasswordView'");
        target.tv2 = Utils.castView(view, R.id.tv_number_2, "field 'tv2'", TextView.class);
        twoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_3, "field 'tv3' and method 'clickPasswordView'");
        target.tv3 = Utils.castView(view, R.id.tv_number_3, "field 'tv3'", TextView.class);
        threeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_4, "field 'tv4' and method 'clickPasswordView'");
        target.tv4 = Utils.castView(view, R.id.tv_number_4, "field 'tv4'", TextView.class);
        fourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_5, "field 'tv5' and method 'clickPasswordView'");
        target.tv5 = Utils.castView(view, R.id.tv_number_5, "field 'tv5'", TextView.class);
        fiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_6, "field 'tv6' and method 'clickPasswordView'");
        target.tv6 = Utils.castView(view, R.id.tv_number_6, "field 'tv6'", TextView.class);
        sixView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_7, "field 'tv7' and method 'clickPasswordView'");
        target.tv7 = Utils.castView(view, R.id.tv_number_7, "field 'tv7'", TextView.class);
        sevenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_8, "field 'tv8' and method 'clickPasswordView'");
        target.tv8 = Utils.castView(view, R.id.tv_number_8, "field 'tv8'", TextView.class);
        eightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_9, "field 'tv9' and method 'clickPasswordView'");
        target.tv9 = Utils.castView(view, R.id.tv_number_9, "field 'tv9'", TextView.class);
        nineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
        // The keypad widget is bound only as a field; it gets no click listener, because input
        // reaches it through appendInputText and removeInputText.
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.passwordView, "field 'passwordView'", com.keijumt.passwordview.PasswordView.class);
        // Backspace has no field in PasswordView, only the click binding, so the message names
        // just the method.
        view = Utils.findRequiredView(source, R.id.im_backspace, "method 'clickPasswordView'");
        backspaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickPasswordView(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local first, so the guard and the clearing below act on the
        // same reference.
        PasswordView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv0 = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
        target.tv6 = null;
        target.tv7 = null;
        target.tv8 = null;
        target.tv9 = null;
        target.passwordView = null;

        // Listeners are removed so the views no longer hold references back to the target after
        // unbinding.
        zeroView.setOnClickListener(null);
        zeroView = null;
        oneView.setOnClickListener(null);
        oneView = null;
        twoView.setOnClickListener(null);
        twoView = null;
        threeView.setOnClickListener(null);
        threeView = null;
        fourView.setOnClickListener(null);
        fourView = null;
        fiveView.setOnClickListener(null);
        fiveView = null;
        sixView.setOnClickListener(null);
        sixView = null;
        sevenView.setOnClickListener(null);
        sevenView = null;
        eightView.setOnClickListener(null);
        eightView = null;
        nineView.setOnClickListener(null);
        nineView = null;
        // Backspace is detached like the digits even though no target field was nulled for it.
        backspaceView.setOnClickListener(null);
        backspaceView = null;
    }
}
