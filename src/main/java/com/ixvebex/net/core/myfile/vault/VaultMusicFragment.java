package com.ixvebex.net.core.myfile.vault;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.myfile.MyFileMindControl;
import com.ixvebex.net.core.myfile.adapter.MyFileMusicAdapter;
import com.ixvebex.net.core.myfile.adapter.OnClickMyFileMusic;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.MediaObject;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.MultiThread;
import com.ixvebex.net.widget.ItemClickSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * VaultMusicFragment is a class that extends BaseFragment and handles Vault music items.
 */
@SuppressLint("NonConstantResourceId")
public class VaultMusicFragment extends BaseFragment {
    /**
     * Positions are kept as decimal strings, and unlockSelected parses them back to integers
     * before any removal.
     */
    private ArrayList<String> selectedPositions;
    private final Set<Integer> failedMoves = Collections.synchronizedSet(new HashSet<>());
    private ArrayList<AudioEntity> audioList;
    private MyFileMusicAdapter musicAdapter;

    /**
     * Package-private rather than private because VaultMusicFragment_ViewBinding, in this package,
     * assigns these fields directly.
     */
    @BindView(R.id.rc_my_file_music)
    RecyclerView rcMyFileMusic;
    @BindView(R.id.list_empty_view)
    LinearLayout list_empty_view;

    /**
     * Returns the layout id of the fragment.
     *
     * @return layout id of the fragment
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_vault_music;
    }

    /**
     * Initializes the views of the fragment.
     * Sets up the recycler view and adapter for displaying audio items.
     */
    @Override
    public void initViews() {
        // configure layout manager for the RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcMyFileMusic.setLayoutManager(layoutManager);

        // initialize audio list and selected positions
        audioList = new ArrayList<>();
        selectedPositions = new ArrayList<>();

        // initialize the MyFileMusicAdapter and set it to RecyclerView
        musicAdapter = new MyFileMusicAdapter(context, audioList, 1);
        musicAdapter.setListener(new OnClickMyFileMusic() {
            // Show music information dialog when more button is clicked
            @Override
            public void onMoreClick(int position) {
                showMusicInfoDialog(position);
            }

            // Handle selection changes of the music item
            @Override
            public void onCheckChanged(int count, int position) {
                try {
                    // update the count of selected items in the VaultActivity
                    ((VaultActivity) context).updateTitleCount(count, audioList.size());

                    // If the item is selected, add its position to the selectedPositions list, otherwise remove it
                    AudioEntity audioEntity = audioList.get(position);
                    if (audioEntity.getCheck()) {
                        selectedPositions.add(String.valueOf(position));
                    } else {
                        // This removes by string equality, not by index, so it drops the entry for
                        // this position wherever it sits in the list.
                        selectedPositions.remove(String.valueOf(position));
                    }
                } catch (Exception e) {
                    Log.e("Errr", "" + e.getMessage());
                }
            }

            // Play the selected music item
            @Override
            public void onItemClick(int position) {
                try {
                    // Playback uses clones whose paths point into the hidden audio directory, not
                    // the paths stored in audioList.
                    ArrayList<Object> arrayAudio = buildPlayableList();

                    // buildPlayableList drops any entity whose clone throws, so the playable list
                    // can be shorter than audioList and this position may not exist in it.
                    if (arrayAudio.size() <= position) {
                        Toast.makeText(context, getString(R.string.txt_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    MusicPlayerRemote.playSongs(arrayAudio, position, true);
                    ((VaultActivity) context).setupMusicPanel(position, 0);
                } catch (Exception e) {
                    Log.e("Errr", "" + e.getMessage());
                }
            }
        });
        rcMyFileMusic.setAdapter(musicAdapter);

        // Set item click listener for RecyclerView
        ItemClickSupport.addTo(rcMyFileMusic).setOnItemClickListener((recyclerView, position, v) -> {
            onItemClicked(recyclerView, position, v);
        });
        ItemClickSupport.addTo(rcMyFileMusic).setOnItemLongClickListener((recyclerView, position, v) ->
                onItemLongClicked(recyclerView, position, v));
        // This must stay after musicAdapter is created, because loadAudioList calls
        // notifyDataSetChanged on it.
        loadAudioList();
    }

    /**
     * Loads the list of audio files from vault.
     */
    private void loadAudioList() {
        try {
            // The list is rebuilt from prefs in full rather than merged, so repeated calls never
            // duplicate entries.
            audioList.clear();
            ArrayList<AudioEntity> temp = prefs.getHiddenAudioList();
            audioList.addAll(temp);
            musicAdapter.notifyDataSetChanged();

            if (audioList.isEmpty()) {
                list_empty_view.setVisibility(View.VISIBLE);
            } else {
                list_empty_view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Handles a click on a list item.
     */
    private void onItemClicked(RecyclerView recyclerView, int position, View v) {
        try {
            musicAdapter.handleClick(rcMyFileMusic.getChildViewHolder(v), false, position);
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Starts selection mode on a long click.
     */
    private boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
        // In selection mode a long click does nothing here, and toggling is left to the plain
        // click path.
        try {
            // Check if the adapter is in selection mode or not
            if (!musicAdapter.selectMode) {
                // Select the current item and add its position to the selected positions list
                audioList.get(position).setCheck(true);
                // A long click starts selection with exactly this one item, so the count is set
                // rather than incremented.
                musicAdapter.checkedCount = 1;
                selectedPositions.add(String.valueOf(position));
                enterSelectionMode(1);
            }
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }

        // The long click is always reported as handled, even when it was ignored or an exception
        // was logged.
        return true;
    }

    /**
     * Set up the necessary actions when entering selection mode
     */
    public void enterSelectionMode(int checkedCount) {
        try {
            musicAdapter.selectMode = true;
            musicAdapter.notifyDataSetChanged();
            ((VaultActivity) context).enterSelectionMode(checkedCount, audioList.size());
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Unlocks the selected items.
     */
    public void unlockSelected() {
        try {
            // Check if there are any selected positions
            if (selectedPositions != null && selectedPositions.size() == 0) {
                return;
            }

            if (selectedPositions != null) {
                // Sort the selected positions in descending order so removals do not shift later indexes
                Collections.sort(selectedPositions,
                        (first, second) -> Integer.parseInt(second) - Integer.parseInt(first));

                // Convert the selected positions to a list of integers
                ArrayList<Integer> positionIndex = new ArrayList<>();
                for (String position : selectedPositions) {
                    int value = Integer.parseInt(position);
                    positionIndex.add(value);
                }

                // moveToVault indexes into audioList, so nothing is removed from it until
                // finishBatchUnlock runs, which in turn relies on the high-to-low order sorted
                // above.
                MultiThread.runWithProgress(getActivity(), positionIndex, getString(R.string.txt_processing_your_files),
                        this::moveToVault, () -> finishBatchUnlock(positionIndex));
            }
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Unlock all selected items. Remove them from the hidden files list, except those whose file
     * could not move back, and clear the selected list.
     *
     * @param positionIndex List of positions of the selected items.
     */
    private void finishBatchUnlock(ArrayList<Integer> positionIndex) {
        // This is cleared first because the stored indexes stop being valid once items are
        // removed.
        selectedPositions.clear();

        // Descending order keeps the remaining indexes valid. For [5, 2], removing 5 and then 2
        // drops both intended items, whereas removing 2 first would shift the old 5 to index 4.
        // prefs gets the same index before the local removal, so both lists must stay in the same
        // order.
        int count = audioList.size();
        for (int index : positionIndex) {
            if (failedMoves.remove(index)) continue;
            prefs.removeHiddenItem(index, false);
            audioList.remove(index);
        }
        ((VaultActivity) context).exitSelectionMode();
        // Selection mode is switched off before the notify, so the rebind sees the final state.
        musicAdapter.selectMode = false;
        musicAdapter.notifyDataSetChanged();

        if (audioList.size() < count) showSuccessDialog();

        if (audioList.isEmpty()) {
            list_empty_view.setVisibility(View.VISIBLE);
        } else {
            list_empty_view.setVisibility(View.GONE);
        }
    }

    /**
     * Show music information dialog for a given position.
     *
     * @param position position of the music item in the list.
     */
    private void showMusicInfoDialog(int position) {
        try {
            AudioEntity item = audioList.get(position);
            BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(R.layout.bottom_dialog_info_music_my_file);

            // Find views in the bottom dialog
            ImageView imgMusic = dialog.findViewById(R.id.img_music);
            ImageView imgLock = dialog.findViewById(R.id.im_music_lock_vault);

            TextView tvDuration = dialog.findViewById(R.id.txt_duration);
            TextView tvName = dialog.findViewById(R.id.txt_video_name);
            TextView tvAuthor = dialog.findViewById(R.id.txt_artist_name);
            TextView tvLock = dialog.findViewById(R.id.tv_music_lock_vault);

            LinearLayout llMusicInfo = dialog.findViewById(R.id.ll_music_info);
            LinearLayout llMusicLock = dialog.findViewById(R.id.ll_music_lock_vault);
            LinearLayout llDeleteFile = dialog.findViewById(R.id.ll_delete_file);
            LinearLayout llFileLocation = dialog.findViewById(R.id.ll_file_location);

            // Set values to views
            ImageUtils.loadImage(context, item.getImageThumb(), imgMusic);

            imgLock.setImageResource(R.drawable.ic_unlock);
            tvLock.setText(R.string.unlock_from_vault);

            // The vault sheet reuses the general info layout, and only the lock row stays visible,
            // relabelled as unlock.
            llMusicInfo.setVisibility(View.GONE);
            llDeleteFile.setVisibility(View.GONE);
            llFileLocation.setVisibility(View.GONE);
            // The position is captured when the sheet opens and must still name the same item when
            // the row is tapped.
            llMusicLock.setOnClickListener(view -> onUnlockClicked(position, dialog, view));

            // Only these text views are null-checked, so a missing view above ends in the catch
            // and no dialog is shown.
            if (tvDuration != null) {
                tvDuration.setText(item.getTimeSong());
            }
            if (tvName != null) {
                tvName.setText(item.getTitle());
            }
            if (tvAuthor != null) {
                tvAuthor.setText(item.getArtistName());
            }

            dialog.show();
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Unlocks the item shown in the info sheet, then refreshes the list, closes the sheet and
     * confirms when the item has left the list.
     */
    private void onUnlockClicked(int position, BottomSheetDialog dialog, View view) {
        int count = audioList.size();
        unlockItem(position);
        // The notify must come after unlockItem has removed the entry from audioList.
        musicAdapter.notifyDataSetChanged();
        dialog.cancel();
        if (audioList.size() < count) showSuccessDialog();
    }

    /**
     * Set all items as selected
     * @param selectAll Flag indicating whether to select all items or not
     */
    public void setAllSelected(boolean selectAll) {
        try {
            // Starting from an empty list keeps the positions unique when select-all runs twice.
            selectedPositions.clear();

            if (selectAll) {
                // Add all audio item positions to selectedPositions list
                for (int i = 0; i < audioList.size(); i++) {
                    AudioEntity entity = audioList.get(i);
                    selectedPositions.add(String.valueOf(i));
                    entity.setCheck(true);
                }

                // Set the checked count to the size of the audio list
                musicAdapter.checkedCount = audioList.size();
                // Update the count of selected items in the VaultActivity
                ((VaultActivity) context).updateTitleCount(audioList.size(), audioList.size());
            } else {
                // Set isChecked variable to false for all the audio entities in audioList
                for (AudioEntity entity : audioList) {
                    entity.setCheck(false);
                }

                // Reset the checked count
                musicAdapter.checkedCount = 0;
                // Update the count of selected items in the VaultActivity
                ((VaultActivity) context).updateTitleCount(0, audioList.size());
            }
            musicAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Clears the selection of all elements in the list and updates the UI.
     */
    public void clearSelection() {
        try {
            // Clear the list of selected positions
            selectedPositions.clear();

            // Iterate over all the items in the list and set the "Selected" flag to false
            for (AudioEntity entity : audioList) {
                entity.setCheck(false);
            }

            musicAdapter.clearSelection();
            musicAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Show a success dialog informing the user that the selected items have been unlocked.
     * Displays two buttons, one to dismiss the dialog and one to navigate to the vault.
     */
    private void showSuccessDialog() {
        try {
            // Create a new dialog builder
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            AlertDialog dialog = builder.create();

            // Inflate the layout for the success dialog
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View dialogView = inflater.inflate(R.layout.layout_show_media_success, null);

            // Set the dialog to be not cancelable by the user
            dialog.setCancelable(false);

            // Get references to the dialog's buttons and set their click listeners
            View btnOK = dialogView.findViewById(R.id.tv_confirm_ok);
            btnOK.setOnClickListener(v -> dialog.dismiss());
            View btnVault = dialogView.findViewById(R.id.tv_view_vault);
            btnVault.setOnClickListener(view -> {
                dialog.dismiss();
                openVault(view);
            });

            // Set the dialog's view and show the dialog
            dialog.setView(dialogView);
            dialog.show();
        } catch (Exception e) {
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Unlocks a audio item at the given position and removes it from the list, unless its file
     * could not move back.
     * @param position the position of the item in the list
     */
    private void unlockItem(int position) {
        // moveToVault reads audioList.get(position), so it must run before the removal below.
        moveToVault(position);
        if (failedMoves.remove(position)) return;

        // Remove the audio from the vault list and update the empty view
        audioList.remove(position);
        prefs.removeHiddenItem(position, false);

        if (audioList.isEmpty()) {
            list_empty_view.setVisibility(View.VISIBLE);
        } else {
            list_empty_view.setVisibility(View.GONE);
        }
    }

    private void moveToVault(int position) {
        try {
            // The entry is still at its old index here, because callers remove it only after this
            // method returns.
            AudioEntity audioToUnlock = audioList.get(position);

            // Add the selected audio to the shared audio list
            MyFileMindControl.getInstance().getAudioList().add(audioToUnlock);
            Constant.audioScanNeeded = true;

            String privateDirectory = "/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.audio";
            File privateDirectoryFile = new File(privateDirectory);
            // mkdirs returns false when the directory already exists, so the result is only
            // logged, not checked.
            boolean createDir = privateDirectoryFile.mkdirs();
            Log.d("createDir", String.valueOf(createDir));

            // Slashes become '&' so the whole original path fits in one file name; for example,
            // /a/b.mp3 becomes &a&b.mp3. buildPlayableList rebuilds the same name, so both must
            // change together.
            String fileName = audioToUnlock.getPath().replace("/", "&");
            File newFile = new File(privateDirectoryFile, fileName);
            audioToUnlock.setCheck(false);

            File originalFile = new File(audioToUnlock.getPath());
            if (!FileUtils.moveAudio(getContext(), newFile, originalFile, audioToUnlock.getId()) && newFile.exists()) {
                failedMoves.add(position);
                MyFileMindControl.getInstance().getAudioList().remove(audioToUnlock);
            }
        } catch (Exception e) {
            failedMoves.add(position);
            Log.e("Errr", "" + e.getMessage());
        }
    }

    /**
     * Builds a list of playable AudioEntity objects from the current list of audio entities.
     * The path of each AudioEntity object is updated to reflect the new location.
     *
     * @return an ArrayList of playable AudioEntity objects.
     */
    private ArrayList<Object> buildPlayableList() {
        ArrayList<Object> arrayAudio = new ArrayList<>();

        // Iterate through the current list of audio entities
        for (Object object : audioList) {
            AudioEntity mediaObject = (AudioEntity) object;
            try {
                // Clone the AudioEntity object and update its path to the new location
                MediaObject clone = (AudioEntity) mediaObject.clone();
                // This must match the directory and the '&' encoding used in moveToVault.
                String path = "/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.audio/" + clone.getPath().replace("/", "&");
                clone.setPath(path);

                // Add the updated AudioEntity object to the playable list
                arrayAudio.add(clone);
            } catch (Exception e) {
                // A failed clone skips that entry and shortens the list, which onItemClicked
                // checks against the position.
                e.printStackTrace();
            }
        }

        return arrayAudio;
    }

    private void openVault(View view) {
        ((VaultActivity) context).handleBack();
    }

    /**
     * Update the list of audio files available after returning to the fragment
     * if the videoLoaded variable in MyFileMindControl is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyFileMindControl.getInstance().videoLoaded) {
            // The flag is reset before reloading, so one change causes exactly one reload.
            MyFileMindControl.getInstance().videoLoaded = false;
            loadAudioList();
        }
    }

    // Orders position strings from highest to lowest, as the sort in unlockSelected does
    static int compareIndexDescending(String first, String second) {
        return Integer.parseInt(second) - Integer.parseInt(first);
    }
}
