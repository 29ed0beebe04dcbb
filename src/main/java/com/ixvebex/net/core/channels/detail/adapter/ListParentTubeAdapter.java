/*
 * Shows a channel's content as a list of sections, and each section row holds its own nested
 * RecyclerView. bind first clears the nested list's click handlers and then switches on the
 * section type. Videos get a VideoTubeAdapter with click, long-click and download callbacks,
 * playlists get a PlaylistTubeAdapter with sharing, and channels get an always-expanded vertical
 * ChannelTubeAdapter. Game card sections are left untouched. Video and playlist sections with more
 * than four items show an icon that toggles their child adapter between collapsed and expanded.
 * The hosting context must be a ChanelDetailActivity for the video download callbacks.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.PlaylistTube;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.R;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

/**
 * Adapter for list parent tube
 */

public class ListParentTubeAdapter extends RecyclerView.Adapter<ListParentTubeAdapter.HomeChannelDetailViewHolder> {
    private final Context context;
    /**
     * Indexed by adapter position, one section per row.
     */
    private ArrayList<ParentTube> parentTubes;

    public ListParentTubeAdapter(Context context, ArrayList<ParentTube> parentTubes) {
        this.context = context;
        this.parentTubes = parentTubes;
    }

    /**
     * Receives video taps from video sections; the first argument is the video url and the second
     * the thumbnail url.
     */
    public interface ITFClickHomeChannelDetailAdapter {
        void onVideoSelected(String url, String title);

        void onVideoLongSelected(VideoTube item);
    }

    /**
     * Must be set before any video is tapped or long-pressed, because both handlers call it
     * without a null check.
     */
    private ITFClickHomeChannelDetailAdapter itemListener;

    public void setItemListener(ITFClickHomeChannelDetailAdapter itemListener) {
        this.itemListener = itemListener;
    }

    @SuppressLint("NonConstantResourceId")
    class HomeChannelDetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_full_lasted)
        ImageView imgFullLasted;
        @BindView(R.id.title)
        TextView txtTitle;
        @BindView(R.id.rc_children_object)
        RecyclerView rcChildrenObject;

        public HomeChannelDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The title and expand icon are hidden because the child adapter is expanded and already
         * shows every channel.
         */
        private void bindChannels(ParentTube parent) {
            txtTitle.setVisibility(View.GONE);
            // The section's items must all be ChannelTube objects, which the child adapter's
            // constructor casts.
            ChannelTubeAdapter adapter = new ChannelTubeAdapter(context, parent.items, true);
            adapter.setExpanded(true);
            rcChildrenObject.setAdapter(adapter);
            rcChildrenObject.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            imgFullLasted.setVisibility(View.GONE);
        }

        private void bindGameCard(ParentTube parent) {
        }


        private void bindPlaylist(ParentTube parent) {
            // A recycled channel-section row comes back with the title hidden.
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(parent.title);
            // Example: a 6-item section shows the expand icon, while a 4-item section does not.
            boolean showExpandIcon = parent.items.size() > 4;
            ArrayList<PlaylistTube> items = new ArrayList<>();
            // The raw cast does no element check, so any non-PlaylistTube item throws
            // ClassCastException during this loop.
            for (PlaylistTube item : (ArrayList<PlaylistTube>) (ArrayList) parent.items) {
                items.add(item);
            }
            PlaylistTubeAdapter adapter = new PlaylistTubeAdapter(context, items, showExpandIcon, new PlaylistTubeAdapter.OnClickShare() {
                @Override
                public void onShare(String url, int position) {
                    // Position 0 shows the empty-list message instead of sharing.
                    if (position != 0) {
                        Utils.shareText(context, url);
                    } else {
                        Toast.makeText(context, context.getString(R.string.txt_message_empty_list), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            rcChildrenObject.setAdapter(adapter);
            rcChildrenObject.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            imgFullLasted.setImageResource(R.drawable.ic_show_full_list);
            imgFullLasted.setVisibility(showExpandIcon ? View.VISIBLE : View.GONE);
            // Replacing the listener on each bind keeps the icon tied to this row's current child
            // adapter.
            imgFullLasted.setOnClickListener(view -> togglePlaylist(adapter, view));
        }

        private void bindVideos(ParentTube parent) {
            try {
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(parent.title);
                ArrayList<VideoTube> items = new ArrayList<>();
                // A wrong element type throws here, is caught below, and leaves the row partly
                // bound.
                for (VideoTube item : (ArrayList<VideoTube>) (ArrayList) parent.items) {
                    items.add(item);
                }
                boolean showExpandIcon = items.size() > 4;
                // The child adapter gets null for its last argument.
                VideoTubeAdapter adapter = new VideoTubeAdapter(context, items, showExpandIcon, null);
                rcChildrenObject.setAdapter(adapter);
                rcChildrenObject.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                // The click handler reads from parent.items, while the long-click handler uses the
                // copied list; both hold the same items in the same order.
                ItemClickSupport.addTo(rcChildrenObject).setOnItemClickListener((recyclerView, position, v) -> onVideoClick(parent, recyclerView, position, v));
                ItemClickSupport.addTo(rcChildrenObject).setOnItemLongClickListener((recyclerView, position, v) -> onVideoLongClick(items, recyclerView, position, v));
                imgFullLasted.setImageResource(R.drawable.ic_show_full_list);
                imgFullLasted.setVisibility(showExpandIcon ? View.VISIBLE : View.GONE);
                // Play passes the whole VideoTube to the activity's downloadVideo, while download
                // passes only its url; both cast the context to ChanelDetailActivity.
                adapter.setListener(new OnClickVideo() {
                    @Override
                    public void onItemPlay(int position) {
                        ((ChanelDetailActivity) context).downloadVideo((VideoTube) parent.items.get(position));
                    }

                    @Override
                    public void onItemDownload(int position) {
                        ((ChanelDetailActivity) context).downloadVideo(((VideoTube) parent.items.get(position)).url);
                    }
                });
                imgFullLasted.setOnClickListener(view -> toggleVideos(adapter, view));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Flips the child adapter's expanded flag and swaps the icon to match, then notifies the
         * whole child adapter so it recounts its rows.
         */
        private void togglePlaylist(PlaylistTubeAdapter adapter, View imgFullLasted) {
            if (adapter.isExpanded()) {
                adapter.setExpanded(false);
                this.imgFullLasted.setImageResource(R.drawable.ic_show_full_list);
            } else {
                adapter.setExpanded(true);
                this.imgFullLasted.setImageResource(R.drawable.ic_collapse_list);
            }
            adapter.notifyDataSetChanged();
        }

        private void onVideoClick(ParentTube parent, RecyclerView recyclerView, int position, View view) {
            VideoTube item = (VideoTube) parent.items.get(position);
            // Sends the item's url and thumbnail url to the listener.
            itemListener.onVideoSelected(item.url, item.getThumbnailUrl());
        }

        private boolean onVideoLongClick(ArrayList<VideoTube> items, RecyclerView rcChildrenObject, int position, View view) {
            itemListener.onVideoLongSelected(items.get(position));
            // Returning true consumes the long press.
            return true;
        }

        private void toggleVideos(VideoTubeAdapter adapter, View imgFullLasted) {
            if (adapter.isExpanded()) {
                adapter.setExpanded(false);
                this.imgFullLasted.setImageResource(R.drawable.ic_show_full_list);
            } else {
                adapter.setExpanded(true);
                this.imgFullLasted.setImageResource(R.drawable.ic_collapse_list);
            }
            adapter.notifyDataSetChanged();
        }


        public void bind(ParentTube item) {
            // Clears the nested list's handlers first, so a row recycled from a video section does
            // not keep firing video callbacks in another section type.
            ItemClickSupport.addTo(rcChildrenObject).setOnItemClickListener(null);
            ItemClickSupport.addTo(rcChildrenObject).setOnItemLongClickListener(null);
            switch (item.type) {
                case VIDEO_TUBE:
                    bindVideos(item);
                    break;
                case CHANNEL_TUBE:
                    bindChannels(item);
                    break;
                case PLAYLIST_TUBE:
                    bindPlaylist(item);
                    break;
                case GAMECARD_TUBE:
                    // Does nothing, so a recycled row keeps the title, child adapter and icon from
                    // its earlier binding.
                    bindGameCard(item);
                    break;
            }

        }
    }


    @Override
    public void onBindViewHolder(HomeChannelDetailViewHolder holder, int position) {
        ParentTube item = parentTubes.get(position);
        holder.bind(item);
    }


    @Override
    public HomeChannelDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every section uses the same layout; the section type only changes what bind puts in it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_parent_channel_home_detail, parent, false);
        return new HomeChannelDetailViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return parentTubes.size();
    }
}
