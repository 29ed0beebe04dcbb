/*
 * Lists the hidden videos kept in prefs and takes them out of the vault, either one row at a time
 * from a bottom sheet or many rows at once from selection mode. videoList backs the adapter, and
 * selectedPositions holds the selected rows as decimal strings; initViews creates both, so it must
 * run before the other methods. A single unlock runs hideVideoFile on the row and then drops it. A
 * batch sorts positions highest first, runs them through MultiThread.runWithProgress with
 * hideVideoFile, and finishes in finishBatchUnlock. failedMoves carries failed positions from
 * hideVideoFile to the removal step, which keeps those rows, and the success dialog appears only
 * when the list got shorter.
 */
package com.ixvebex.net.core.myfile.vault;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.myfile.MyFileMindControl;
import com.ixvebex.net.core.myfile.VideoLocalActivity;
import com.ixvebex.net.core.myfile.adapter.MyFileVideoAdapter;
import com.ixvebex.net.core.myfile.adapter.OnClickMyFileVideo;
import com.ixvebex.net.core.myfile.entity.VideoEntity;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.player.VideoPlayerUtils;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.MultiThread;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("NonConstantResourceId")
public class VaultVideoFragment extends BaseFragment {
    @BindView(R.id.list_empty_view)
    LinearLayout list_empty_view;
    @BindView(R.id.rc_my_file_video)
    RecyclerView rcMyFileVideo;
    private MyFileVideoAdapter videoAdapter;
    private ArrayList<VideoEntity> videoList;
    private ArrayList<String> selectedPositions;
    /**
     * This set is synchronized because hideVideoFile, which adds to it, is also run through
     * MultiThread.runWithProgress. Each entry is removed when it is read, so a failure affects
     * only one removal pass.
     */
    private final Set<Integer> failedMoves = Collections.synchronizedSet(new HashSet<>());

    private void openFileLocation(VideoEntity vide, View v) {
        Utils.showFileLocation(this.context, vide.getPath());
    }

    private void viewVault(View view) {
        ((VaultActivity) this.context).handleBack();
    }

    // Orders position strings from highest to lowest.
    static int compareIndexDescending(String first, String second) {
        // Subtracts the parsed values: for "3" and "10" it returns 10 - 3 = 7, so "10" sorts
        // before "3". A non-numeric string throws NumberFormatException.
        return Integer.parseInt(second) - Integer.parseInt(first);
    }

    /**
     * positions must be in descending order, as unlockSelectedVideos sorts them. Removing index 5
     * before index 2 keeps index 2 pointing at the same row; the reverse order would shift it.
     */
    private void finishBatchUnlock(ArrayList<Integer> positions) {
        selectedPositions.clear();
        // This is the size before any removal; comparing it afterwards shows whether any row
        // actually left the list.
        int count = videoList.size();
        for (int index : positions) {
            // A position whose move failed is skipped, and its record is cleared in the same call.
            if (failedMoves.remove(index)) continue;
            prefs.removeHiddenItem(index, true);
            videoList.remove(index);
        }
        ((VaultActivity) context).exitSelectionMode();
        // Selection mode ends in both the activity and the adapter, even when every move failed.
        videoAdapter.selectMode = false;
        videoAdapter.notifyDataSetChanged();

        if (videoList.size() < count) showSuccessDialog();
        list_empty_view.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the list from the hidden videos in prefs and shows the empty view when nothing is left.
     */
    private void reloadVideos() {
        // The list is cleared and refilled rather than replaced, because the adapter was built on
        // this same instance in initViews.
        videoList.clear();
        videoList.addAll(prefs.getHiddenVideoList());
        videoAdapter.notifyDataSetChanged();
        list_empty_view.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showVideoOptions(final int i) {
        // The entity is captured when the sheet opens, but the unlock action later works on
        // position i rather than on this object.
        final VideoEntity video = videoList.get(i);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.bottom_dialog_info_video_my_file);
        ImageView img_video = bottomSheetDialog.findViewById(R.id.img_video);
        ImageView img_lock_vault = bottomSheetDialog.findViewById(R.id.im_lock_vault);
        TextView tv_video_name = bottomSheetDialog.findViewById(R.id.txt_video_name);
        TextView tv_duration = bottomSheetDialog.findViewById(R.id.txt_duration);
        TextView tv_lock_vault = bottomSheetDialog.findViewById(R.id.tv_lock_vault);

        LinearLayout ll_convert_audio = bottomSheetDialog.findViewById(R.id.ll_convert_audio);
        LinearLayout ll_lock_vault = bottomSheetDialog.findViewById(R.id.ll_lock_vault);
        LinearLayout ll_delete_file = bottomSheetDialog.findViewById(R.id.ll_delete_file);
        LinearLayout ll_file_location = bottomSheetDialog.findViewById(R.id.ll_file_location);
        // The lock row is turned into an unlock action, and the convert and delete rows are
        // hidden.
        img_lock_vault.setImageResource(R.drawable.ic_unlock);
        tv_lock_vault.setText(R.string.unlock_from_vault);
        ll_convert_audio.setVisibility(View.GONE);
        ll_delete_file.setVisibility(View.GONE);
        ll_lock_vault.setOnClickListener(v -> unlockAndDismiss(i, bottomSheetDialog, v));
        ll_file_location.setOnClickListener(v -> openFileLocation(video, v));

        ImageUtils.loadImage(context, video.getPath(), img_video);
        tv_duration.setText(video.getTimeVideo());
        tv_video_name.setText(video.getTitle());
        bottomSheetDialog.show();
    }

    private void showSuccessDialog() {
        AlertDialog alertDialog = (new AlertDialog.Builder(getContext())).create();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_show_media_success, null);
        // The dialog is not cancelable, so it closes only through one of its two buttons; the
        // view-vault button also calls VaultActivity.handleBack.
        alertDialog.setCancelable(false);
        view.findViewById(R.id.tv_confirm_ok).setOnClickListener(v -> alertDialog.dismiss());
        view.findViewById(R.id.tv_view_vault).setOnClickListener(v -> {
            alertDialog.dismiss();
            viewVault(v);
        });
        alertDialog.setView(view);
        alertDialog.show();
    }

    private void hideVideoFile(int position) {
        VideoEntity videoFile = this.videoList.get(position);
        // The entity joins the shared MyFileMindControl video list before the move and is taken
        // out again below if the move is recorded as failed.
        MyFileMindControl.getInstance().getVideoList().add(videoFile);
        Constant.videoScanNeeded = true;

        // mkdirs returns false when the directory already exists, so a logged false does not by
        // itself mean failure.
        File secretVault = new File("/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.video");
        Log.d("createDir", String.valueOf(secretVault.mkdirs()));
        String vaultFileName = videoFile.getPath();
        // Every slash becomes '&', so the whole source path forms a single file name in that
        // directory. For example, "/storage/emulated/0/Movies/a.mp4" becomes
        // "&storage&emulated&0&Movies&a.mp4".
        vaultFileName = vaultFileName.replace("/", "&");
        File vaultFile = new File(secretVault, vaultFileName);
        videoFile.setCheck(false);

        File fileHide = new File(videoFile.getPath());
        boolean check = FileUtils.moveVideo(getContext(), vaultFile, fileHide,videoFile.getId());
        Log.d("DEBUG", String.valueOf(check));
        // A failure is recorded only when moveVideo returns false and the target file exists.
        // Otherwise the callers treat the position as done and drop the row.
        if (!check && vaultFile.exists()) {
            failedMoves.add(position);
            MyFileMindControl.getInstance().getVideoList().remove(videoFile);
        }
    }

    /**
     * The order matters: hideVideoFile reads row i, so the row is removed from videoList only
     * afterwards. A row whose file could not move back stays.
     */
    private void unlockVideo(int i) {
        hideVideoFile(i);
        // remove both tests for the record and clears it, so an old failure cannot affect a later
        // unlock at the same index.
        if (failedMoves.remove(i)) return;
        videoList.remove(i);
        prefs.removeHiddenItem(i, true);
        list_empty_view.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onItemClicked(RecyclerView recyclerView, int pos, View v) {
        videoAdapter.handleClick(rcMyFileVideo.getChildViewHolder(v), false, pos);
        Log.e("FFF", "FFF");

    }

    private boolean onItemLongClicked(RecyclerView recyclerView, int pos, View v) {
        // While selection mode is on, long presses are consumed without changing anything.
        if (videoAdapter.selectMode) {
            return true;
        }
        // The pressed row becomes the only entry in the selection, so both counts start at 1.
        videoList.get(pos).setCheck(true);
        videoAdapter.checkedCount = 1;
        selectedPositions.add(String.valueOf(pos));
        enterSelectionMode(1);
        return true;
    }

    private void unlockAndDismiss(int position, BottomSheetDialog a, View v) {
        // This is the size before the unlock; the success dialog shows only if unlockVideo removed
        // the row, not when the move failed.
        int count = videoList.size();
        unlockVideo(position);
        videoAdapter.notifyDataSetChanged();
        a.cancel();
        if (videoList.size() < count) showSuccessDialog();
    }

    public void enterSelectionMode(int checkCount) {
        videoAdapter.selectMode = true;
        // The adapter is refreshed so that every row redraws in select mode, and then the activity
        // receives the checked and total counts.
        videoAdapter.notifyDataSetChanged();
        ((VaultActivity) this.context).enterSelectionMode(checkCount, videoList.size());
    }

    public void unlockSelectedVideos() {
        // A null list skips the whole method and an empty one returns early, so only a non-empty
        // list starts a batch.
        if (this.selectedPositions != null && this.selectedPositions.size() == 0) {
            return;
        }
        if (this.selectedPositions != null) {
            // finishBatchUnlock relies on this descending order when it removes rows by index.
            Collections.sort(this.selectedPositions, VideoIndexComparator.instance);
            final ArrayList<Integer> positions = new ArrayList<>();
            for (String position : this.selectedPositions) {
                positions.add(Integer.parseInt(position));
            }
            // hideVideoFile is passed as the per-item action and finishBatchUnlock as the final
            // one, and both use the same positions list.
            MultiThread.runWithProgress(getActivity(), positions, this.getString(R.string.txt_processing_your_files), this::hideVideoFile, () -> finishBatchUnlock(positions));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads only when the shared musicLoaded flag is set, and the flag is cleared
        // first so later resumes skip the reload.
        if (MyFileMindControl.getInstance().musicLoaded) {
            MyFileMindControl.getInstance().musicLoaded = false;
            reloadVideos();
        }
    }

    @Override
    public void initViews() {
        LinearLayoutManager myFileLinearLayoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        this.rcMyFileVideo.setLayoutManager(myFileLinearLayoutManager);
        // The list must exist before the adapter, which receives this instance. reloadVideos runs
        // last because it needs both the adapter and the bound empty view.
        this.videoList = new ArrayList();
        this.selectedPositions = new ArrayList<>();
        this.videoAdapter = new MyFileVideoAdapter(this.context, this.videoList, 1);
        this.videoAdapter.setListener(new OnClickMyFileVideo() {
            private void openPlayer(String title) {
                Intent intent = new Intent(context, VideoLocalActivity.class);
                // The extra "abcxyz" carries the string that was passed to onItemClick.
                intent.putExtra("abcxyz", title);
                VaultVideoFragment.this.startActivity(intent);
            }

            @Override
            public void onItemClick(String abcxyz) {
                if (VideoPlayerUtils.isPlaying()) {
                    VideoPlayerUtils.stopPlayback();
                }
                MusicPlayerRemote.stopPlayback();
                // After playback is stopped, the player activity opens 200 ms later through a
                // posted Handler callback.
                new Handler().postDelayed(() -> openPlayer(abcxyz), 200L);
            }

            @Override
            public void onMoreClick(int id) {
                VaultVideoFragment.this.showVideoOptions(id);
            }

            @Override
            public void onCheckChanged(int selectedCount, int i) {
                ((VaultActivity) context).updateTitleCount(selectedCount,videoList.size());
                // The row's current check flag decides between add and remove. remove is given a
                // String, so it removes by value, not by index.
                if (VaultVideoFragment.this.videoList.get(i).getCheck()) {
                    selectedPositions.add(String.valueOf(i));
                }else {
                    selectedPositions.remove(String.valueOf(i));
                }
            }
        });
        this.rcMyFileVideo.setAdapter(this.videoAdapter);
        ItemClickSupport.addTo(this.rcMyFileVideo).setOnItemClickListener((recyclerView, position, v) -> onItemClicked(recyclerView, position, v));
        ItemClickSupport.addTo(this.rcMyFileVideo).setOnItemLongClickListener(this::onItemLongClicked);
        reloadVideos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vault_video;
    }

    /**
     * Rebuilds selectedPositions from scratch. With 4 rows, checking all stores "0" to "3" and
     * sets both counts to 4, while unchecking leaves the count at 0.
     */
    public void setAllChecked(boolean check) {
        int selectedCount = 0;
        selectedPositions.clear();
        if (check) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoEntity videoFile = videoList.get(i);
                selectedPositions.add(String.valueOf(i));
                videoFile.setCheck(true);
            }
            videoAdapter.checkedCount = videoList.size();
            selectedCount = videoList.size();
        } else {
            for (VideoEntity videoFile : videoList) {
                videoFile.setCheck(false);
            }
            videoAdapter.checkedCount = 0;
        }
        ((VaultActivity) context).updateTitleCount(selectedCount,videoList.size());
        videoAdapter.notifyDataSetChanged();
    }
    /**
     * Clears the checks in the fragment's list and its position strings, then resets the adapter's
     * own selection state.
     */
    public void clearSelection() {
        selectedPositions.clear();
        for (VideoEntity videoFile : videoList) {
            videoFile.setCheck(false);
        }
        videoAdapter.clearSelection();
        videoAdapter.notifyDataSetChanged();
    }
}
