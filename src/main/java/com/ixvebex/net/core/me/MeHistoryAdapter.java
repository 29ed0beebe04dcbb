/*
 * Shows a list of VideoTube entries as rows, each with a title and a thumbnail loaded through
 * Glide. onCreateViewHolder inflates item_me_history, and its holder binds its views through
 * ButterKnife. onBindViewHolder then fills those views for the given position.
 */
package com.ixvebex.net.core.me;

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

import com.lorbevel.youtubeextractorhtml.model.BaseObjectTube;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.bumptech.glide.Glide;
import com.ixvebex.net.R;

import java.util.ArrayList;

public class MeHistoryAdapter
          extends RecyclerView.Adapter<MeHistoryAdapter.MeHistoryHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied, and getItemCount reads its live size. A caller that changes
     * the list must therefore notify the adapter, because the adapter never does so itself.
     */
    private final ArrayList<VideoTube> videos;

  public MeHistoryAdapter(Context context,
                          ArrayList<VideoTube> videos) {
    this.context = context;
    this.videos = videos;
  }

  @Override
  public void onBindViewHolder(MeHistoryHolder holder, int position) {
    BaseObjectTube dataObj = videos.get(position);
    holder.txtNameVideo.setText(dataObj.name);
    // Loading into a recycled ImageView replaces any Glide request still pending for that view, so
    // fast scrolling does not leave another row's thumbnail in place.
    Glide.with(context).load(dataObj.getThumbnail())
            .into(holder.imgVideo);
  }


  @Override
  public MeHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so the
    // row's layout params resolve.
    View view = layoutInflater.inflate(R.layout.item_me_history, parent, false);
    return new MeHistoryHolder(view);
  }

  @Override
  public int getItemCount() {
    return videos.size();
  }

  @SuppressLint("NonConstantResourceId")
  static class MeHistoryHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.txt_name_video)
    TextView txtNameVideo;

    public MeHistoryHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);

    }
  }
}
