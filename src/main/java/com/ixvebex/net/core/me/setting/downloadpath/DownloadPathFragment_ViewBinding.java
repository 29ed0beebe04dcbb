/*
 * Connects DownloadPathFragment's annotated fields and click handler to views in its inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id, casts it
 * into the fragment's field, and routes clicks on the three clickable views to clickDownloadPath.
 * unbind clears those fields and listeners, and can run only once per instance.
 */
package com.ixvebex.net.core.me.setting.downloadpath;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class DownloadPathFragment_ViewBinding implements Unbinder {
    private DownloadPathFragment target;

    /**
     * Kept so unbind can remove the click listeners it set.
     */
    private View viewDownloadPath;
    private View viewBackFile;
    private View viewSelectFolder;

    public DownloadPathFragment_ViewBinding(final DownloadPathFragment fragment, View source) {
        this.target = fragment;

        View view;
        // findRequiredView throws IllegalStateException naming this field and method if the layout
        // has no such id, so a layout missing any bound view fails at bind time.
        view = Utils.findRequiredView(source, R.id.tv_download_path, "field 'tvDownloadPath' and method 'clickDownloadPath'");
        fragment.tvDownloadPath = Utils.castView(view, R.id.tv_download_path, "field 'tvDownloadPath'", TextView.class);
        viewDownloadPath = view;
        // DebouncingOnClickListener ignores clicks arriving in quick succession, so a fast double
        // tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.clickDownloadPath(clickedView);
            }
        });
        fragment.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
        fragment.tvCurrentSize = Utils.findRequiredViewAsType(source, R.id.tv_current_size, "field 'tvCurrentSize'", TextView.class);
        fragment.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'tvTotalSize'", TextView.class);
        fragment.sbStatus = Utils.findRequiredViewAsType(source, R.id.sb_status, "field 'sbStatus'", SeekBar.class);
        // These two views only take clicks; no field receives them.
        view = Utils.findRequiredView(source, R.id.ll_back_file, "method 'clickDownloadPath'");
        viewBackFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.clickDownloadPath(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_folder, "method 'clickDownloadPath'");
        viewSelectFolder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.clickDownloadPath(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DownloadPathFragment target = this.target;
        // A second unbind throws here, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDownloadPath = null;
        target.rvFolders = null;
        target.tvCurrentSize = null;
        target.tvTotalSize = null;
        target.sbStatus = null;

        viewDownloadPath.setOnClickListener(null);
        viewDownloadPath = null;
        viewBackFile.setOnClickListener(null);
        viewBackFile = null;
        viewSelectFolder.setOnClickListener(null);
        viewSelectFolder = null;
    }
}
