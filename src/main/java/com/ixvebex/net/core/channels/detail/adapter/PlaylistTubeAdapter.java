/*
 * Feeds a RecyclerView with playlist rows showing thumbnail, video count, name and uploader, and
 * handles two kinds of tap. Tapping the row opens VideosActivity for that playlist. Tapping the
 * overflow icon opens a themed popup, and its share entry reports the playlist URL and video count
 * to the OnClickShare callback given at construction. When built as limited, getItemCount caps the
 * list at four rows until setExpanded(true). setExpanded does not notify the RecyclerView, so the
 * caller must refresh the adapter after changing it.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.model.PlaylistTube;
import com.bumptech.glide.Glide;
import com.ixvebex.net.R;
import com.ixvebex.net.core.me.videos.VideosActivity;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class PlaylistTubeAdapter extends RecyclerView.Adapter<PlaylistTubeAdapter.PlaylistHolder> {

    private final Context context;
    private final ArrayList<PlaylistTube> playlists;
    /**
     * When true, the row count is capped at four unless expanded is set.
     */
    private final boolean limited;
    private final OnClickShare shareListener;
    /**
     * Only read when limited is true; changing it has no visible effect until the adapter is
     * notified.
     */
    private boolean expanded = false;


    public PlaylistTubeAdapter(Context context, ArrayList<PlaylistTube> playlists,boolean limited,OnClickShare shareListener) {
        this.context = context;
        this.playlists = playlists;
        this.limited=limited;
        this.shareListener=shareListener;
    }

    /**
     * Returns true for every item so the popup treats each click as handled, but only the
     * mnu_share entry reaches the share callback; any other entry does nothing.
     */
    private boolean onShareMenuItemClick(String urlPlaylist,int numberSong,MenuItem item) {
        if(item.getItemId()==R.id.mnu_share){
            shareListener.onShare(urlPlaylist, numberSong);
        }
        return true;
    }

    private void showPopupMenu(ImageView view, String urlPlaylist, int numberSong) {
        try {
            // Wraps the adapter's context so the night popup style applies to this menu alone,
            // without changing the context's own theme.
            final Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuNightStyle);

            // Gravity.END aligns the popup with the end edge of the overflow icon it is anchored
            // to.
            PopupMenu popup = new PopupMenu(wrapper, view, Gravity.END);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.mnu_chanel_home, popup.getMenu());

            popup.setOnMenuItemClickListener(item ->
                    onShareMenuItemClick(urlPlaylist, numberSong, item)
            );
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onBindViewHolder(PlaylistHolder holder, int position) {
        holder.bind(playlists.get(position));
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false);
        return new PlaylistHolder(view);
    }

    /**
     * Example: with limited true, expanded false and ten playlists this returns 4; after
     * setExpanded(true) and a refresh it returns 10. A non-limited adapter always returns the full
     * size.
     */
    @Override
    public int getItemCount() {
        // A limited list shows at most four items until it is expanded
        if(limited&&!expanded&&playlists.size()>4){
            return 4;
        }
        return playlists.size();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Non-static inner class, so each holder reaches the adapter's context and showPopupMenu
     * directly.
     */
    class PlaylistHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_playlist)
        ImageView imgPlaylist;
        @BindView(R.id.img_more)
        ImageView imgMore;
        @BindView(R.id.txt_number_songs)
        TextView txtNumberSongs;
        @BindView(R.id.txt_playlist_name)
        TextView txtPlaylistName;
        @BindView(R.id.txt_channel)
        TextView txtChannel;

        public PlaylistHolder(View itemView) {
            super(itemView);
            // Fills the five @BindView fields from itemView; bind depends on them being set.
            ButterKnife.bind(this, itemView);
        }

        private void onMoreClicked(PlaylistTube playlistTube,View v) {
            // The popup is always anchored on imgMore and carries the URL and count of the
            // playlist bound to this holder.
            showPopupMenu(imgMore, playlistTube.url, playlistTube.numberVideos);
        }

        public void bind(PlaylistTube playlistTube) {
            try {
                // A playlist with zero videos skips the thumbnail load, and the image view is
                // cleared instead.
                if (playlistTube.numberVideos != 0) {
                    Glide.with(context).load(playlistTube.getThumbnailUrl()).into(imgPlaylist);
                } else {
                    Glide.with(context).clear(imgPlaylist);
                    imgPlaylist.setImageDrawable(null);
                }
                txtNumberSongs.setText(String.valueOf(playlistTube.numberVideos));
                txtPlaylistName.setText(playlistTube.name);
                txtChannel.setText(playlistTube.uploaderName);
                // The listener is replaced on every bind, so a recycled row reports the playlist
                // it now shows and not an earlier one.
                imgMore.setOnClickListener(v -> onMoreClicked(playlistTube,v));

            } catch (Exception e) {
                e.printStackTrace();
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context!=null){
                        // The extras pass VideosActivity the playlist URL, a PLAYLIST_PRIVATE flag
                        // fixed at false, the name, and the video count.
                        Intent intent = new Intent(context, VideosActivity.class);
                        intent.putExtra("PLAYLIST_URL", playlistTube.url);
                        intent.putExtra("PLAYLIST_PRIVATE", false);
                        intent.putExtra("PLAYLIST_NAME", playlistTube.name);
                        intent.putExtra("PLAYLIST_NUMBER_SONGS", playlistTube.numberVideos);
                        context.startActivity(intent);

                    }
                }
            });
        }
    }
    /**
     * Callback receiving the URL and video count of the playlist whose share menu entry was
     * chosen.
     */
    public interface OnClickShare{
        void onShare(String urlPlaylist,int numberSong);

    }
}
