/*
 * Lists channel search results, one item_channels_home row per ChannelInfoItemImpl.
 * onBindViewHolder loads the thumbnail with Glide, fills the name and subscriber text, and makes
 * the share icon open showPopupMenu anchored on that icon. Choosing the popup's share entry shares
 * the channel's url through Utils.shareText. The adapter takes no outside listener, so all row
 * actions end here.
 */
package com.ixvebex.net.core.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prilaTix.api.model.channel.ChannelInfoItemImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

public class ChannelsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<ChannelInfoItemImpl> items;

    public ChannelsSearchAdapter(Context context, ArrayList<ChannelInfoItemImpl> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Builds the popup on a ContextThemeWrapper so the PopupMenuNightStyle theme applies, and
     * aligns it to the end edge of the anchor. Any exception while building or showing it is
     * printed and swallowed, so the tap then does nothing.
     */
    private void showPopupMenu(ImageView imgMore, final int position) {
        try {
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenuNightStyle);

            //Creating the instance of PopupMenu
            androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(ctw, imgMore, Gravity.END);
            popup.getMenuInflater().inflate(R.menu.mnu_chanel_home, popup.getMenu());

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int menuId = menuItem.getItemId();
                    // Only the share entry acts; other menu ids are ignored.
                    if (menuId == R.id.mnu_share) {
                        Utils.shareText(context, items.get(position).url);
                    }
                    // Returns true for every entry, so each click counts as handled.
                    return true;
                }
            });
            popup.show();//showing popup menu
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelInfoItemImpl item = items.get(position);
        ChannelsHolder channelsHolder = (ChannelsHolder) holder;

        Glide.with(context).load(item.thumbnailUrl).into(channelsHolder.imgChannels);

        channelsHolder.txtChannelName.setText(item.name);

        // The text is hidden unless the count is positive: a count of 0 gives GONE, while 1500
        // gives VISIBLE. The text below is set either way.
        channelsHolder.txtNumberSub.setVisibility(item.subscriberCount > 0 ? View.VISIBLE : View.GONE);
        // Fills the placeholder of the localized template with the ready-made count text, not the
        // raw number.
        channelsHolder.txtNumberSub.setText(String.format(context.getString(R.string.txt_number_subscribed), item.subscriberCountText));

        channelsHolder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                showPopupMenu(channelsHolder.imgShare, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching; RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channels_home, parent, false);
        return new ChannelsHolder(view);
    }

    @SuppressLint("NonConstantResourceId")
    static class ChannelsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_channels)
        ImageView imgChannels;
        @BindView(R.id.img_share)
        ImageView imgShare;
        @BindView(R.id.txt_channel_name)
        TextView txtChannelName;
        @BindView(R.id.txt_number_sub)
        TextView txtNumberSub;

        public ChannelsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
