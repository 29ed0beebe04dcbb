/*
 * Shows a RecyclerView row for each audio stream, giving its bitrate (or format name) and its
 * size. A row is marked when the saved-files map holds the stream's expected file name and a
 * matching file exists on disk. The map starts empty, so no row is marked until setSavedFiles
 * supplies one and rebinds every row. For each row, bindItem builds the expected name from the
 * base title, the bitrate and an extension, then checks two possible locations.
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

import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.ixvebex.net.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class ItemAudioDownloadAdapter extends RecyclerView.Adapter<ItemAudioDownloadAdapter.DownloadHolder2> {
    
    private final Context context;
    private List<AudioStreamImpl> audioStreams;
    private final String baseName;
    /**
     * Keyed by the expected file name that bindItem builds, with a stored path as the value, which
     * is also checked as a file path.
     */
    private HashMap<String, String> savedFiles;

    public ItemAudioDownloadAdapter(Context context, List<AudioStreamImpl> audioStreams, String baseTitle) {
        this.context = context;
        this.audioStreams = audioStreams;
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
        // A row's mark depends on the map, so every row is rebound here; without this, rows
        // already on screen would keep marks from the old map.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null stream list shows no rows rather than throwing.
        return audioStreams == null ? 0 : audioStreams.size();
    }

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
                AudioStreamImpl audioStream = audioStreams.get(position);
                // A positive bitrate gives a label such as "128kbps". With a bitrate of 0 or less,
                // the label falls back to the format's name.
                String itemName = audioStream.average_bitrate > 0 ? audioStream.average_bitrate + "kbps" : audioStream.mediaFormat.name;
                txt_name_type.setText(itemName);
                txt_size.setText(audioStream.sizeInText);

                // The name is built even when the bitrate is 0, giving "(0k)". For example, base
                // "Song", bitrate 160 and mime type "audio/webm" give "Song (160k).opus". Any
                // other mime type uses the format's suffix.
                String name = baseName + " (" + audioStream.average_bitrate + "k).";
                if (audioStream.mediaFormat.mimeType.equals("audio/webm"))
                    name += "opus";
                else
                    name += audioStream.mediaFormat.suffix;

                // If the key is absent, get returns null and the replace below throws. That is
                // caught, and contain stays false.
                boolean contain = savedFiles.containsKey(name);
                try {
                    // Saved file names have '/' replaced by '&'
                    String audioPath = "/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.audio/"
                            + savedFiles.get(name).replace("/", "&");
                    // A saved entry counts if the file exists either at the '&'-escaped name in
                    // the hidden audio folder or at the stored path itself.
                    if (!contain || (!new File(audioPath).exists() && !new File(savedFiles.get(name)).exists())) {
                        contain = false;
                    } else {
                        contain = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The mark is set on every bind, so a recycled holder never keeps the mark from
                // the row it showed before.
                imQuality.setVisibility(contain ? View.VISIBLE : View.GONE);
            } catch (Exception ex) {
                // Any failure, such as a null format, is only logged. The row keeps whatever text
                // and visibility were set before the failure.
                ex.printStackTrace();
            }
        }
    }
}
