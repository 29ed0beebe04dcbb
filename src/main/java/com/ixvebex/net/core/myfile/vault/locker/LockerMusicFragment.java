/*
 * Shows the audio entries copied from the MyFileMindControl audio list, lets the user check rows
 * one by one or all at once, and reports each change in the checked count to the hosting
 * LockerActivity. Checked rows are tracked as position strings in selectedKeys. When the activity
 * calls moveSelectedToVault, the positions are sorted highest first and
 * MultiThread.runWithProgress moves each file through moveFileToVault. deleteSelected then drops
 * the moved entries from both lists, skipping positions recorded in failedMoves. The code assumes
 * context is a LockerActivity.
 */
package com.ixvebex.net.core.myfile.vault.locker;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.myfile.MyFileMindControl;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.MultiThread;
import com.ixvebex.net.widget.ItemClickSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("NonConstantResourceId")
public class LockerMusicFragment extends BaseFragment {

    private ArrayList<AudioEntity> items;
    @BindView(R.id.im_all_items)
    ImageView imAllItems;
    @BindView(R.id.ll_all_items)
    LinearLayout llAllItems;
    private LockerMusicsAdapter adapter;

    private ArrayList<String> selectedKeys;
    /**
     * Positions whose move failed. deleteSelected removes each one as it skips it, so the set is
     * empty again after a run.
     */
    private final Set<Integer> failedMoves = Collections.synchronizedSet(new HashSet<>());
    private boolean allSelected;
    @BindView(R.id.rv_locker_musics)
    RecyclerView rvLockerMusics;
    @BindView(R.id.list_empty_view)
    LinearLayout list_empty_view;

    /**
     * The delta is taken after the flip, so a row that is now checked adds 1 and a row that is now
     * unchecked subtracts 1.
     */
    private void toggleItem(RecyclerView recyclerView, int position, View view) {
        AudioEntity item = items.get(position);
        item.setCheck(!item.getCheck());
        adapter.notifyItemChanged(position);
        int delta = !item.getCheck() ? -1 : 1;
        ((LockerActivity) context).updateVaultCount(delta);
        if (item.getCheck()) {
            selectedKeys.add(String.valueOf(position));
        } else {
            // remove(Object) drops the first string equal to this position, not the element at
            // this index.
            selectedKeys.remove(String.valueOf(position));
        }
    }

    /**
     * Expects the indexes highest first, as moveSelectedToVault passes them. With positions 2 and
     * 5, removing 5 first leaves 2 on the same entry. The shared audio list loses the same index,
     * which holds only while it and items keep the order initViews copied. The count then drops by
     * the whole selection, failures included, because moveFileToVault unchecked every processed
     * entry.
     */
    private void deleteSelected(ArrayList<Integer> arrayList) {
        for (Integer index : arrayList) {
            if (failedMoves.remove(index)) continue;
            AudioEntity item = items.get(index);
            prefs.addHiddenAudio(item);
            items.remove((int) index);
            MyFileMindControl.getInstance().getAudioList().remove((int) index);
        }
        ((LockerActivity) context).updateVaultCount(-selectedKeys.size());
        selectedKeys.clear();
        adapter.notifyDataSetChanged();
        // Run after the notify, so the empty view appears once every entry has been moved.
        resetSelectionUi();
        Constant.audioScanNeeded = true;
        MyFileMindControl.getInstance().videoLoaded = true;
    }

    private void moveFileToVault(int position) {
        AudioEntity item = items.get(position);

        // mkdirs returns false when the directory already exists, so a false in the log does not
        // by itself mean failure.
        File localFile = new File("/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.audio");
        Log.d("createDir",String.valueOf(localFile.mkdirs()));
        // Each slash becomes &, turning the whole source path into one file name inside the vault
        // directory; for example, /a/b.mp3 becomes &a&b.mp3.
        String filePath = item.getPath().replace("/", "&");
        File newFile = new File(localFile,filePath);
        // The entry is unchecked whether or not the move succeeds, which lets deleteSelected
        // subtract the whole selection.
        item.setCheck(false);
        boolean moveSuccess = FileUtils.moveAudio(getActivity(),new File(item.getPath()), newFile,item.getId());
        Log.d("movefile", String.valueOf(moveSuccess));
        // A failure is recorded only while the source file still exists. If moveAudio reports
        // false but the file is gone, the entry is removed as moved.
        if (!moveSuccess && new File(item.getPath()).exists()) failedMoves.add(position);
    }

    private void resetSelectionUi() {
        try {
            allSelected = false;
            imAllItems.setImageResource(R.drawable.custom_checkbox_bg);
            // The empty view shows whenever items has no entries, including after a move has
            // emptied it.
            list_empty_view.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_all_items)
    public void clickLockerMusics(View view) {
        if (view.getId() == R.id.ll_all_items) {
            try {
                allSelected = !allSelected;
                imAllItems.setImageResource(allSelected ? R.drawable.ic_check : R.drawable.custom_checkbox_bg);
                // Only rows whose state changes are counted. With 5 rows and 2 checked, selecting
                // all adds 3, and clearing afterwards subtracts 5. Skipping unchanged rows also
                // keeps any position from being added to selectedKeys twice.
                int delta = 0;
                for (int index = 0; index < items.size(); index++) {
                    AudioEntity item = items.get(index);
                    if (item.getCheck() != allSelected) {
                        delta++;
                        item.setCheck(allSelected);
                        if (item.getCheck()) {
                            selectedKeys.add(String.valueOf(index));
                        } else {
                            selectedKeys.remove(String.valueOf(index));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                ((LockerActivity) context).updateVaultCount(allSelected ? delta : -delta);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initViews() {
        // The adapter holds this same list, so the addAll below and later removals show up once
        // the adapter is notified.
        items = new ArrayList<>();
        selectedKeys = new ArrayList<>();
        adapter = new LockerMusicsAdapter(items);
        rvLockerMusics.setAdapter(adapter);
        rvLockerMusics.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        ItemClickSupport.addTo(rvLockerMusics).setOnItemClickListener((recyclerView, position, view) -> toggleItem(recyclerView, position, view));
        // addAll copies entity references, so the check flags set on this page land on the shared
        // entities.
        items.addAll(MyFileMindControl.getInstance().getAudioList());
        resetSelectionUi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_locker_music;
    }

    /**
     * Only the flags change and no rows are redrawn, since the activity calls this from onDestroy.
     */
    public void clearSelection() {
        for (AudioEntity item : items) {
            item.setCheck(false);
        }
    }

    public void moveSelectedToVault() {
        // With no selection, runWithProgress is never called.
        if (selectedKeys.isEmpty()) return;
        // Highest index first, so removing by index keeps the remaining indexes valid
        Collections.sort(selectedKeys, (first, second) -> Integer.parseInt(second) - Integer.parseInt(first));
        // Parsed after the sort, so the ints keep the descending order that deleteSelected relies
        // on.
        ArrayList<Integer> mvInMutiIndex = new ArrayList<>();
        for (String key : selectedKeys) {
            mvInMutiIndex.add(Integer.parseInt(key));
        }
        // moveFileToVault runs once per index, and deleteSelected then gets the same list to
        // update both lists and the UI.
        MultiThread.runWithProgress(getActivity(), mvInMutiIndex, getString(R.string.txt_processing_your_files),
                index -> moveFileToVault(index), () -> deleteSelected(mvInMutiIndex));
    }

    // Orders index strings from highest to lowest, as the sort in moveSelectedToVault does
    static int compareIndexDescending(String first, String second) {
        // For example, ("3", "10") gives 10 - 3 = 7, which is positive, so "10" sorts ahead of
        // "3".
        return Integer.parseInt(second) - Integer.parseInt(first);
    }
}
