/*
 * Looks up rcChannels, pb and llEmpty by id in RelativeChanelFragment's layout, and throws if any
 * is missing or of the wrong type. unbind clears target and nulls the three fields.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class RelativeChanelFragment_ViewBinding implements Unbinder {
    private RelativeChanelFragment target;

    public RelativeChanelFragment_ViewBinding(final RelativeChanelFragment target, View source) {
        this.target = target;

        target.rcChannels = Utils.findRequiredViewAsType(source, R.id.rc_channels,
                "field 'rcChannels'", RecyclerView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_relative_channel_empty,
                "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RelativeChanelFragment target = this.target;
        // target is both the bound state and the guard, so a second unbind throws instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcChannels = null;
        target.pb = null;
        target.llEmpty = null;
    }
}
