/*
 * Shows a channel's videos as a list of rows, one StreamInfoItemImpl per row, optionally cut to
 * the first four items. Each bind fills the row's text and thumbnail and sets the add icon from
 * whether the item's url is in the download queue. Download and add taps go to an OnClickVideo
 * listener by row position, and share taps share the item's url. setClickListener must be called
 * before the first download or add tap, because both tap handlers call the listener without a null
 * check.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.setting.Language;

import java.util.ArrayList;

public class ChannelDetailVideosAdapter extends RecyclerView.Adapter<ChannelDetailVideosAdapter.ChannelDetailVideosViewHolder> {

    private final Context context;
    private final ArrayList<StreamInfoItemImpl> items;
    private OnClickVideo clickListener;
    /**
     * Starts false and is never changed by any method in this class, so a limited adapter stays at
     * four rows.
     */
    private boolean showAll = false;
    private final boolean limited;
    private final String languageCode;

    public ChannelDetailVideosAdapter(Context context, ArrayList<StreamInfoItemImpl> items, boolean limited, String languageCode) {
        this.context = context;
        this.items = items;
        this.limited = limited;
        this.languageCode = languageCode;
    }


    @Override
    public ChannelDetailVideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        return new ChannelDetailVideosViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ChannelDetailVideosAdapter.ChannelDetailVideosViewHolder holder, int position) {
        // The adapter position indexes straight into items, so items must stay in the same order
        // as the rows on screen.
        holder.bind(items.get(position), position);
    }


    public void setClickListener(OnClickVideo listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: limited with 10 items gives 4 rows, limited with 3 items gives 3, and unlimited
        // with 10 gives 10.
        if (limited && !showAll && items.size() > 4) {
            return 4;
        }
        return items.size();
    }

    @SuppressLint("NonConstantResourceId")
    class ChannelDetailVideosViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_music)
        ImageView imgMusic;
        @BindView(R.id.txt_title_video)
        TextView txtTitleVideo;
        @BindView(R.id.txt_channel_name)
        TextView txtChannelName;
        @BindView(R.id.txt_view)
        TextView txtView;
        @BindView(R.id.txt_duration)
        TextView txtDuration;
        @BindView(R.id.img_download)
        ImageView imgDownload;
        @BindView(R.id.img_share)
        ImageView imgShare;
        @BindView(R.id.img_add)
        ImageView imgAdd;

        public ChannelDetailVideosViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onDownloadClick(int pos, View view) {
            // Throws if no listener has been set.
            clickListener.onItemDownload(pos);
        }

        private void onShareClick(int pos, View view) {
            Utils.shareText(context, items.get(pos).url);
        }

        private void onAddClick(int pos, View view) {
            clickListener.onItemPlay(pos);
            // Rebinding the row runs bind again, which reads the download queue and refreshes the
            // add icon after the listener has acted.
            notifyItemChanged(pos);
        }

        public void bind(StreamInfoItemImpl item, int pos) {
            // An exception while binding is printed and swallowed; the row's text and listeners
            // are then set from the item directly.
            try {
                ImageUtils.loadImage(context, item.thumbnailUrl, imgMusic);
                txtTitleVideo.setText(item.name);
                txtChannelName.setText(item.uploaderName);
                // A null language code shows the view count text unchanged; otherwise Language
                // localizes it for that code.
                txtView.setText(languageCode == null ? item.viewCountText : Language.getInstance().localizeViews(item.viewCountText, languageCode));
                txtDuration.setText(item.durationText);
                // Each listener captures the position passed to bind, and the next bind of this
                // row replaces them.
                imgDownload.setOnClickListener(view -> onDownloadClick(pos, view));
                imgShare.setOnClickListener(view -> onShareClick(pos, view));
                imgAdd.setOnClickListener(view -> onAddClick(pos, view));
                // The icon shows added only when the item's url is a key in the shared download
                // queue.
                imgAdd.setImageResource(Dbcontext.getInstance().downloadQueue.containsKey(item.url) ? R.drawable.bg_added : R.drawable.bg_add);
            } catch (Exception e) {
                e.printStackTrace();
                txtTitleVideo.setText(item.name);
                txtChannelName.setText(item.uploaderName);
                // The fallback does not load the thumbnail or set the add icon, so a recycled row
                // keeps whatever the earlier binding set.
                txtView.setText(item.viewCountText);
                txtDuration.setText(item.durationText);
                imgDownload.setOnClickListener(view -> onDownloadClick(pos, view));
                imgShare.setOnClickListener(view -> onShareClick(pos, view));
                imgAdd.setOnClickListener(view -> onAddClick(pos, view));
            }
        }
    }
}
