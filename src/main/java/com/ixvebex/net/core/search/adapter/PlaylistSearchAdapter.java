/*
 * Lists playlist search results, one item_playlist row per PlaylistInfoItemImpl. onBindViewHolder
 * loads the thumbnail through Glide, sets the name, song-count text and uploader, and makes the
 * more icon open showPopupMenu anchored on it. The popup reuses the channel menu resource, and its
 * share entry shares the playlist url through Utils.shareText. No outside listener is taken.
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
import com.prilaTix.api.model.playlist.PlaylistInfoItemImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

public class PlaylistSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<PlaylistInfoItemImpl> items;

    public PlaylistSearchAdapter(Context context, ArrayList<PlaylistInfoItemImpl> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Wraps the context in PopupMenuNightStyle so the popup uses that theme, and aligns the popup
     * to the anchor's end edge. Exceptions while building or showing it are printed and swallowed,
     * leaving the tap without effect.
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
                    // Only the share entry acts, and the url is read by position at click time.
                    if (menuId == R.id.mnu_share) {
                        Utils.shareText(context, items.get(position).url);
                    }
                    // Every entry is reported as handled.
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
        // A null list gives zero rows.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistInfoItemImpl item = items.get(position);
        PlaylistHolder playlistHolder = (PlaylistHolder) holder;

        Glide.with(context).load(item.thumbnailUrl).into(playlistHolder.imgPlaylist);

        playlistHolder.txtPlaylistName.setText(item.name);

        // numberSongsText is shown as given, with no formatting here.
        playlistHolder.txtNumberSongs.setText(item.numberSongsText);
        playlistHolder.txtChannel.setText(item.uploaderName);

        playlistHolder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                showPopupMenu(playlistHolder.imgMore, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, which lets RecyclerView add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false);
        return new PlaylistHolder(view);
    }

    @SuppressLint("NonConstantResourceId")
    static class PlaylistHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_more)
        ImageView imgMore;
        @BindView(R.id.img_playlist)
        ImageView imgPlaylist;
        @BindView(R.id.txt_playlist_name)
        TextView txtPlaylistName;
        @BindView(R.id.txt_number_songs)
        TextView txtNumberSongs;
        @BindView(R.id.txt_channel)
        TextView txtChannel;

        public PlaylistHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
