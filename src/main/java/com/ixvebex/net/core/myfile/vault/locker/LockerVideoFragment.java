/*
 * Lists the video entries copied from the MyFileMindControl video list, lets the user check rows
 * singly or all at once, and reports each change in the checked count to LockerActivity. Checked
 * rows are tracked as position strings in selectedKeys. When the activity calls
 * moveSelectedToVault, the positions are sorted highest first and MultiThread.runWithProgress
 * moves each file through moveFileToVault. deleteSelected then removes the moved entries from both
 * lists. Failed moves are remembered by entity rather than by position.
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
import com.ixvebex.net.core.myfile.entity.VideoEntity;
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
public class LockerVideoFragment extends BaseFragment {

    private ArrayList<VideoEntity> items;
    @BindView(R.id.im_all_items)
    ImageView imAllItems;
    @BindView(R.id.ll_all_items)
    LinearLayout llAllItems;
    private LockerVideosAdapter adapter;

    private ArrayList<String> selectedKeys;
    /**
     * Entities whose file could not be moved; deleteSelected keeps them in the lists.
     */
    private final Set<VideoEntity> failedMoves = Collections.synchronizedSet(new HashSet<>());
    private boolean allSelected;
    @BindView(R.id.rv_locker_videos)
    RecyclerView rvLockerVideos;
    @BindView(R.id.list_empty_view)
    LinearLayout list_empty_view;

    /**
     * METHOD USED FOR WHEN USER SELECT ITEM
     */
    private void toggleItem(RecyclerView recyclerView, int position, View view) {
        // The delta follows the new state: a row that is now checked adds 1, and a row that is now
        // unchecked subtracts 1.
        VideoEntity item = items.get(position);
        item.setCheck(!item.getCheck());
        adapter.notifyItemChanged(position);
        int delta = !item.getCheck() ? -1 : 1;
        /**
         * UPDATE TEXT IN BUTTOM DOWN
         */
        ((LockerActivity) context).updateVaultCount(delta);
        /**
         * ADD OR REMOVE INDEX OF THIS ITEM IN SELECTEDKEYS
         */
        if (item.getCheck()) {
            selectedKeys.add(String.valueOf(position));
        } else {
            // remove(Object) drops the first string equal to this position.
            selectedKeys.remove(String.valueOf(position));
        }
    }

    /**
     * Indexes arrive highest first, so removing one leaves the lower ones valid. With 1 and 4,
     * removing 4 first keeps 1 on the same entry. The entity is read before the failure check
     * because failures are keyed by entity. The shared video list loses the same index, which
     * holds only while it lines up with items as copied in initViews.
     */
    private void deleteSelected(ArrayList<Integer> arrayList) {
        for (Integer index : arrayList) {
            VideoEntity item = items.get(index);
            if (failedMoves.remove(item)) continue;
            prefs.addHiddenVideo(item);
            items.remove((int) index);
            MyFileMindControl.getInstance().getVideoList().remove((int) index);
        }
        ((LockerActivity) context).updateVaultCount(-selectedKeys.size());
        selectedKeys.clear();
        // Redraws all rows, since several positions may have shifted.
        adapter.notifyDataSetChanged();
        resetSelectionUi();
        Constant.videoScanNeeded = true;
        MyFileMindControl.getInstance().musicLoaded = true;
    }

    /**
     * MOVE FILE TO VAULT
     */
    private void moveFileToVault(int position) {
        VideoEntity item = items.get(position);

        // mkdirs returns false if the directory is already there, so the logged value alone does
        // not show failure.
        File localFile = new File("/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.video");
        Log.d("createDir",String.valueOf(localFile.mkdirs()));
        // Slashes become &, flattening the source path into one file name in the vault directory;
        // for example, /x/v.mp4 becomes &x&v.mp4.
        String filePath = item.getPath().replace("/", "&");
        File newFile = new File(localFile, filePath);
        // The entry is unchecked before the move, whatever its result, which lets deleteSelected
        // subtract the full selection count.
        item.setCheck(false);

        boolean moveSuccess = FileUtils.moveVideo(context, new File(item.getPath()), newFile ,item.getId());
        Log.d("DEBUG", String.valueOf(moveSuccess));
        // Only a failed move whose source still exists is remembered. If the file is gone, the
        // entry is removed from the lists as moved.
        if (!moveSuccess && new File(item.getPath()).exists()) failedMoves.add(item);

    }

    /**
     * RESET SELECT ALL STATE AND SHOW EMPTY VIEW IF THERE ARE NO ITEMS
     */
    private void resetSelectionUi() {
        allSelected = false;
        imAllItems.setImageResource(R.drawable.custom_checkbox_bg);
        // The empty view appears whenever items is empty, including after every entry has been
        // moved.
        list_empty_view.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * IF USER SELECT ALL
     */
    @OnClick(R.id.ll_all_items)
    public void clickLockerVideos(View view) {
        if (view.getId() == R.id.ll_all_items) {
            allSelected = !allSelected;
            imAllItems.setImageResource(allSelected ? R.drawable.ic_check : R.drawable.custom_checkbox_bg);
            // Only rows whose state changes are counted. With 4 rows and 1 checked, select-all
            // adds 3, and clearing afterwards subtracts 4. Skipping unchanged rows also keeps a
            // position from entering selectedKeys twice.
            int delta = 0;
            for (int index = 0; index < items.size(); index++) {
                VideoEntity item = items.get(index);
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
        }
    }

    @Override
    public void initViews() {
        items = new ArrayList<>();
        selectedKeys = new ArrayList<>();
        // The adapter keeps this same list, so the addAll below and later removals appear once it
        // is notified.
        adapter = new LockerVideosAdapter(context,items);
        rvLockerVideos.setAdapter(adapter);
        rvLockerVideos.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        ItemClickSupport.addTo(rvLockerVideos).setOnItemClickListener((recyclerView, position, view) -> toggleItem(recyclerView, position, view));
        // addAll copies entity references, so check flags are set on the shared entities
        // themselves.
        items.addAll(MyFileMindControl.getInstance().getVideoList());
        resetSelectionUi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_locker_video;
    }

    /**
     * Only clears the flags and redraws nothing, since the activity calls this from onDestroy.
     */
    public void clearSelection() {
        try {
            for (VideoEntity item : items) {
                item.setCheck(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void moveSelectedToVault() {
        // With no selection, runWithProgress is never called.
        if (selectedKeys.isEmpty()) return;
        /**
         * SORT INDEXES IN DESCENDING ORDER SO REMOVING BY INDEX KEEPS THE REST VALID
         */
        Collections.sort(selectedKeys, (first, second) -> Integer.parseInt(second) - Integer.parseInt(first));
        // Parsed after the sort, so the descending order that deleteSelected relies on carries
        // over.
        ArrayList<Integer> mvInMutiIndex = new ArrayList<>();
        for (String key : selectedKeys) {
            mvInMutiIndex.add(Integer.parseInt(key));
        }
        /**
         * MOVE EACH SELECTED FILE, THEN REMOVE THEM FROM THE LIST
         */
        MultiThread.runWithProgress(getActivity(), mvInMutiIndex, getString(R.string.txt_processing_your_files),
                index -> moveFileToVault(index), () -> deleteSelected(mvInMutiIndex));
    }

    // Orders index strings from highest to lowest, as the sort in moveSelectedToVault does
    static int compareIndexDescending(String first, String second) {
        // For example, ("2", "12") returns 12 - 2 = 10, so "12" sorts ahead of "2". Parsing
        // matters because, as plain strings, "9" would outrank "12".
        return Integer.parseInt(second) - Integer.parseInt(first);
    }
}
