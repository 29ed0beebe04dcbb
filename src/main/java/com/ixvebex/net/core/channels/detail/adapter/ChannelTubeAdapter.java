/*
 * Shows channels as either vertical rows (with subscriber count and share icon) or horizontal
 * tiles, chosen once for the whole adapter by the constructor flag. getItemViewType returns 1 or 0
 * from that flag, and onCreateViewHolder inflates the matching layout. onBindViewHolder then fills
 * whichever holder type arrives. Unless expanded is set, only the first four channels are shown.
 * Tapping any row opens the channel detail screen with that channel's id and name.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.model.ChannelTube;
import com.ixvebex.net.R;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter for channels tube
 */
@SuppressLint("NonConstantResourceId")
public class ChannelTubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Holds its own list filled once in the constructor, so later changes to the caller's list do
     * not reach this adapter.
     */
    private final ArrayList<ChannelTube> tubes = new ArrayList<>();
    private final boolean vertical;
    /**
     * Defaults to false, so the list starts cut to four channels until setExpanded(true) is called
     * and the adapter is notified.
     */
    private boolean expanded;

    /**
     * Every element must be a ChannelTube; any other object throws ClassCastException here.
     */
    public ChannelTubeAdapter(Context context, ArrayList<Object> items, boolean vertical) {
        this.context = context;
        for (Object item : items)
            tubes.add((ChannelTube) item);
        this.vertical = vertical;
    }

    static class ChanelVerticalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_channels)
        ImageView imgChannels;
        @BindView(R.id.img_share)
        ImageView imgShare;
        @BindView(R.id.txt_channel_name)
        TextView txtChannelName;
        @BindView(R.id.txt_number_sub)
        TextView txt_number_sub;

        public ChanelVerticalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    static class ChannelHorizontalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_channel_sub)
        ImageView imgChannelSub;
        @BindView(R.id.txt_channel_name)
        TextView txtChannelName;

        public ChannelHorizontalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @SuppressLint("NonConstantResourceId")
    private void shareChannel(ImageView imgShare, int position) {
        try {
            // Builds the channel link from the channel id; any exception is printed and the share
            // is dropped.
            Utils.shareText(context, "https://www.youtube.com/channel/" + tubes.get(position).id);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean value) {
        this.expanded = value;
    }

    @Override
    public int getItemCount() {
        // Example: 7 channels show 4 rows when collapsed and 7 when expanded, and 3 channels show
        // 3 rows either way.
        return expanded || tubes.size() <= 4 ? tubes.size() : 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows in one adapter use one layout; 1 and 0
        // must match the branches in onCreateViewHolder.
        return vertical ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelTube channel = tubes.get(position);
        if (holder instanceof ChanelVerticalHolder) {
            final ChanelVerticalHolder verticalHolder = (ChanelVerticalHolder) holder;
            ImageUtils.loadImage(context, channel.getThumbnailUrl(), verticalHolder.imgChannels);
            verticalHolder.txtChannelName.setText(channel.name);
            verticalHolder.txt_number_sub.setText(channel.subscriberCountText);

            verticalHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the position captured when the row was bound.
                    shareChannel(verticalHolder.imgShare, position);
                }
            });
        }else {
            if (holder instanceof ChannelHorizontalHolder) {
                final ChannelHorizontalHolder horizontalHolder = (ChannelHorizontalHolder) holder;
                ImageUtils.loadImage(context, channel.getThumbnailUrl(), horizontalHolder.imgChannelSub);
                horizontalHolder.txtChannelName.setText(channel.name);
            }
        }

        // The click handler is set on every row of either type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            //item can click
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChanelDetailActivity.class);
                // The detail screen receives the channel through these two extras, CHANNEL_ID and
                // CHANNEL_NAME.
                intent.putExtra("CHANNEL_ID", channel.id);
                intent.putExtra("CHANNEL_NAME", channel.name);
                context.startActivity(intent);
                // Casts the adapter's context to Activity, so the adapter must be created with an
                // Activity context.
                ActivityTransition.zoomOut((Activity) context);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Type 0 means horizontal; any other value gets the vertical layout.
        if (viewType == 0) {
            View mView = layoutInflater.inflate(R.layout.item_channels_horizontal, parent, false);
            return new ChannelHorizontalHolder(mView);
        } else {
            View mView = layoutInflater.inflate(R.layout.item_channels_home, parent, false);
            return new ChanelVerticalHolder(mView);
        }
    }
}
