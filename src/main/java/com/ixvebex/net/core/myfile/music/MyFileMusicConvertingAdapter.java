/*
 * RecyclerView adapter that lists audio conversions as rows with a title, a status text, a
 * read-only progress bar and a cancel button. Callers add entities, push progress through
 * setProgress, mark entries done with cancel, and purge done ones with release. Progress lives in
 * a map keyed by entity, apart from the list, so updates can arrive before or after a row is
 * bound. Pressing a row's cancel button does not change the list itself; it only forwards the
 * source path to OnConvertListener, which is expected to call cancel and later release.
 */
package com.ixvebex.net.core.myfile.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.net.R;
import com.ixvebex.net.core.myfile.entity.ConvertEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint({"NonConstantResourceId", "SetTextI18n", "ClickableViewAccessibility"})
public class MyFileMusicConvertingAdapter extends RecyclerView.Adapter<MyFileMusicConvertingAdapter.MyFileMusicConvertingViewHolder> {

    private final Context context;
    // Row order matches adapter positions; every change to it must be paired with a notify call
    // unless the caller redraws.
    private final ArrayList<ConvertEntity> entities;
    private final OnConvertListener listener;
    /**
     * How far each running conversion has come, in the unit of its duration.
     */
    private final HashMap<ConvertEntity, Integer> progress = new HashMap<>();

    public MyFileMusicConvertingAdapter(Context context, OnConvertListener listener) {
        this.context = context;
        entities = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MyFileMusicConvertingViewHolder holder, int position) {
        // Positions come straight from entities, so the list must not change between a notify call
        // and the binding it triggers.
        holder.bind(entities.get(position));
    }

    @Override
    public MyFileMusicConvertingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_file_music_converting, parent, false);
        return new MyFileMusicConvertingViewHolder(view);
    }

    /**
     * Drops the conversions that are done (finished or cancelled); the caller redraws the list.
     */
    public void release() {
        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<ConvertEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
            ConvertEntity entity = iterator.next();
            if (entity.isDone()) {
                iterator.remove();
                // The entity's progress entry is removed too, so the map does not keep finished
                // conversions.
                progress.remove(entity);
            }
        }
    }

    public void add(ConvertEntity entity) {
        entities.add(entity);
        // The new entity is always appended, so its position is size minus one.
        notifyItemInserted(entities.size() - 1);
    }

    // The value is stored even when the entity is not in the list; the row is redrawn only when
    // indexOf finds it.
    public void setProgress(ConvertEntity entity, int done) {
        progress.put(entity, done);
        int position = entities.indexOf(entity);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Marks the conversion of this source done, which stops its worker; release then drops it.
     */
    public void cancel(String pathOld) {
        // Every entity with this old path is marked, not only the first, and none is removed here.
        for (ConvertEntity entity : entities) {
            if (entity.getOldPath().equals(pathOld)) {
                entity.setDone(true);
            }
        }
    }

    class MyFileMusicConvertingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_name)
        TextView tvName, tvStatus;
        @BindView(R.id.sb_converting)
        SeekBar sbConverting;
        @BindView(R.id.im_cancel_convert)
        ImageView imCancelConvert;

        public MyFileMusicConvertingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only reports the path to the listener; the entity's state is changed by whatever the
         * listener does, for example by calling cancel.
         */
        private void onCancelClick(ConvertEntity convertEntity, View view) {
            listener.cancelConvert(convertEntity.getOldPath());
        }

        /**
         * Redraws one row from its entity and from the progress map, so a recycled holder never
         * keeps another entity's values.
         */
        public void bind(ConvertEntity convertEntity) {
            try {
                tvName.setText(convertEntity.getTitle());
                tvStatus.setText(R.string.txt_wating_0);

                // set max of seekbar
                int duration = convertEntity.getDuration();

                sbConverting.setMax(duration);
                Integer done = progress.get(convertEntity);
                // The percentage is shown only when progress exists and the duration is positive,
                // which avoids dividing by zero; otherwise the bar is reset to 0 and the waiting
                // text stays.
                if (done != null && duration > 0) {
                    sbConverting.setProgress(done);
                    // Integer division rounds down, for example 45 done out of 180 gives
                    // 45*100/180 = 25%.
                    tvStatus.setText(done * 100 / duration + "%");
                } else {
                    sbConverting.setProgress(0);
                }
                // Returning true consumes every touch, so the bar shows progress but cannot be
                // dragged.
                sbConverting.setOnTouchListener((v1, event) -> true);

                // The lambda captures this bind's entity, and a rebind replaces it, so a recycled
                // row cancels the entity it currently shows.
                imCancelConvert.setOnClickListener(v -> onCancelClick(convertEntity, v));
            } catch (Exception e) {
                // Any failure while binding is only printed, and the row may be left partly
                // filled.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    // Implemented by the screen that owns the conversions; it receives the source path of the row
    // whose cancel button was pressed.
    public interface OnConvertListener {
        void cancelConvert(String pathOld);
    }
}
