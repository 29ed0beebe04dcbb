/*
 * Lists one RecyclerView row per video stream, with its resolution and size. A row is marked when
 * the saved-files map has the stream's expected file name and that file exists on disk. The map is
 * empty until setSavedFiles replaces it and rebinds all rows. bindItem derives the expected name
 * from the base title, the resolution and the format suffix, then checks the hidden video folder
 * and the stored path.
 */
package com.ixvebex.net.core.download.adapter;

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

import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.ixvebex.net.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ItemVideoDownloadAdapter extends RecyclerView.Adapter<ItemVideoDownloadAdapter.DownloadHolder2> {
    private final Context context;
    private List<VideoStreamImpl> videoStreams ;
    private final String baseName;
    /**
     * Maps an expected file name to a stored path. bindItem uses it only for lookups and never
     * changes it.
     */
    private HashMap<String, String> savedFiles;
    
    public ItemVideoDownloadAdapter(Context context, List<VideoStreamImpl> videoStreams, String baseTitle) {
        this.context = context;
        this.videoStreams = videoStreams;
        this.baseName = baseTitle;
        this.savedFiles = new HashMap<>();
    }
    
    @Override
    public void onBindViewHolder(DownloadHolder2 holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public DownloadHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false);
        return new DownloadHolder2(v);
    }

    public void setSavedFiles(HashMap<String, String> savedFiles) {
        this.savedFiles = savedFiles;
        // Rebinding all rows is what updates the marks after the map changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if (videoStreams == null) return 0;
        return videoStreams.size();
    }

    @SuppressLint("NonConstantResourceId")
    class DownloadHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name_type)
        TextView txt_name_type, txt_size;
        @BindView(R.id.im_quality_checked)
        ImageView imQuality;
        public DownloadHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(int position) {
            try {
                VideoStreamImpl videoStream = videoStreams.get(position);
                // The resolution text serves as both the row label and part of the expected file
                // name.
                String itemName = videoStream.resolution;
                txt_name_type.setText(itemName);
                try {
                    // The size is set visible again on each bind, because a recycled holder may
                    // have hidden it for an earlier row.
                    txt_size.setText(videoStream.sizeInText);
                    txt_size.setVisibility(View.VISIBLE);
                } catch (Exception ae) {
                    // If setting the size throws, only the size view is hidden and binding goes
                    // on.
                    txt_size.setVisibility(View.GONE);
                }
                // For example, base "Clip", resolution "720p" and suffix "mp4" give "Clip
                // (720p).mp4".
                String name = baseName + " (" + itemName + ").";

                name += videoStream.mediaFormat.suffix;

                boolean contain = savedFiles.containsKey(name);
                try {
                    // Saved file names have '/' replaced by '&'
                    String videoPath = "/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.video/"
                            + savedFiles.get(name).replace("/", "&");
                    // An absent key makes get return null, so the replace throws first. contain
                    // then keeps its containsKey result. The lookup uses the vault's video
                    // directory, where a locked video is moved.
                    if (!contain || (!new File(videoPath).exists() && !new File(savedFiles.get(name)).exists())) {
                        // The entry is not counted when the key is absent or neither candidate
                        // file exists.
                        contain = false;
                    } else {
                        // At least one of the two files exists.
                        contain = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The mark is set on every bind, so a reused holder loses a stale mark.
                imQuality.setVisibility(contain ? View.VISIBLE : View.GONE);

            } catch (Exception e) {
                // A failure here, such as a null stream or format, is only logged, and the row
                // keeps what was set before it.
                e.printStackTrace();
            }
        }
    }
}
