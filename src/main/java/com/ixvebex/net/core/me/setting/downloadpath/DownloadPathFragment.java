/*
 * Lets the user browse folders, starting from the saved download path, and choose a new one.
 * initViews loads the stored path into currentPath, builds the folder list and fills the storage
 * bar. Tapping a folder adds to currentPath and Up trims it, and each change calls
 * refreshFolderList, which refills the list shared with FolderAdapter. Selecting opens a confirm
 * dialog whose confirm button saves currentPath and returns to the hosting SettingActivity.
 */
package com.ixvebex.net.core.me.setting.downloadpath;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.me.setting.SettingActivity;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NonConstantResourceId")
public class DownloadPathFragment extends BaseFragment {

    @BindView(R.id.tv_download_path)
    TextView tvDownloadPath;
    @BindView(R.id.rv_folders)
    RecyclerView rvFolders;
    @BindView(R.id.tv_current_size)
    TextView tvCurrentSize;
    @BindView(R.id.tv_total_size)
    TextView tvTotalSize;
    @BindView(R.id.sb_status)
    SeekBar sbStatus;
    String currentPath;
    /**
     * The same list object the adapter reads; it is only assigned in initFolderList and afterwards
     * is refilled in place, so the adapter always sees the current names.
     */
    ArrayList<String> folderNames;
    FolderAdapter folderAdapter;


    @OnClick({R.id.tv_download_path, R.id.ll_back_file, R.id.tv_select_folder})
    public void clickDownloadPath(View view) {
        // A click on the path label itself is bound too but matches no case, so it does nothing.
        switch (view.getId()) {
            case R.id.ll_back_file:
                goToParentFolder();
                break;
            case R.id.tv_select_folder:
                showConfirmDialog();
                break;
        }
    }

    @Override
    public void initViews() {
        // currentPath must be set before initFolderList, whose final refresh lists it.
        currentPath = prefs.getDownloadPath();
        initFolderList();
        updateStorageInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_download_path;
    }


    private void goToParentFolder() {
        // Up stops at "/storage/emulated/0". For example, "/storage/emulated/0/Download" becomes
        // "/storage/emulated/0", and a further Up does nothing; so does Up from "/" or "/x" on
        // another volume.
        if (!currentPath.equals("/storage/emulated/0") && currentPath.lastIndexOf("/") > 0) {
            currentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
            refreshFolderList();
        }
    }

    private ArrayList<String> listSubFolders(String directoryName) {
        ArrayList<String> directories = new ArrayList<>();
        // Any failure, such as listFiles returning null for a path that is not a readable
        // directory, is caught below and yields an empty list.
        try {
            File directory = new File(directoryName);
            // get all the files from a directory
            File[] fList = directory.listFiles();
            for (File file : fList) {
                if (file.isDirectory()) {
                    String name = file.getName();
                    if (!name.startsWith(".")) {
                        directories.add(name);
                    }
                }
            }
            // Natural String order puts uppercase first, e.g. "Music" before "download".
            Collections.sort(directories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directories;
    }

    private void initFolderList() {
        folderNames = new ArrayList<>();
        folderAdapter = new FolderAdapter(folderNames);

        rvFolders.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        rvFolders.setAdapter(folderAdapter);

        ItemClickSupport
                .addTo(rvFolders)
                .setOnItemClickListener(
                        (recyclerView, position, view) -> {
                            enterFolder(recyclerView, position, view);
                        });

        refreshFolderList();
    }

    private void enterFolder(RecyclerView recyclerView, int position, View v) {
        // Position indexes folderNames, the adapter's own list; "/storage/emulated/0" plus
        // "Download" gives "/storage/emulated/0/Download".
        currentPath += ("/" + folderNames.get(position));
        refreshFolderList();
    }


    private void confirmSelectedPath(AlertDialog alertDialog, View v) {
        // Saved before the dialog closes and before the host is updated; the casts below require
        // the hosting context to be a SettingActivity, otherwise they throw ClassCastException.
        prefs.setDownloadPath(currentPath);
        alertDialog.dismiss();
        ((SettingActivity) context).tvDownloadPath.setText(currentPath);
        ((SettingActivity) context).goBack();
    }

    private void refreshFolderList() {
        // Clearing and refilling instead of reassigning keeps the adapter's reference valid.
        folderNames.clear();
        folderNames.addAll(listSubFolders(currentPath));
        folderAdapter.notifyDataSetChanged();
        tvDownloadPath.setText(currentPath);
    }

    private void showConfirmDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View confirmView =
                LayoutInflater.from(context).inflate(R.layout.dialog_select_folder_confirm, null);
        TextView tvPath = confirmView.findViewById(R.id.tv_select_download_path);
        tvPath.setText(currentPath);
        // Cancel keeps currentPath, so browsing continues from the shown folder.
        confirmView
                .findViewById(R.id.tv_confirm_cancel)
                .setOnClickListener(
                        v -> {
                            alertDialog.dismiss();
                        });
        confirmView
                .findViewById(R.id.tv_confirm_confirm)
                .setOnClickListener(
                        v -> {
                            confirmSelectedPath(alertDialog, v);
                        });
        alertDialog.setView(confirmView);
        alertDialog.show();
    }


    private void updateStorageInfo() {
        try {
            // Uses primary external storage, not currentPath, so the figures stay fixed while
            // browsing.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long freeSize = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            long totalMemory = stat.getBlockSizeLong() * stat.getBlockCountLong();
            long memory_used = totalMemory - freeSize;
            tvCurrentSize.setText(Utils.formatFileSize(memory_used));
            tvTotalSize.setText(Utils.formatFileSize(totalMemory));
            // Multiplying before dividing keeps the percentage exact enough: 4096-byte blocks,
            // 2,000,000 total and 1,000,000 available give 50. A zero total throws
            // ArithmeticException, caught below, so the bar is left unset.
            sbStatus.setProgress((int) (memory_used * 100 / totalMemory));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
