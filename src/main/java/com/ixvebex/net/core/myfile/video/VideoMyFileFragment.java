/*
 * Lists the device's local videos in a swipe-to-refresh list and runs the actions for one item and
 * for a selection: play, play as music, audio extraction, moving to the hidden folder, and delete.
 * The fragment's videos list is the adapter's backing list and is refilled from the list of the
 * MyFileMindControl singleton; each removal takes the same index out of both lists, so the two
 * must keep the same order. Selection is kept as position strings in selectedPositions, fed by the
 * adapter's check callback and by long clicks. Before a batch hide or delete those positions are
 * sorted highest first, so removing one index doesn't shift the ones still to go. Batch work runs
 * through MultiThread.runWithProgress, and its completion callback updates the lists and the
 * parent MyFileFragment's selection bar.
 */
package com.ixvebex.net.core.myfile.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.myfile.MyFileActivity;
import com.ixvebex.net.core.myfile.MyFileFragment;
import com.ixvebex.net.core.myfile.MyFileMindControl;
import com.ixvebex.net.core.myfile.VideoLocalActivity;
import com.ixvebex.net.core.myfile.adapter.MyFileVideoAdapter;
import com.ixvebex.net.core.myfile.adapter.OnClickMyFileVideo;
import com.ixvebex.net.core.myfile.data.GetMediaLocal;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.ConvertEntity;
import com.ixvebex.net.core.myfile.entity.ConvertEvent;
import com.ixvebex.net.core.myfile.entity.MediaObject;
import com.ixvebex.net.core.myfile.entity.VideoEntity;
import com.ixvebex.net.core.myfile.music.MusicMyFileFragment;
import com.ixvebex.net.core.myfile.music.MyFileMusicConvertingAdapter;
import com.ixvebex.net.core.myfile.vault.VaultActivity;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.player.VideoPlayerUtils;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.MultiThread;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

import us.britevel.giga.io.StoredDirectoryHelper;

@SuppressLint("NonConstantResourceId")
public class VideoMyFileFragment extends BaseFragment {
    @BindView(R.id.rc_my_file_video)
    RecyclerView rcMyFileVideo;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.list_empty_view)
    LinearLayout list_empty_view;
    @BindView(R.id.pr_loading)
    ProgressBar prLoading;


    /**
     * The adapter's backing list, created only in initViews and then only cleared, refilled or
     * trimmed in place, so the adapter always reads the same object.
     */
    private ArrayList<VideoEntity> videos;
    /**
     * Positions of checked rows as decimal strings such as "3"; as strings they can be dropped by
     * value with remove(Object) rather than by index.
     */
    private ArrayList<String> selectedPositions;
    private MyFileVideoAdapter adapter;
    private final String simpleName = VideoMyFileFragment.class.getSimpleName();

    /**
     * Indexed by the sort mode saved through prefs.setCount: 0 date ascending, 1 name ascending, 2
     * name descending; sortBy and the scan in loadVideos both index into it, so the saved value
     * must be 0 to 2.
     */
    private final Comparator<MediaObject>[] sortComparators = new Comparator[]{
            MediaObject.DateComparatorAscending,
            MediaObject.NameComparatorAscending,
            MediaObject.NameComparatorDescending,
    };


    /**
     * Moves one file into the hidden folder and clears its check mark. The row stays in both
     * lists; callers remove it unless the file is still in place. Failures are only logged.
     */
    private void hideVideo(int position){
        try{
            VideoEntity video = videos.get(position);
            File folder = new File("/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.video");
            // mkdirs returns false when the folder already exists, so a logged false is expected
            // after the first hide.
            boolean created = folder.mkdirs();
            Log.d("createDir", String.valueOf(created));
            // The original path is kept in the hidden file's name
            String hash = video.getPath().replace("/","&");
            File file = new File(folder, hash);
            // The check mark is cleared before the move, so the row ends up unchecked whether or
            // not the move works.
            video.setCheck(false);
            // Callers judge the move by whether the source path still exists, not by this result.
            boolean moved = FileUtils.moveVideo(context, new File(video.getPath()), file, video.getId());
            Log.d("DEBUG", String.valueOf(moved));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides one file, then removes its row and records it as hidden in prefs, but only when the
     * original path is gone.
     */
    private void removeAndHideVideo(int position){
        try {
            hideVideo(position);
            VideoEntity coursesModel = videos.get(position);
            // If the source file is still in place, the move counts as failed: the row stays and
            // nothing is recorded.
            if (new File(coursesModel.getPath()).exists()) return;
            VideoEntity music = videos.remove(position);
            boolean removedIsNull = music == null;
            Log.d("DEBUG", String.valueOf(removedIsNull));
            // The same index comes out of the shared list, which relies on both lists holding the
            // same order.
            MyFileMindControl.getInstance().getVideoList().remove(position);
            // Recorded through the reference taken before the removal.
            prefs.addHiddenVideo(coursesModel);
            list_empty_view.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Passes the tapped row's holder and position to the adapter's handleClick; any exception is
     * only printed.
     */
    private void onItemClicked(RecyclerView recyclerView, int position, View v) {
        try {
            adapter.handleClick(rcMyFileVideo.getChildViewHolder(v), false, position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Outside select mode, a long press checks that one row, sets the adapter's count to 1 and
     * switches the list and the parent into select mode; in select mode it does nothing. It
     * returns true in every case, which consumes the long press.
     */
    private boolean onItemLongClicked(RecyclerView recyclerView, int clickedPosition, View view) {
        try {
            if (!adapter.selectMode) {
                int position = clickedPosition;
                videos.get(position).setCheck(true);
                adapter.checkedCount = 1;
                // Stored as a string to match the format of selectedPositions.
                selectedPositions.add(String.valueOf(position));
                updateSelectionCount(1);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The swipe-to-refresh path: setting the flag makes loadVideos rescan storage instead of
     * reusing the cached list.
     */
    private void forceReload(){
        Constant.videoScanNeeded = true;
        loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads; with the flag unset this only copies the cached shared list back
        // in.
        loadVideos();
    }

    @Override
    public void initViews() {
        LinearLayoutManager myFileLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcMyFileVideo.setLayoutManager(myFileLayoutManager);
        // The lists are created here, so methods that use them must not run before initViews.
        videos = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        adapter = new MyFileVideoAdapter(context, videos, 0);
        rcMyFileVideo.setAdapter(adapter);
        srl.setOnRefreshListener(this::forceReload);
        setupListeners();
    }

    // Orders index strings from highest to lowest so removals don't shift the remaining indexes
    static int compareIndexDescending(String startTime, String endTime) {
        // Example: comparing "2" with "7" gives 7 - 2 = 5, which is positive, so "7" sorts first.
        return Integer.parseInt(endTime) - Integer.parseInt(startTime);
    }

    /**
     * Gives the same order as compareIndexDescending; hideSelected sorts with this one.
     */
    static int compareHideIndexDescending(String first, String second) {
        return Integer.parseInt(second) - Integer.parseInt(first);
    }

    ////// XÓA FILE DANH SÁCH //////////
    private void removeVideosAt(ArrayList<Integer> indexes) {
        // Completion step of a batch delete. The indexes arrive highest first, so each removal
        // leaves the lower indexes on the same rows: in a list of 8, removing 5 and then 2 takes
        // the intended rows, while removing 2 first would make index 5 reach the row that was at
        // 6.
        try {
            selectedPositions.clear();
            for (int position : indexes) {
                VideoEntity video = videos.remove(position);
                // The same index comes out of the shared list, so it must match the order of
                // videos.
                MyFileMindControl.getInstance().getVideoList().remove(position);
            }
            // Runs after the progress job, so the rows leave the screen only once they are gone
            refreshAdapter();
            list_empty_view.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Step for one item, used by batch delete and by deleteItem: unchecks the row and deletes the
     * file through FileUtils, but leaves both lists alone; callers remove the row afterwards.
     */
    private void deleteFile(int position){
        try {
            VideoEntity coursesModel = videos.get(position);
            coursesModel.setCheck(false);
            VideoEntity video = videos.get(position);
            boolean deleted = FileUtils.deleteVideo(context, new File(video.getPath()), video.getId());
            Log.d("fff", String.valueOf(deleted));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The action showConfirmDialog runs when the user confirms, before that dialog is dismissed.
     */
    public interface ITFConfirmYes {
        void onConfirm();
    }

    /**
     * Deletes the file, then removes the row from both lists without checking whether the file is
     * gone, unlike removeAndHideVideo.
     */
    private void deleteItem(int position){
        try {
            deleteFile(position);
            VideoEntity video = videos.remove(position);
            boolean removedIsNull = video == null;
            Log.d("DEBUG", String.valueOf(removedIsNull));
            MyFileMindControl.getInstance().getVideoList().remove(position);
            list_empty_view.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the video's audio track as it is into an .m4a file of the download folder, where the
     * music list finds it, on a worker thread. The entry shows in the music tab's converting list
     * until the worker posts the ConvertEntity (media scan) and the ConvertEvent (toast, reload).
     */
    private void convertToAudio(int position){
        try {
            VideoEntity video = videos.get(position);
            // a free name, as downloads take one, so that the worker only ever drops a file it made
            File newFile = new StoredDirectoryHelper(context, Uri.fromFile(new File(prefs.getDownloadPath())), "audio")
                    .createUniqueFile(video.getTitle().replaceFirst("\\.[^.]*$", "") + ".m4a", "audio/mp4").ioFile;
            // The requested name drops only the last extension, so "clip.final.mp4" asks for
            // "clip.final.m4a". The entity carries the video path as its source and the reserved
            // file as its target, and extractAudio reads both.
            ConvertEntity entity = new ConvertEntity(video.getPath(), newFile.getPath(), newFile, null, 0);
            // The title is the reserved file's actual name, which can differ from the one
            // requested when that name was already taken.
            entity.setTitle(newFile.getName());
            MyFileFragment parent = (MyFileFragment) getParentFragment();
            MyFileMusicConvertingAdapter converting = parent.getConvertingAdapter();
            converting.add(entity);
            // Created on the UI thread, so the worker's posts for progress and failure cleanup run
            // back on that thread; new Handler() binds to the calling thread's Looper.
            Handler handler = new Handler();
            // The worker gets everything it uses as arguments, and extractAudio is static, so the
            // thread holds no reference to this fragment.
            new Thread(() -> extractAudio(entity, converting, parent, handler)).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker. A cancel marks the entity done, which ends the copy and drops the file;
     * so does a failure, for example a video with no audio track.
     */
    private static void extractAudio(ConvertEntity entity, MyFileMusicConvertingAdapter converting, MyFileFragment parent,
                                     Handler handler) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean finished = false;
        try {
            extractor.setDataSource(entity.getOldPath());
            int track = 0;
            // Stops at the first track whose MIME type starts with audio/; with no such track,
            // getTrackFormat throws once the index passes the last track, and finished stays
            // false.
            while (!extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                track++;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            // The duration is in microseconds and is stored in milliseconds: 185,000,000 becomes
            // 185000.
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                entity.setDuration((int) (format.getLong(MediaFormat.KEY_DURATION) / 1000));
            }
            extractor.selectTrack(track);
            // Writes into the file reserved by convertToAudio; the samples are copied without
            // decoding, so the track keeps its codec.
            muxer = new MediaMuxer(entity.getNewPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int audio = muxer.addTrack(format);
            muxer.start();
            // One 1 MiB direct buffer (1 << 20 bytes) is reused for every sample.
            ByteBuffer buffer = ByteBuffer.allocateDirect(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int samples = 0;
            // The loop ends at end of stream, when readSampleData returns a negative size, or when
            // a cancel on another thread sets isDone.
            while (!entity.isDone()) {
                buffer.clear();
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                // Each sample keeps its source timestamp and flags, so the muxer writes it as it
                // was in the video.
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(audio, buffer, info);
                extractor.advance();
                // about once a second of sound at 44.1 kHz AAC
                if (++samples % 40 == 0) {
                    // Progress is the current sample's time in milliseconds, so 30,000,000
                    // microseconds gives 30000; it is posted to the UI thread.
                    int done = (int) (info.presentationTimeUs / 1000);
                    handler.post(() -> converting.setProgress(entity, done));
                }
            }
            // Reached after a cancel too; in that case the stop still runs, but the run counts as
            // not finished.
            muxer.stop();
            // True only when the loop reached end of stream and no cancel came in.
            finished = !entity.isDone();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        // Read before setDone so that a user cancel can be told apart from a failure.
        boolean cancelled = entity.isDone();
        // Marks the entry as ended in every outcome, whether it succeeded, failed or was
        // cancelled.
        entity.setDone(true);
        if (finished) {
            EventBus.getDefault().post(entity);
            EventBus.getDefault().post(new ConvertEvent(MusicMyFileFragment.class.getName(), entity.getNewPath()));
        } else {
            // A failed or cancelled run deletes the partial output; the result of delete is
            // ignored.
            entity.getNewFile().delete();
            if (!cancelled) {
                // the converting list drops the failed entry
                handler.post(parent::updateMusicSelection);
            }
        }
    }

    private void playAsMusic(VideoEntity head, BottomSheetDialog dialog) {
        ArrayList<Object> songs = new ArrayList<>();
        // Builds a single-song queue from the video's own file and metadata; playback starts at
        // index 0.
        songs.add(new AudioEntity(head.getId(), head.getTitle(), head.getImageThumb(), head.getPath(), "", head.getTimeVideo(), "", 0));
        MusicPlayerRemote.playSongs(songs, 0, true);
        // the mini-player as a tap on a song of the music tab shows it
        if (context instanceof MainActivity) {
            ((MainActivity) context).showMusicPanel(0, 0);
        } else if (context instanceof MyFileActivity) {
            ((MyFileActivity) context).updateMiniPlayer(0, 0);
        }
        dialog.dismiss();
    }

    private void deleteVideoAndDismiss(int position, BottomSheetDialog dialog){
        // Removes the row and redraws before the success dialog, so the list behind that dialog is
        // already updated.
        deleteItem(position);
        refreshAdapter();
        dialog.cancel();
        showDeleteSuccessDialog();
    }

    private void onConvertAudioClicked(BottomSheetDialog dialog, int position, View view){
        // The sheet closes before the work starts; progress then shows in the music tab's
        // converting list.
        dialog.dismiss();
        convertToAudio(position);
    }

    private void onLockClicked(int position, BottomSheetDialog dialog, View view){
        // Hides the file, redraws, asks the parent to refresh its downloads, then closes the sheet
        // and shows the hide dialog.
        removeAndHideVideo(position);
        refreshAdapter();
        ((MyFileFragment)getParentFragment()).refreshDownloads();
        dialog.cancel();
        showHideSuccessDialog();
    }

    private void onDeleteClicked(int position, BottomSheetDialog dialog, View view){
        // Deletion runs only from the confirm button; cancelling closes just the confirm dialog
        // and leaves the bottom sheet open.
        showConfirmDialog(() -> deleteVideoAndDismiss(position, dialog));
    }

    private void onFileLocationClicked(VideoEntity head, View v){
        Utils.showFileLocationDialog(context, head.getPath());
    }

    private void showItemInfoDialog(int position) {
        // Each listener captures this position, so its action works on whatever row sits at that
        // index when it is tapped. The null checks guard views that the dialog's findViewById
        // doesn't find in the layout.
        try {
            VideoEntity head = videos.get(position);
            BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(R.layout.bottom_dialog_info_video_my_file);
            ImageView img_video = dialog.findViewById(R.id.img_video);
            TextView txt_video_name = dialog.findViewById(R.id.txt_video_name);
            TextView txt_duration = dialog.findViewById(R.id.txt_duration);
            LinearLayout ll_play_as_music = dialog.findViewById(R.id.ll_play_as_music);
            LinearLayout ll_convert_audio = dialog.findViewById(R.id.ll_convert_audio);
            LinearLayout ll_lock_vault = dialog.findViewById(R.id.ll_lock_vault);
            LinearLayout ll_delete_file = dialog.findViewById(R.id.ll_delete_file);
            LinearLayout ll_file_location = dialog.findViewById(R.id.ll_file_location);

            if (ll_play_as_music != null) {
                ll_play_as_music.setOnClickListener(v -> playAsMusic(head, dialog));
            }

            if (ll_convert_audio != null) {
                ll_convert_audio.setOnClickListener(v -> {
                    onConvertAudioClicked(dialog, position, v);
                });
            }

            if (ll_lock_vault != null) {
                ll_lock_vault.setOnClickListener(v -> onLockClicked(position, dialog, v));
            }

            if (ll_delete_file != null) {
                ll_delete_file.setOnClickListener(v -> onDeleteClicked(position, dialog, v));
            }

            if (ll_file_location != null) {
                ll_file_location.setOnClickListener(v -> onFileLocationClicked(head, v));
            }
            ImageUtils.loadFileImage(context, head.getPath(), img_video);
            if (txt_duration != null) {
                txt_duration.setText(head.getTimeVideo());
            }
            if (txt_video_name != null) {
                txt_video_name.setText(head.getTitle());
            }
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showConfirmDialog(ITFConfirmYes itfConfirmYes){
        try {
            // On confirm the action runs first and the dialog closes after it, so a dialog the
            // action opens, such as the success dialog, appears while this one is still showing.
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_confirm_delete, null);
            inflate.findViewById(R.id.tv_confirm_cancel).setOnClickListener(v -> dialog.dismiss());
            inflate.findViewById(R.id.tv_confirm_confirm).setOnClickListener(v -> {
                itfConfirmYes.onConfirm();
                dialog.dismiss();
            });
            dialog.setView(inflate);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showDeleteSuccessDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(context).inflate(R.layout.layout_delete_media_success, null);
        // Can't be cancelled: only the OK button closes it.
        dialog.setCancelable(false);
        inflate.findViewById(R.id.tv_confirm_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.setView(inflate);
        dialog.show();

    }

    ////// XÓA FILE DANH SÁCH //////////
    private void deleteSelected() {
        // Sorted highest index first, and as numbers rather than text, so that removeVideosAt can
        // remove rows one by one: ["2","10","7"] becomes ["10","7","2"].
        Collections.sort(selectedPositions, VideoMyFileFragment::compareIndexDescending);
        // A separate Integer list, so clearing selectedPositions below doesn't empty the list the
        // job works on.
        ArrayList<Integer> pos = new ArrayList<Integer>();
        for (String p : selectedPositions) {
            pos.add(Integer.parseInt(p));
        }


        // deleteFile runs for each index, then removeVideosAt removes the rows from both lists.
        MultiThread.runWithProgress(
                getActivity(),
                pos,
                getString(R.string.txt_processing_your_files),
                this::deleteFile,
                () -> removeVideosAt(pos)
        );
        // Selection state is reset here; removing the rows is left to removeVideosAt.
        selectedPositions.clear();
        ((MyFileFragment)getParentFragment()).exitSelectionMode();
        adapter.selectMode = false;
        refreshAdapter();
        showDeleteSuccessDialog();
        list_empty_view.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    ////// ẨN MEDIA //////////
    public void hideSelected() {
        try {
            // Same sorting as deleteSelected; here the selection bar, redraw and dialog are all
            // left to finishHideSelected, the job's completion step.
            Collections.sort(selectedPositions, VideoMyFileFragment::compareHideIndexDescending);
            ArrayList<Integer> pos = new ArrayList<Integer>();
            for (String p : selectedPositions) {
                pos.add(Integer.parseInt(p));
            }

            MultiThread.runWithProgress(
                    getActivity(),
                    pos,
                    getString(R.string.txt_processing_your_files),
                    this::hideVideo,
                    () -> finishHideSelected(pos)
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void finishHideSelected(ArrayList<Integer> indexes) {
        try {
            selectedPositions.clear();
            for (int position : indexes) {
                VideoEntity coursesModel = videos.get(position);
                // A row whose file still exists after the move is skipped; because indexes go
                // highest first, skipping one leaves the lower ones valid.
                if (new File(coursesModel.getPath()).exists()) continue;
                prefs.addHiddenVideo(coursesModel);
                videos.remove(position);
                MyFileMindControl.getInstance().getVideoList().remove(position);
            }
            ((MyFileFragment)getParentFragment()).exitSelectionMode();
            adapter.selectMode = false;
            refreshAdapter();
            showHideSuccessDialog();
            list_empty_view.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reloadFromMindControl() {
        // Refills the adapter's list in place instead of replacing it, so the adapter's reference
        // stays valid.
        try {
            videos.clear();
            videos.addAll(MyFileMindControl.getInstance().getVideoList());
            refreshAdapter();
            list_empty_view.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sortBy(int which) {
        // Sorts the fragment's list and hands that list to setVideoList, then saves the mode so
        // that the next scan in loadVideos sorts the same way.
        try {
            Collections.sort(videos, sortComparators[which]);
            MyFileMindControl.getInstance().setVideoList(videos);
            refreshAdapter();
            prefs.setCount(which);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openVault(AlertDialog dialog, View view){
        // ActivityTransition.enterUp needs context to be an Activity; the dialog is dismissed
        // after the vault starts.
        startActivity(new Intent(getContext(), VaultActivity.class));
        ActivityTransition.enterUp((Activity) context);
        dialog.dismiss();
    }

    private void showHideSuccessDialog() {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            @SuppressLint("InflateParams") View inflate = LayoutInflater.from(context).inflate(R.layout.layout_hide_media_success, null);
            dialog.setCancelable(false);
            inflate.findViewById(R.id.tv_confirm_ok).setOnClickListener(v -> dialog.dismiss());
            // The dialog has two exits: OK closes it, and this button opens VaultActivity through
            // openVault.
            inflate.findViewById(R.id.tv_view_vault).setOnClickListener(v -> openVault(dialog,v));
            dialog.setView(inflate);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        adapter.setListener(new OnClickMyFileVideo() {
            @Override
            public void onItemClick(String link) {
                try {
                    // Playback by both the video player and the music player stops before the
                    // local video opens 200 ms later.
                    if (VideoPlayerUtils.isPlaying()) {
                        VideoPlayerUtils.stopPlayback();
                    }
                    MusicPlayerRemote.stopPlayback();
                    Handler handler = new Handler();
                    handler.postDelayed(() -> openVideo(link), 200);
               }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onMoreClick(int position) {
                showItemInfoDialog(position);
            }

            private void openVideo(String link){
                try {
                    Intent intent = new Intent(context, VideoLocalActivity.class);
                    intent.putExtra("abcxyz", link);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCheckChanged(int selectionCount, int position) {
                try {
                    ((MyFileFragment) getParentFragment()).updateSelectionTitle(selectionCount, videos.size());
                    if (videos.get(position).getCheck()) {
                        selectedPositions.add(String.valueOf(position));
                    } else {
                        selectedPositions.remove(String.valueOf(position));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        ItemClickSupport.addTo(rcMyFileVideo).setOnItemClickListener(this::onItemClicked);
        ItemClickSupport.addTo(rcMyFileVideo).setOnItemLongClickListener(this::onItemLongClicked);
    }

    public void loadVideos() {
        try {
            // The flag is cleared before the scan starts, so another call made during the scan
            // reuses the cached list instead of scanning again.
            if (Constant.videoScanNeeded) {
                Constant.videoScanNeeded = false;
                prLoading.setVisibility(View.VISIBLE);
                new GetMediaLocal().loadVideos(context, list -> {
                    Log.d("zxcv", simpleName + " " + list.size() + " videos");
                    prLoading.setVisibility(View.GONE);
                    srl.setRefreshing(false);
                    int sortMode = prefs.getCount();
                    // The scan result is sorted by the saved mode, the same index that sortBy
                    // stores.
                    Collections.sort(list, sortComparators[sortMode]);
                    ArrayList<VideoEntity> listAfterHide = new ArrayList<>();
                    for (VideoEntity video : list) {
                        // Drops entries whose file no longer exists on disk.
                        if (new File(video.getPath()).exists())
                            listAfterHide.add(video);
                    }
                    // The filtered list becomes the shared one, and reloadFromMindControl copies
                    // it into the adapter's list.
                    MyFileMindControl.getInstance().setVideoList(listAfterHide);
                    reloadFromMindControl();
                });
            } else {
                Log.d("zxcv", simpleName + " " + MyFileMindControl.getInstance().getVideoList().size() + " videos");
                prLoading.setVisibility(View.GONE);
                srl.setRefreshing(false);
                reloadFromMindControl();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_file_video;
    }

    /**
     * Each public sort passes the index of its comparator in sortComparators, which is also the
     * value saved in prefs.
     */
    public void sortByNameAscending() {
        sortBy(1);
    }

    public void sortByDateAscending() {
        sortBy(0);
    }

    public void sortByNameDescending() {
        sortBy(2);
    }

    public void updateSelectionCount(int selectionCount) {
        try {
            // Switches the adapter to select mode and redraws, then shows the parent's selection
            // bar with the count out of all rows.
            adapter.selectMode = true;
            refreshAdapter();
            ((MyFileFragment) getParentFragment()).enterSelectionMode(selectionCount, videos.size());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void selectAll(boolean state) {
        try {
            // Rebuilds selectedPositions from scratch, so it matches the rows exactly: every index
            // when state is true, none when it is false. The adapter's count is set to match.
            selectedPositions.clear();
            if (state) {
                for (int i = 0; i < videos.size(); i++) {
                    VideoEntity video = (VideoEntity) videos.get(i);
                    selectedPositions.add(String.valueOf(i));
                    video.setCheck(true);
                }
                adapter.checkedCount = videos.size();
                ((MyFileFragment) getParentFragment()).updateSelectionTitle(videos.size(), videos.size());
            } else {
                for (VideoEntity video : videos) video.setCheck(false);
                adapter.checkedCount = 0;
                ((MyFileFragment) getParentFragment()).updateSelectionTitle(0, videos.size());
            }
            refreshAdapter();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void confirmDeleteSelected() {
        try {
            // Nothing is deleted until the user confirms; deleteSelected then sorts and processes
            // the current selection.
            ITFConfirmYes confirmAction = () -> deleteSelected();
            showConfirmDialog(confirmAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSelection() {
        try {
            // Unchecks every row and resets the selection in both the fragment and the adapter
            // before the parent leaves select mode.
            selectedPositions.clear();
            for (VideoEntity video : videos) {
                video.setCheck(false);
            }
            adapter.clearSelection();
            refreshAdapter();
            ((MyFileFragment) getParentFragment()).exitSelectionMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void refreshAdapter() {
        // A full redraw; every removal and sort path uses this rather than notifying single items.
        adapter.notifyDataSetChanged();
    }

}
