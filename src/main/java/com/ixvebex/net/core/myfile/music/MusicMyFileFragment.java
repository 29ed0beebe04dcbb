/*
 * Shows the audio entries loaded by GetMediaLocal in a list, and lets the user play, rename,
 * delete or move them into a hidden folder, with a second list of conversion tasks above.
 * loadMusic fills a shared list held by MyFileMindControl, scanning again only when
 * Constant.audioScanNeeded is set, and reloadList copies that list into audioList, which backs the
 * adapter. Every removal takes the same index out of both lists, so the two must keep the same
 * order; sortList resets the shared list after each sort for that reason. Multi-select keeps the
 * chosen indices as strings in selectedPositions, and bulk delete or hide sorts them from highest
 * to lowest before removing. ConvertEvents arrive through EventBus between onAttach and onDetach
 * and trigger a delayed rescan.
 */
package com.ixvebex.net.core.myfile.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.myfile.MyFileActivity;
import com.ixvebex.net.core.myfile.MyFileFragment;
import com.ixvebex.net.core.myfile.MyFileMindControl;
import com.ixvebex.net.core.myfile.adapter.MyFileMusicAdapter;
import com.ixvebex.net.core.myfile.adapter.OnClickMyFileMusic;
import com.ixvebex.net.core.myfile.data.GetMediaLocal;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.ConvertEvent;
import com.ixvebex.net.core.myfile.entity.MediaObject;
import com.ixvebex.net.core.myfile.vault.VaultActivity;
import com.ixvebex.net.core.myfile.video.VideoMyFileFragment;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.MultiThread;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.function.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class MusicMyFileFragment extends BaseFragment {

    /**
     * Log tag used by the delete and load log lines.
     */
    private final String tag = MusicMyFileFragment.class.getSimpleName();
    /**
     * Sort orders chosen by the index passed to sortList and stored with prefs.setCount: 0 is date
     * ascending, 1 name ascending, 2 name descending. loadMusic reads the stored index back, so a
     * fresh scan keeps the last order the user chose.
     */
    private final Comparator<MediaObject>[] sortComparators = new Comparator[]{
            MediaObject.DateComparatorAscending, MediaObject.NameComparatorAscending, MediaObject.NameComparatorDescending
    };
    @BindView(R.id.rc_my_file_music)
    RecyclerView rcMyFileMusic;
    /**
     * Rows the adapter shows. reloadList refills this object in place, and its indices must match
     * MyFileMindControl's list.
     */
    public ArrayList<AudioEntity> audioList;
    private MyFileMusicAdapter adapter;

    @BindView(R.id.list_empty_view)
    LinearLayout list_empty_view;

    @BindView(R.id.pr_loading)
    ProgressBar prLoading;

    @BindView(R.id.rv_converting_music)
    RecyclerView rvConvertingMusic;

    /**
     * Indices of checked rows, stored as decimal strings. The delete and hide paths parse them
     * back and sort them from highest to lowest.
     */
    private ArrayList<String> selectedPositions;
    private MyFileMusicConvertingAdapter convertingAdapter;

    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for ConvertEvent delivery; the matching unregister call is in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onAttach, so events stop reaching the fragment once it
        // is detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. loadMusic scans only when Constant.audioScanNeeded is set;
        // otherwise it redisplays the shared list.
        loadMusic();
    }

    @Override
    public void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcMyFileMusic.setLayoutManager(linearLayoutManager);

        // This class creates this object only here. Later loads clear and refill it, so it stays
        // the object handed to the adapter on the next lines.
        audioList = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        adapter = new MyFileMusicAdapter(context, audioList, 0);
        rcMyFileMusic.setAdapter(adapter);

        // Rows for conversion tasks. Cancelling one first asks for confirmation, then cancels the
        // task by its path and redraws the list.
        convertingAdapter = new MyFileMusicConvertingAdapter(context, new MyFileMusicConvertingAdapter.OnConvertListener() {
            @Override
            public void cancelConvert(final String path) {
                // Button colors: white cancel text and a yellow delete button when getNightMode
                // returns 2, black and orange otherwise.
                String textColor = prefs.getNightMode() == 2 ? "#ffffff" : "#000000";
                String buttonColor = prefs.getNightMode() == 2 ? "#fccb22" : "#FF5722";
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Delete Task")
                        .setMessage("Are you sure to delete this task?")
                        .setNegativeButton(Html.fromHtml(String.format("<font color='%s'>%s</font>",
                                textColor, context.getString(R.string.cancel).toUpperCase())), (dialog1, which) -> dialog1.dismiss())
                        .setPositiveButton(Html.fromHtml(String.format("<font color='%s'>%s</font>",
                                buttonColor, context.getString(R.string.delete).toUpperCase())), (dialog12, which) -> {
                            convertingAdapter.cancel(path);
                            refreshConverting();
                        })
                        .create();
                dialog.show();
            }
        });
        rvConvertingMusic.setAdapter(convertingAdapter);
        // A single span makes the staggered grid one vertical column.
        rvConvertingMusic.setLayoutManager(new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.VERTICAL));
        refreshConverting();

        // Pull-to-refresh forces a rescan through refreshList; the load callback stops the
        // spinner.
        srl.setOnRefreshListener(this::refreshList);

        setupListeners();
    }

    /**
     * The flag is set first because loadMusic would otherwise only redisplay the cached list.
     */
    private void refreshList() {
        Constant.audioScanNeeded = true;
        loadMusic();
    }

    /**
     * Moves the file at this position into the hidden folder, then drops the row from both lists
     * and records it with prefs.addHiddenAudio. Redrawing is left to the caller.
     */
    private void deleteAudio(int position) {
        try {
            // The file is moved before the entry is removed, because moveToHidden reads the entry
            // by position. Errors inside the move are caught there; a file still in place keeps
            // its entry.
            moveToHidden(position);
            AudioEntity model = audioList.get(position);
            if (new File(model.getPath()).exists()) return;
            audioList.remove(position);
            MyFileMindControl.getInstance().getAudioList().remove(position);
            prefs.addHiddenAudio(model);
            list_empty_view.setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_file_music;
    }

    /**
     * Shows the delete confirmation layout. The callback runs only from the confirm button, before
     * the dialog closes; cancel just dismisses.
     */
    public void showConfirmDialog(VideoMyFileFragment.ITFConfirmYes confirmYes) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();

        View cusLayout = LayoutInflater.from(context).inflate(R.layout.layout_confirm_delete, null);

        cusLayout.findViewById(R.id.tv_confirm_cancel).setOnClickListener(view -> dialog.dismiss());
        cusLayout.findViewById(R.id.tv_confirm_confirm).setOnClickListener(view -> {
            confirmYes.onConfirm();
            dialog.dismiss();
        });
        dialog.setView(cusLayout);
        dialog.show();
    }

    /**
     * A sticky event is also delivered when the fragment registers, so a conversion that finished
     * while it was detached is still reported. Main-thread delivery lets the handler touch views
     * and show the toast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ConvertEvent event) {
        try {
            // Reacts only to events addressed to this class by its full name; the payload is the
            // converted file's path.
            if (event.getWhereReceive().equals(MusicMyFileFragment.class.getName())) {
                String path = (String) event.getO();
                Toast.makeText(context, path + " " + context.getString(R.string.txt_convert_2_mp3), Toast.LENGTH_SHORT).show();
                refreshConverting();
                Constant.audioScanNeeded = true;
                // The no-argument Handler uses the current, main looper here. The rescan starts
                // 1000 ms after the event.
                new Handler().postDelayed(this::loadMusic, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses comparator index 0, date ascending.
     */
    public void sortByDate() {
        sortList(0);
    }

    /**
     * Runs after a rename has been saved; onInfoClick passes one that closes the bottom sheet.
     */
    public interface ITFConfirmSave {
        void onConfirm();
    }

    /**
     * Uses comparator index 1, name ascending.
     */
    public void sortByName() {
        sortList(1);
    }

    /**
     * Completion step of the bulk delete. Positions arrive sorted highest first, so each removal
     * leaves the indices still to come unchanged. For example, removing 7 and then 3 is correct,
     * while removing 3 first would shift the old row 7 to 6.
     */
    private void removeItems(ArrayList<Integer> list) {
        selectedPositions.clear();
        // remove from tail
        for (int position : list) {
            audioList.remove(position);
            MyFileMindControl.getInstance().getAudioList().remove(position);
        }
        // Runs after the progress job, so the rows leave the screen only once they are gone
        notifyAdapter();
        list_empty_view.setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks or unchecks every row and rebuilds selectedPositions to match: selecting three rows
     * yields "0", "1", "2", while unselecting leaves it empty. The adapter's checkedCount and the
     * parent's title receive the same count.
     */
    public void selectAll(boolean isSelect) {
        try {
            int selectItem;
            int size = audioList.size();
            selectedPositions.clear();
            if (isSelect) {
                for (int i = 0; i < audioList.size(); i++) {
                    AudioEntity model = audioList.get(i);
                    selectedPositions.add(String.valueOf(i));
                    model.setCheck(true);
                }
                adapter.checkedCount = audioList.size();
                selectItem = audioList.size();
            } else {
                for (AudioEntity model : audioList) {
                    model.setCheck(false);
                }
                adapter.checkedCount = 0;
                selectItem = 0;
            }
            ((MyFileFragment) getParentFragment()).updateSelectionTitle(selectItem, size);
            notifyAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses comparator index 2, name descending.
     */
    public void sortByNameDescending() {
        sortList(2);

    }

    /**
     * Copies the shared list into audioList in place, so the adapter keeps the same list object.
     * Then it shows the empty view when nothing is left.
     */
    private void reloadList() {
        try {
            audioList.clear();
            audioList.addAll(MyFileMindControl.getInstance().getAudioList());
            notifyAdapter();
            list_empty_view.setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks every row, empties the index list and tells the parent to leave selection mode. If
     * the parent is not a MyFileFragment, the cast fails and the catch swallows it.
     */
    public void clearSelection() {
        try {
            selectedPositions.clear();
            for (AudioEntity audioBean : audioList) {
                audioBean.setCheck(false);
            }
            adapter.clearSelection();
            notifyAdapter();
            ((MyFileFragment) getParentFragment()).exitSelectionMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on check mode in the adapter and gives the parent the starting count and the total for
     * its title.
     */
    public void enterSelectionMode(int count) {
        try {
            adapter.selectMode = true;
            notifyAdapter();
            ((MyFileFragment) getParentFragment()).enterSelectionMode(count, audioList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void confirmDeleteSelected() {
        try {
            showConfirmDialog(this::deleteSelectedFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sorted indices are copied into a separate integer list before selectedPositions is
     * cleared below, so the progress job and removeItems still see them.
     * MultiThread.runWithProgress gets deleteMediaFile for each index and removeItems to finish.
     */
    private void deleteSelectedFiles() {
        try {
            // Sorts numerically from highest, so "10" comes before "9"; a reverse string sort
            // would put "9" first.
            Collections.sort(selectedPositions, MusicFileNameReverseComparator.instance);
            ArrayList<Integer> positions = new ArrayList<>();
            for (String s : selectedPositions) {
                positions.add(Integer.parseInt(s));
            }

            MusicMyFileFragment fragment = this;
            MultiThread.runWithProgress(getActivity(), positions,
                    getString(R.string.txt_processing_your_files),
                    fragment::deleteMediaFile,
                    () -> removeItems(positions));

            selectedPositions.clear();
            ((MyFileFragment) getParentFragment()).exitSelectionMode();
            adapter.selectMode = false;
            notifyAdapter();

            showDeleteSuccess();

            list_empty_view.setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file at this position through FileUtils, using its path and media id, and logs
     * the result. The row stays in both lists; removeItems or deleteMediaAt take it out
     * afterwards.
     */
    private void deleteMediaFile(int position) {
        try {
            AudioEntity audioEntity = audioList.get(position);
            audioEntity.setCheck(false);
            boolean ret = FileUtils.deleteAudio(
                    context,
                    new File(audioEntity.getPath()),
                    audioEntity.getId()
            );
            Log.d(tag, String.valueOf(ret));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-file delete from the bottom sheet, run after confirmation. It removes the file and
     * the row, redraws, closes the sheet and shows the success dialog.
     */
    private void deleteAudioAndDismiss(int position, BottomSheetDialog dialog) {
        try {
            deleteMediaAt(position);
            notifyAdapter();
            dialog.cancel();
            showDeleteSuccess();
        } catch (Exception e) {
            Log.e("Errrr", e.getMessage());
        }
    }

    /**
     * Removes the row from both lists at the same index after the delete attempt, whatever
     * FileUtils returned.
     */
    private void deleteMediaAt(int position) {
        try {
            deleteMediaFile(position);
            AudioEntity audioEntity = audioList.remove(position);
            Log.d(tag, String.valueOf(audioEntity == null));
            MyFileMindControl.getInstance().getAudioList().remove(position);
            list_empty_view.setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The edit dialog's save callback cancels the bottom sheet.
     */
    private void onInfoClick(int position, BottomSheetDialog dialog, View v) {
        showEditInfoDialog(
                position,
                dialog::cancel
        );
    }

    /**
     * Hides a single file, redraws, asks the parent to refresh its downloads, then closes the
     * sheet and reports success.
     */
    private void hideAudioAndDismiss(int position, BottomSheetDialog dialog, View v) {
        try {
            deleteAudio(position);
            notifyAdapter();
            ((MyFileFragment) getParentFragment()).refreshDownloads();
            dialog.cancel();
            showHideSuccess();
        } catch (Exception e) {
            Log.e("Errrr", e.getMessage());
        }
    }

    private void onDeleteClick(int position, BottomSheetDialog dialog, View v) {
        showConfirmDialog(() -> deleteAudioAndDismiss(position, dialog));
    }

    private void openFileLocation(AudioEntity audioEntity, View v) {
        Utils.openFileLocation(context, audioEntity.getPath());
    }

    /**
     * Moves the file at this position into a fixed hidden folder through FileUtils.moveAudio. The
     * new file name is the whole original path with each "/" turned into "&", so "/a/b.mp3"
     * becomes "&a&b.mp3", and files of the same name in different folders get different names.
     */
    private void moveToHidden(int position) {
        try {
            AudioEntity audioEntity = audioList.get(position);
            File destDir = new File("/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.audio");
            // mkdirs returns false when the folder already exists, so false in this log is
            // expected after the first hide.
            boolean success = destDir.mkdirs();
            Log.d("createDir", String.valueOf(success));
            String name = audioEntity.getPath().replace("/", "&");
            File dest = new File(destDir, name);
            audioEntity.setCheck(false);
            FileUtils.moveAudio(
                    getContext(),
                    new File(audioEntity.getPath()),
                    dest,
                    audioEntity.getId()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bulk hide. It handles indices as deleteSelectedFiles does, with moveToHidden for each index
     * and hideItems to finish; hideItems also resets the selection state.
     */
    public void hideSelected() {
        try {
            Collections.sort(selectedPositions, MusicFileNameReverseComparator.instance);

            ArrayList<Integer> positions = new ArrayList<>();
            for (String s : selectedPositions) {
                positions.add(Integer.parseInt(s));
            }
            MusicMyFileFragment fragment = this;
            MultiThread.runWithProgress(getActivity(), positions,
                    getString(R.string.txt_processing_your_files),
                    fragment::moveToHidden,
                    () -> hideItems(positions));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rows whose file has left its old path are recorded as hidden and removed, so a failed
     * move keeps its row. Positions arrive sorted highest first.
     */
    private void hideItems(ArrayList<Integer> positions) {
        selectedPositions.clear();

        // remove from tail
        for (int position : positions) {
            AudioEntity model = audioList.get(position);
            if (new File(model.getPath()).exists()) continue;
            prefs.addHiddenAudio(model);
            audioList.remove(position);
            MyFileMindControl.getInstance().getAudioList().remove(position);
        }
        ((MyFileFragment) getParentFragment()).exitSelectionMode();
        adapter.selectMode = false;
        notifyAdapter();

        showHideSuccess();

        list_empty_view.setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Not cancelable, so only the OK button closes it.
     */
    private void showDeleteSuccess() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).create();

            View cusLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_delete_media_success, null);
            dialog.setCancelable(false);
            cusLayout.findViewById(R.id.tv_confirm_ok).setOnClickListener(view -> dialog.dismiss());
            dialog.setView(cusLayout);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success dialog with an OK button and a button that opens the vault screen.
     */
    private void showHideSuccess() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).create();

            View cusLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_hide_media_success, null);
            dialog.setCancelable(false);
            cusLayout.findViewById(R.id.tv_confirm_ok).setOnClickListener(view -> dialog.dismiss());
            cusLayout.findViewById(R.id.tv_view_vault).setOnClickListener(view -> openVault(dialog, view));
            dialog.setView(cusLayout);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openVault(AlertDialog dialog, View v) {
        startActivity(new Intent(getContext(), VaultActivity.class));
        // The context is cast to Activity to run the slide-up transition.
        ActivityTransition.enterUp((Activity) context);
        dialog.dismiss();
    }

    /**
     * Bottom sheet for the row at this position, with info, hide, delete and show-in-folder
     * actions. Each action uses the position as it was when the sheet opened.
     */
    private void showItemInfo(int position) {
        try {
            AudioEntity model = audioList.get(position);
            BottomSheetDialog bottomDialog = new BottomSheetDialog(context);
            bottomDialog.setContentView(R.layout.bottom_dialog_info_music_my_file);

            ImageView imgVideo = bottomDialog.findViewById(R.id.img_music);
            TextView tvDuration = bottomDialog.findViewById(R.id.txt_duration);
            TextView tvAudioName = bottomDialog.findViewById(R.id.txt_video_name);
            TextView tvArtistName = bottomDialog.findViewById(R.id.txt_artist_name);

            final LinearLayout lnInfo = bottomDialog.findViewById(R.id.ll_music_info);
            final LinearLayout lnHide = bottomDialog.findViewById(R.id.ll_music_lock_vault);
            final LinearLayout lnDelete = bottomDialog.findViewById(R.id.ll_delete_file);
            final LinearLayout lnViewInDir = bottomDialog.findViewById(R.id.ll_file_location);

            ImageUtils.loadImage(context, model.getImageThumb(), imgVideo);

            lnInfo.setOnClickListener(v -> onInfoClick(position, bottomDialog, v));
            lnHide.setOnClickListener(v -> hideAudioAndDismiss(position, bottomDialog, v));
            lnDelete.setOnClickListener(v -> onDeleteClick(position, bottomDialog, v));
            lnViewInDir.setOnClickListener(v -> openFileLocation(model, v));

            // The three text views are filled only when findViewById finds them; the action rows
            // and the image view are used without a check.
            if (tvDuration != null) {
                tvDuration.setText(model.getTimeSong());
            }

            if (tvAudioName != null) {
                tvAudioName.setText(model.getTitle());
            }

            if (tvArtistName != null) {
                tvArtistName.setText(model.getArtistName());
            }

            bottomDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit dialog for the row at this position. On save, only the title goes to renameAudio;
     * artist and album are only displayed.
     */
    private void showEditInfoDialog(int position, ITFConfirmSave itfConfirmSave) {
        try {
            AudioEntity model = audioList.get(position);
            AlertDialog dialog = new AlertDialog.Builder(getContext()).create();

            View cusLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_music_info, null);

            EditText edtTitle = cusLayout.findViewById(R.id.edt_music_info_title);
            TextView edtArtist = cusLayout.findViewById(R.id.edt_music_info_artist);
            TextView edtAlbum = cusLayout.findViewById(R.id.edt_music_info_album);
            ImageView imgThumb = cusLayout.findViewById(R.id.img_thumb_video);

            ImageUtils.loadImage(context, model.getImageThumb(), imgThumb);
            String title = model.getTitle();
            // The extension is dropped for editing, so "track.mp3" shows as "track". A title with
            // no dot makes substring throw, and the catch then leaves the dialog unshown.
            edtTitle.setText(title.substring(0, title.lastIndexOf(".")));
            edtArtist.setText(model.getArtistName());
            edtAlbum.setText(model.getAlbumName());

            cusLayout.findViewById(R.id.ll_confirm_cancel).setOnClickListener(view -> dialog.dismiss());
            cusLayout.findViewById(R.id.ll_confirm_save).setOnClickListener(view -> renameAudio(edtTitle, model, dialog, itfConfirmSave, view));

            dialog.setView(cusLayout);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renameAudio(EditText edtTitle, AudioEntity model, AlertDialog dialog, ITFConfirmSave itfConfirmSave, View view) {
        // The original extension is appended to the edited text. For example, "song" edited from
        // "a.m4a" is saved as "song.m4a".
        String oldPath = model.getPath();
        String newTitle = edtTitle.getText().toString() + oldPath.substring(oldPath.lastIndexOf("."));
        renameFile(model, newTitle);
        dialog.dismiss();
        // A changed name whose old file still exists means the move failed, so the model stays as
        // it was and an error toast shows. If the name is unchanged, the old path is also the new
        // one and the check passes.
        if (!newTitle.equals(new File(oldPath).getName()) && new File(oldPath).exists()) {
            Toast.makeText(context, getString(R.string.txt_error), Toast.LENGTH_SHORT).show();
            return;
        }
        model.setTitle(newTitle);
        // The new path keeps the old directory, matching the destination that renameFile builds.
        // "/x/Music/a.mp3" becomes "/x/Music/b.mp3". renameFile catches its own exceptions, so
        // the check above skips this line when a file renamed to a new name is still there.
        model.setPath(oldPath.substring(0, oldPath.lastIndexOf("/")) + "/" + newTitle);
        notifyAdapter();
        itfConfirmSave.onConfirm();
    }

    /**
     * Renames within the file's own folder by moving it with FileUtils.moveAudio under its media
     * id. Exceptions are logged, not thrown, so callers check the file system afterwards, as
     * renameAudio does.
     */
    public void renameFile(AudioEntity audioEntity, String newName) {
        try {
            String mediaId = audioEntity.getId();
            File src = new File(audioEntity.getPath());
            File dest = new File(src.getParent(), newName);
            FileUtils.moveAudio(
                    context,
                    src,
                    dest,
                    mediaId
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the shown list with the chosen comparator, saves the choice for the next scan and
     * redraws. An index outside 0 to 2 throws when the array is read, before anything changes.
     */
    private void sortList(int type) {
        try {
            Collections.sort(audioList, sortComparators[type]);
            // The shared list is set to a copy of audioList, so the two stay in the same order for
            // the index-based removals.
            MyFileMindControl.getInstance().setAudioList(new ArrayList<>(audioList));
            notifyAdapter();
            prefs.setCount(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the adapter's callbacks for play, the more button and check changes, plus row click
     * and long click through ItemClickSupport.
     */
    private void setupListeners() {
        adapter.setListener(new OnClickMyFileMusic() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Guards against a stale position past the end of the list.
                    if (audioList.size() <= position) {
                        Toast.makeText(context, getString(R.string.txt_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Starts playback at this position with a copy of the list, so later edits to
                    // audioList do not change the list given to the player. The host activity then
                    // shows its player.
                    MusicPlayerRemote.playSongs(new ArrayList<>(audioList), position, true);
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).showMusicPanel(position, 0);
                    } else if (context instanceof MyFileActivity) {
                        ((MyFileActivity) context).updateMiniPlayer(position, 0);
                    }
                } catch (Exception e) {
                    Log.e("Errr", "" + e.getMessage());
                }
            }

            @Override
            public void onMoreClick(int position) {
                showItemInfo(position);
            }

            @Override
            public void onCheckChanged(int counts, int position) {
                try {
                    ((MyFileFragment) getParentFragment()).updateSelectionTitle(counts, audioList.size());
                    // The row's current check state decides whether its index string is added or
                    // removed; remove takes out one matching string.
                    if (audioList.get(position).getCheck()) {
                        selectedPositions.add(String.valueOf(position));
                    } else {
                        selectedPositions.remove(String.valueOf(position));
                    }

                } catch (Exception e) {
                    Log.e("Errr", "" + e.getMessage());
                }
            }
        });
        ItemClickSupport.addTo(rcMyFileMusic).setOnItemClickListener((recyclerView, position, v1) -> onItemClick(recyclerView, position, v1));
        ItemClickSupport.addTo(rcMyFileMusic).setOnItemLongClickListener((recyclerView, position, v1) -> onItemLongClick(recyclerView, position, v1));
    }

    private void onItemClick(RecyclerView recyclerView, int position, View view) {
        try {
            RecyclerView.ViewHolder holder = rcMyFileMusic.getChildViewHolder(view);
            adapter.handleClick(holder, false, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A long press outside selection mode checks that row, adds its index and enters selection
     * mode with a count of one. In selection mode it does nothing. It always returns true, which
     * consumes the press.
     */
    private boolean onItemLongClick(RecyclerView recyclerView, int position, View view) {
        try {
            if (!adapter.selectMode) {
                int checkedCount = 1;
                audioList.get(position).setCheck(true);
                adapter.checkedCount = checkedCount;
                selectedPositions.add(String.valueOf(position));
                enterSelectionMode(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Releases and redraws the conversion list. It is called from initViews, after a cancel and on
     * each matching conversion event.
     */
    public void refreshConverting() {
        try {
            convertingAdapter.release();
            convertingAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MyFileMusicConvertingAdapter getConvertingAdapter() {
        return convertingAdapter;
    }

    /**
     * Rescans only when Constant.audioScanNeeded is set, clearing the flag first so later starts
     * reuse the cached list. A scan result is sorted with the saved comparator, filtered to files
     * still on disk, stored as the shared list and copied into audioList. Without a scan, the
     * cached list is copied as it is.
     */
    public void loadMusic() {
        try {
            if (Constant.audioScanNeeded) {
                Constant.audioScanNeeded = false;
                prLoading.setVisibility(View.VISIBLE);
                new GetMediaLocal().loadAudio(context, new Consumer<ArrayList<AudioEntity>>() {
                    @Override
                    public void accept(ArrayList<AudioEntity> audioEntities) {
                        Log.d("zxcv", tag + " " + audioEntities.size() + " musics");

                        prLoading.setVisibility(View.GONE);
                        srl.setRefreshing(false);

                        Collections.sort(audioEntities, sortComparators[prefs.getCount()]);

                        ArrayList<AudioEntity> existing = new ArrayList<>();
                        for (AudioEntity audio : audioEntities) {
                            File f = new File(audio.getPath());
                            // Keeps only entries whose file exists on disk.
                            if (f.exists())
                                existing.add(audio);
                        }
                        // Stored before reloadList, which copies from this shared list.
                        MyFileMindControl.getInstance().setAudioList(existing);

                        reloadList();
                    }
                });

            } else {
                Log.d("zxcv", tag + " " + MyFileMindControl.getInstance().getAudioList().size() + " music");
                prLoading.setVisibility(View.GONE);
                srl.setRefreshing(false);
                reloadList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Orders position strings from highest to lowest so removal starts at the tail
    public static class MusicFileNameReverseComparator implements Comparator<String> {

        /**
         * A single shared instance; the comparator holds no state.
         */
        static Comparator<String> instance = new MusicFileNameReverseComparator();

        @Override
        public int compare(String o1, String o2) {
            // The arguments are swapped to sort descending, so "3" and "12" sort as "12", "3".
            return Integer.compare(Integer.parseInt(o2), Integer.parseInt(o1));
        }
    }


    /**
     * The null check covers calls made before initViews creates the adapter.
     */
    public void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
