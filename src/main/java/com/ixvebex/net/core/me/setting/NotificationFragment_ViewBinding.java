/*
 * Binds NotificationFragment's six switches and six clickable rows to a given root view. The
 * constructor assigns each switch field from its id, then gives every row a debouncing listener
 * that forwards to clickNotification. The clicked row's id then decides which switch flips. unbind
 * reverses all of this in one pass: it clears target, the switch fields and each row's listener. A
 * second call throws IllegalStateException because target is already null.
 */
package com.ixvebex.net.core.me.setting;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class NotificationFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; unbind uses its null state to
     * refuse a second run.
     */
    private NotificationFragment target;

    /**
     * One field per row, so that unbind can detach exactly the listeners the constructor set.
     */
    private View viewRlDp;
    private View viewRlDc;
    private View viewRlCln;
    private View viewRlPn;
    private View viewRlSu;
    private View viewRlCn;

    public NotificationFragment_ViewBinding(final NotificationFragment notificationFragment, View view) {
        this.target = notificationFragment;
        // sw1 is looked up by sw_pip, so a change to that id has to be made here, in the layout
        // and in the fragment's @BindView.
        notificationFragment.sw1 = Utils.findRequiredViewAsType(view, R.id.sw_pip, "field 'sw1'", SwitchCompat.class);
        notificationFragment.sw2 = Utils.findRequiredViewAsType(view, R.id.sw2, "field 'sw2'", SwitchCompat.class);
        notificationFragment.sw3 = Utils.findRequiredViewAsType(view, R.id.sw3, "field 'sw3'", SwitchCompat.class);
        notificationFragment.sw4 = Utils.findRequiredViewAsType(view, R.id.sw4, "field 'sw4'", SwitchCompat.class);
        notificationFragment.sw5 = Utils.findRequiredViewAsType(view, R.id.sw5, "field 'sw5'", SwitchCompat.class);
        notificationFragment.sw6 = Utils.findRequiredViewAsType(view, R.id.sw6, "field 'sw6'", SwitchCompat.class);

        // All six rows share one handler, and the row view passed in is what lets
        // clickNotification pick the matching switch.
        this.viewRlDp = Utils.findRequiredView(view, R.id.rl_dp, "method 'clickNotification'");
        this.viewRlDp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                notificationFragment.clickNotification(view);
            }
        });
        this.viewRlDc = Utils.findRequiredView(view, R.id.rl_dc, "method 'clickNotification'");
        this.viewRlDc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                notificationFragment.clickNotification(view);
            }
        });
        this.viewRlCln = Utils.findRequiredView(view, R.id.rl_cln, "method 'clickNotification'");
        this.viewRlCln.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                notificationFragment.clickNotification(view);
            }
        });
        this.viewRlPn = Utils.findRequiredView(view, R.id.rl_pn, "method 'clickNotification'");
        this.viewRlPn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                notificationFragment.clickNotification(view);
            }
        });
        this.viewRlSu = Utils.findRequiredView(view, R.id.rl_su, "method 'clickNotification'");
        this.viewRlSu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                notificationFragment.clickNotification(view);
            }
        });
        this.viewRlCn = Utils.findRequiredView(view, R.id.rl_cn, "method 'clickNotification'");
        this.viewRlCn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                notificationFragment.clickNotification(view);
            }
        });
    }

    @Override
    public void unbind() {
        NotificationFragment notificationFragment = this.target;
        if (notificationFragment != null) {
            // Clearing target first marks the binding as used, so any later unbind reaches the
            // throw below.
            this.target = null;
            notificationFragment.sw1 = null;
            notificationFragment.sw2 = null;
            notificationFragment.sw3 = null;
            notificationFragment.sw4 = null;
            notificationFragment.sw5 = null;
            notificationFragment.sw6 = null;
            // Each row's listener is removed before its reference is dropped, so the rows stop
            // calling into the fragment.
            this.viewRlDp.setOnClickListener(null);
            this.viewRlDp = null;
            this.viewRlDc.setOnClickListener(null);
            this.viewRlDc = null;
            this.viewRlCln.setOnClickListener(null);
            this.viewRlCln = null;
            this.viewRlPn.setOnClickListener(null);
            this.viewRlPn = null;
            this.viewRlSu.setOnClickListener(null);
            this.viewRlSu = null;
            this.viewRlCn.setOnClickListener(null);
            this.viewRlCn = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
