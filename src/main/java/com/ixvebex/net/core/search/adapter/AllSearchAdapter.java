/*
 * Shows stream search results in a RecyclerView, one item_music row per StreamInfoItemImpl.
 * onCreateViewHolder inflates a row and wraps it in a VideoHolder, whose views ButterKnife binds.
 * onBindViewHolder then fills the text and thumbnail and wires the row's three icons. Download and
 * add taps go to the OnClickAllSearch listener given to setListener, while share is handled here
 * by sharing the item's url.
 */
package com.ixvebex.net.core.search.adapter;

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

import java.util.ArrayList;

public class AllSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<StreamInfoItemImpl> items;
    /**
     * Download and add taps call this without a null check, so it must be set before those icons
     * can be tapped.
     */
    private OnClickAllSearch listener;

    public AllSearchAdapter(Context context, ArrayList<StreamInfoItemImpl> items) {
        this.context = context;
        this.items = items;
    }

    private void onAddClicked(int position, View view) {
        listener.onAddClick(position);
    }

    public void setListener(OnClickAllSearch listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StreamInfoItemImpl item = items.get(position);

        VideoHolder videoHolder = (VideoHolder) holder;
        ImageUtils.loadImage(context,item.thumbnailUrl,videoHolder.imgMusic);
        videoHolder.txtTitleVideo.setText(item.name);
        videoHolder.txtChannelName.setText(item.uploaderName);
        videoHolder.txtView.setText(item.viewCountText);
        videoHolder.txtDuration.setText(item.durationText);
        // The icon reflects the shared download queue at bind time. If the item's url is already a
        // key there, the added drawable shows; otherwise the add one does. A row only changes its
        // icon when it is bound again.
        videoHolder.imgAdd.setImageResource(Dbcontext.getInstance().downloadQueue.containsKey(item.url) ? R.drawable.bg_added_corner : R.drawable.bg_add_corner);

        videoHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position this row had when it was bound, not a fresh lookup.
                listener.onDownloadClick(position);
            }
        });
        videoHolder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up again by position at tap time to get the url to share.
                Utils.shareText(context, items.get(position).url);
            }
        });
        videoHolder.imgAdd.setOnClickListener(v -> onAddClicked(position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_music, parent, false);
        return new VideoHolder(view);
    }

    @SuppressLint("NonConstantResourceId")
    static class VideoHolder extends RecyclerView.ViewHolder {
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

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
