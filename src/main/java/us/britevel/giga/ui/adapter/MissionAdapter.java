package us.britevel.giga.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.net.R;

import java.util.ArrayList;

import us.britevel.giga.get.DownloadMission;
import us.britevel.giga.service.DownloadManager;

/**
 * The Downloads tab's list: one row per mission with its progress and state, a button that
 * pauses, resumes or retries it, a button that deletes it (file and entry), and a tap on a
 * finished row that opens the file. While the list is on screen the rows are refreshed every
 * second.
 */
public class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.MissionHolder> {

    private static final int UPDATE_INTERVAL = 1000;

    private final Context context;
    private final View emptyView;
    private final View root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadManager downloadManager;
    private final ArrayList<DownloadMission> missions = new ArrayList<>();
    private OnDownloadClick onDownloadClick;
    private OnUpdateMediaLocal onUpdateMediaLocal;
    private RecoverHelper recover;
    private boolean linear;
    private AlertDialog deleteDialog;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            notifyItemRangeChanged(0, missions.size());
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    /**
     * A finished file was added or deleted: the music or video tab lists it again.
     */
    public interface OnUpdateMediaLocal {
        void onUpdateMusic();

        void onUpdateVideo();
    }

    /**
     * Asks the user for a new place for a mission whose file can't be written.
     */
    public interface RecoverHelper {
        void tryRecover(DownloadMission mission);
    }

    public MissionAdapter(Context context, DownloadManager downloadManager, View emptyView, View root) {
        this.context = context;
        this.emptyView = emptyView;
        this.root = root;
        updateMissions(downloadManager);
    }

    public void setOnDownloadClick(OnDownloadClick onDownloadClick) {
        this.onDownloadClick = onDownloadClick;
    }

    public void setOnUpdateMediaLocal(OnUpdateMediaLocal onUpdateMediaLocal) {
        this.onUpdateMediaLocal = onUpdateMediaLocal;
    }

    public void setRecover(RecoverHelper recover) {
        this.recover = recover;
    }

    public void setLinear(boolean linear) {
        this.linear = linear;
    }

    /**
     * Reads the missions from the manager again.
     */
    public void updateMissions(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
        missions.clear();
        DownloadManager.MissionIterator iterator = downloadManager.getIterator();
        for (int i = 0; i < iterator.getCount(); i++) {
            missions.add(iterator.getItem(i).mission);
        }
        checkMasterButtonsVisibility();
    }

    public void refreshMissionItems() {
        updateMissions(downloadManager);
        notifyDataSetChanged();
    }

    public void forceUpdate() {
        refreshMissionItems();
    }

    /**
     * The empty view shows while there is no mission.
     */
    public void checkMasterButtonsVisibility() {
        if (emptyView != null) {
            emptyView.setVisibility(missions.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Told by the service, on the main thread, when a mission starts, stops or finishes.
     */
    public void onMissionChanged(DownloadMission mission) {
        boolean finished = mission.finished && missions.contains(mission);
        refreshMissionItems();
        if (finished && onUpdateMediaLocal != null) {
            updateMediaLocal(mission);
        }
    }

    public void recoverMission(DownloadMission mission) {
        mission.done = 0;
        mission.length = -1;
        downloadManager.resumeMission(mission);
        refreshMissionItems();
    }

    public void clearFinishedDownloads(boolean delete) {
        downloadManager.forgetFinishedDownloads(delete);
        refreshMissionItems();
    }

    public void onResume() {
        handler.removeCallbacks(updater);
        handler.postDelayed(updater, UPDATE_INTERVAL);
    }

    public void onPaused() {
        handler.removeCallbacks(updater);
    }

    public void onDestroy() {
        handler.removeCallbacks(updater);
        if (deleteDialog != null) deleteDialog.dismiss();
    }

    private void updateMediaLocal(DownloadMission mission) {
        if (onUpdateMediaLocal == null) return;
        if (mission.kind == 'a') onUpdateMediaLocal.onUpdateMusic();
        else onUpdateMediaLocal.onUpdateVideo();
    }

    private void onActionClick(DownloadMission mission) {
        if (mission.running) {
            downloadManager.pauseMission(mission);
        } else if (mission.hasError() && recover != null && !canWriteTo(mission)) {
            recover.tryRecover(mission);
        } else {
            downloadManager.resumeMission(mission);
        }
        refreshMissionItems();
    }

    private boolean canWriteTo(DownloadMission mission) {
        return mission.storage.existsAsFile() ? mission.storage.canWrite() : mission.storage.create();
    }

    private void onOpenClick(DownloadMission mission) {
        if (!mission.finished || onDownloadClick == null) return;
        String path = mission.storage.ioFile.getPath();
        if (mission.kind == 'a') onDownloadClick.onOpenAudio(path);
        else onDownloadClick.onOpenVideo(path);
    }

    private void confirmDelete(DownloadMission mission) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_delete_task, null);
        deleteDialog = new AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> deleteDialog.dismiss());
        view.findViewById(R.id.txt_delete).setOnClickListener(v -> {
            downloadManager.deleteMission(mission);
            refreshMissionItems();
            if (mission.finished) updateMediaLocal(mission);
            deleteDialog.dismiss();
        });
        deleteDialog.show();
    }

    @Override
    public MissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MissionHolder(LayoutInflater.from(context).inflate(R.layout.mission_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MissionHolder holder, int position) {
        DownloadMission mission = missions.get(position);
        holder.name.setText(mission.storage.getName());
        int progress = mission.getProgress();
        holder.progress.setIndeterminate(progress < 0);
        holder.progress.setProgress(Math.max(progress, 0));
        String size = Formatter.formatFileSize(context, mission.done);
        if (mission.length > 0 && !mission.finished) {
            size += " / " + Formatter.formatFileSize(context, mission.length);
        }
        String state;
        if (mission.finished) {
            state = context.getString(R.string.mission_finished);
            holder.action.setVisibility(View.GONE);
        } else if (mission.hasError()) {
            state = context.getString(R.string.mission_failed, mission.errCode);
            holder.action.setText(R.string.mission_retry);
            holder.action.setVisibility(View.VISIBLE);
        } else if (mission.running) {
            state = (progress < 0 ? "" : progress + "% ");
            holder.action.setText(R.string.mission_pause);
            holder.action.setVisibility(View.VISIBLE);
        } else {
            state = context.getString(R.string.mission_paused);
            holder.action.setText(R.string.mission_resume);
            holder.action.setVisibility(View.VISIBLE);
        }
        holder.status.setText(state + " · " + size);
        holder.action.setOnClickListener(v -> onActionClick(mission));
        holder.delete.setOnClickListener(v -> confirmDelete(mission));
        holder.itemView.setOnClickListener(v -> onOpenClick(mission));
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    static class MissionHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final ProgressBar progress;
        final TextView action;
        final TextView delete;

        MissionHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            status = itemView.findViewById(R.id.item_status);
            progress = itemView.findViewById(R.id.item_progress);
            action = itemView.findViewById(R.id.item_action);
            delete = itemView.findViewById(R.id.item_delete);
        }
    }
}
