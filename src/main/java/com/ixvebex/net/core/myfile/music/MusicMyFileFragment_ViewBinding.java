/*
 * Connects the fragment's view fields to views looked up by id in the inflated layout, and clears
 * them again on unbind. The constructor fills all five fields, and unbind sets the same five to
 * null.
 */
package com.ixvebex.net.core.myfile.music;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class MusicMyFileFragment_ViewBinding implements Unbinder {
	private MusicMyFileFragment target;

	public MusicMyFileFragment_ViewBinding(MusicMyFileFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// quoted field name goes into that error.
		target.rcMyFileMusic = Utils.findRequiredViewAsType(source, R.id.rc_my_file_music, "field 'rcMyFileMusic'", RecyclerView.class);
		target.list_empty_view = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'list_empty_view'", LinearLayout.class);
		target.prLoading = Utils.findRequiredViewAsType(source, R.id.pr_loading, "field 'prLoading'", ProgressBar.class);
		target.rvConvertingMusic = Utils.findRequiredViewAsType(source, R.id.rv_converting_music, "field 'rvConvertingMusic'", RecyclerView.class);
		target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
	}

    @Override
    public void unbind() {
        MusicMyFileFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcMyFileMusic = null;
        target.list_empty_view = null;
        target.prLoading = null;
        target.rvConvertingMusic = null;
        target.srl = null;
    }
}
