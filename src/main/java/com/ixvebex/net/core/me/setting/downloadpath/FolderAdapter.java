/*
 * Shows folder names as single-text rows in a RecyclerView. It reads the list passed to its
 * constructor directly, so the owner changes that list in place and calls notifyDataSetChanged to
 * update the rows.
 */
package com.ixvebex.net.core.me.setting.downloadpath;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.net.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * The caller's own instance, not a copy; its size is the item count.
     */
    private final ArrayList<String> folders;

    public FolderAdapter(ArrayList<String> folders) {
        this.folders = folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent for layout params, but attach is false because RecyclerView adds the row
        // itself.
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        holder.setFolderName(folders.get(position));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tv_folder)
        TextView tvFolder;

        public FolderViewHolder(View itemView) {
            super(itemView);
            // Binds tvFolder once per holder; recycled holders only get new text.
            ButterKnife.bind(this, itemView);
        }

        public void setFolderName(String folderName) {
            try {
                tvFolder.setText(folderName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
