/*
 * Shows one row per ParentTube section, each a title over a nested list backed by a
 * ChannelTubeAdapter that is built fresh on every bind. The first section is a horizontal list set
 * to expanded with its toggle hidden; every later section is a vertical list whose toggle icon
 * flips the child adapter's expanded flag. A section with no items is blanked. Any exception
 * during binding is printed and leaves the row as far as it got.
 */
package com.ixvebex.net.core.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.ixvebex.net.R;
import com.ixvebex.net.core.channels.detail.adapter.ChannelTubeAdapter;

import java.util.ArrayList;

public class ParentChanelHomeAdapter extends RecyclerView.Adapter<ParentChanelHomeAdapter.ParentMusic> {

    private final Context context;
    /**
     * Held by reference; it must not be null, since getItemCount reads its size without a guard.
     */
    private final ArrayList<ParentTube> parentTubes;

    @NonNull
    @Override
    public ParentMusic onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_parent_channel_home, parent, false);
        return new ParentMusic(view);
    }

    public ParentChanelHomeAdapter(Context context, ArrayList<ParentTube> parentTubes) {
        this.context = context;
        this.parentTubes = parentTubes;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentMusic holder, int position) {
        // All binding work happens in the holder, which reads this adapter's parentTubes.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return parentTubes.size();
    }

    @SuppressLint("NonConstantResourceId")
    class ParentMusic extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_title)
        TextView txtTitle;

        @BindView(R.id.rc_children_music)
        RecyclerView rcChildrenMusic;

        @BindView(R.id.img_full_lasted)
        ImageView imgFullLasted;

        public ParentMusic(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The icon always shows the next action: collapse while expanded, show-full while
         * collapsed.
         */
        private void toggleExpanded(ChannelTubeAdapter adapter, View view) {
            if (adapter.getExpanded()) {
                adapter.setExpanded(false);
                imgFullLasted.setImageResource(R.drawable.ic_show_full_list);
            } else {
                adapter.setExpanded(true);
                imgFullLasted.setImageResource(R.drawable.ic_collapse_list);
            }
            // Redraws the child rows so they reflect the new flag.
            adapter.notifyDataSetChanged();
        }

        public void bind(int position) {
            try {
                ParentTube tube = parentTubes.get(position);
                // A null items list throws here and is caught below, leaving the recycled row's
                // old content.
                if (tube.items.size() > 0) {
                    txtTitle.setText(tube.title);
                    LinearLayoutManager manager;
                    ChannelTubeAdapter adapter;
                    // The first section is a horizontal, always expanded row
                    if (position == 0) {
                        manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                        rcChildrenMusic.setLayoutManager(manager);
                        // A new child adapter on every bind means any expand state from a previous
                        // bind is dropped.
                        adapter = new ChannelTubeAdapter(context, tube.items, false);
                        adapter.setExpanded(true);
                        rcChildrenMusic.setAdapter(adapter);
                        imgFullLasted.setVisibility(View.GONE);
                    } else {
                        manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                        rcChildrenMusic.setLayoutManager(manager);
                        adapter = new ChannelTubeAdapter(context, tube.items, true);
                        rcChildrenMusic.setAdapter(adapter);
                        // A recycled first-section row comes back with the icon hidden.
                        imgFullLasted.setVisibility(View.VISIBLE);
                        imgFullLasted.setImageResource(R.drawable.ic_show_full_list);
                        // The lambda captures this bind's adapter, so a recycled row toggles the
                        // list it now shows.
                        imgFullLasted.setOnClickListener(view -> toggleExpanded(adapter, view));
                    }
                } else {
                    // The title, adapter and toggle are all reset so a recycled row shows nothing
                    // from its last section.
                    txtTitle.setText("");
                    rcChildrenMusic.setAdapter(null);
                    imgFullLasted.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
