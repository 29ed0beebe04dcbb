/*
 * Lists download missions through a MissionAdapter and runs a signed-update banner, a
 * pull-to-refresh list and an options menu around it. initViews binds DownloadManagerService, and
 * only its onServiceConnected callback creates the adapter. So downloadBinder and missionAdapter
 * stay null until then, and onDestroy sets them back to null. While the fragment is resumed, the
 * adapter listens for mission events and service notifications are off; onPause and onResume swap
 * both. Recovering a mission goes pickSaveLocation → picker result under request code 4656 →
 * onActivityResult. Sticky EventBus events deliver conversion results and adapter refresh
 * requests.
 */
package com.ixvebex.net.core.myfile.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.myfile.MyFileActivity;
import com.ixvebex.net.core.myfile.MyFileFragment;
import com.ixvebex.net.core.myfile.VideoLocalActivity;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.ConvertEvent;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.player.VideoPlayerUtils;
import com.ixvebex.net.utils.FilePickerActivityHelper;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.setting.SnapTubeSetting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.britevel.giga.get.DownloadMission;
import us.britevel.giga.io.StoredFileHelper;
import us.britevel.giga.service.DownloadManagerService;
import us.britevel.giga.ui.adapter.MissionAdapter;
import us.britevel.giga.ui.adapter.OnDownloadClick;

/**
 * Shows the download missions and offers a downloaded update package for installation.
 */
@SuppressLint("NonConstantResourceId")
public class DownloadingFragment extends BaseFragment {
    /**
     * Bound by DownloadingFragment_ViewBinding; a swipe calls refreshMissions.
     */
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Null before the service connects and after onDestroy, so most uses are guarded or wrapped in
     * try/catch.
     */
    private MissionAdapter missionAdapter;
    /**
     * Set in onAttach and used for every context call, including binding and unbinding the
     * service.
     */
    private Context attachedContext;
    private ImageView closeUpdateView;
    private RelativeLayout updateLayout;
    private ProgressBar progressBar;
    private View emptyView;
    /**
     * Created from apkPath in initViews; showDeleteDialog deletes through it, while the install
     * click re-reads apkPath.
     */
    private File apkFile;
    /**
     * Passed to missionAdapter.setLinear; initViews starts it as true and the switch_mode item
     * flips it.
     */
    private boolean gridMode;
    /**
     * Set by onPause only when an adapter exists, and consumed by onResume to force one full
     * adapter update.
     */
    private boolean adapterPaused;
    private DownloadManagerService.DownloadManagerBinder downloadBinder;
    /**
     * Mission waiting for a new save location between pickSaveLocation and onActivityResult.
     */
    private DownloadMission pendingMission = null;
    private String apkPath = "";
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog confirmDialog;
    /**
     * Result of bindService; onDestroy unbinds only when this is true, and clears it first.
     */
    private boolean serviceBound;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service's onBind to return a DownloadManagerBinder.
            downloadBinder = (DownloadManagerService.DownloadManagerBinder) service;
            downloadBinder.clearDownloadNotifications();
            // The adapter is built from the service's manager plus emptyView and the root view, so
            // initViews must have found emptyView first.
            missionAdapter = new MissionAdapter(attachedContext, downloadBinder.getDownloadManager(), emptyView, getView());
            missionAdapter.setOnDownloadClick(new OnDownloadClick() {
                @Override
                public void onOpenAudio(String path) {
                    try {
                        // playAudioIfAny returns true when MediaStore has no match for the path
                        // yet, for example a file that was just written.
                        boolean nothingPlayed = playAudioIfAny(path);
                        if (nothingPlayed) {
                            File fileConvert = new File(path);
                            notifyMediaScanner(fileConvert);
                            // After notifyMediaScanner is called on the file, the lookup is
                            // retried once 1000 ms later on the main thread.
                            new Handler().postDelayed(() -> retryPlayAudio(path), 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The second and last attempt; only here does a failed lookup tell the user the
                // file was moved or deleted.
                private void retryPlayAudio(String path) {
                    try {
                        boolean nothingPlayed = playAudioIfAny(path);
                        if (nothingPlayed) {
                            Toast.makeText(attachedContext, getString(R.string.txt_file_moved_or_deleted), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onOpenVideo(String s) {
                    // Any playing video and the music player are both stopped before
                    // VideoLocalActivity opens, and the path travels in the "abcxyz" extra.
                    if (VideoPlayerUtils.isPlaying()) {
                        VideoPlayerUtils.stopPlayback();
                    }
                    MusicPlayerRemote.stopPlayback();
                    Intent playVideoIntent = new Intent(attachedContext, VideoLocalActivity.class);
                    playVideoIntent.putExtra("abcxyz", s);
                    startActivity(playVideoIntent);
                }
            });
            // These callbacks cast the parent fragment to MyFileFragment, so this fragment must be
            // hosted inside one.
            missionAdapter.setOnUpdateMediaLocal(new MissionAdapter.OnUpdateMediaLocal() {
                @Override
                public void onUpdateMusic() {
                    ((MyFileFragment) getParentFragment()).refreshMusicList();
                }

                @Override
                public void onUpdateVideo() {
                    ((MyFileFragment) getParentFragment()).refreshVideoList();
                }
            });
            // A recover request from a list item opens the save-location flow for that mission.
            missionAdapter.setRecover(mission -> pickSaveLocation(mission));
            refreshMenu();
            // Listening and silenced notifications last until onPause, which reverses both.
            downloadBinder.addMissionEventListener(missionAdapter);
            downloadBinder.enableNotifications(false);
            // Attaches the new adapter to the list and hides the loading spinner.
            setupAdapter();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * duration is stored twice, formatted for display and raw as a count. The imageThumb slot
     * receives the album ID that queryAudioList passes.
     */
    private AudioEntity createAudioEntity(String id, String title, String artist, String path, long duration, long dateModify, long size, String imageThumb, String album) {
        AudioEntity entity = new AudioEntity();
        entity.setId(id);
        entity.setPath(path);
        entity.setTitle(title);
        entity.setArtist(artist);
        entity.setImageThumb(imageThumb);
        entity.setTimeSong(Utils.formatDuration(duration));
        entity.setTimeCount(duration);
        entity.setFileSize(size);
        entity.setTimeModified(dateModify);
        entity.setAlbumName(album);
        return entity;
    }

    /**
     * Returns AudioEntity objects as Object so the list can go straight to
     * MusicPlayerRemote.openQueue. Any failure is printed and yields the rows built so far,
     * possibly none.
     */
    private ArrayList<Object> queryAudioList(String media) {
        ArrayList<Object> entities = new ArrayList<>();
        try {
            Cursor cursor;
            final String[] projection = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATE_ADDED,
            };
            // The first pattern keeps paths that contain media, and the second drops paths two or
            // more levels below it.
            String selection = MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ? ";
            // With media "/m/Music", "/m/Music/a.mp3" matches "%/m/Music%" and lacks the two extra
            // slashes that "%/m/Music/%/%" needs, so it is kept. "/m/Music/x/a.mp3" matches the
            // second pattern and is dropped.
            String[] selectionArgs = {"%" + media + "%", "%" + media + "/%/%"};
            // Highest _ID first, so the most recently inserted match lands at queue index 0.
            String sortOrder = MediaStore.Audio.Media._ID + " DESC";
            cursor = attachedContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder);
            // The resolver can return null, for example when the provider is unavailable; that
            // case yields an empty list.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                        int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                        int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                        int dateModifyColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
                        int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                        // The argument order follows createAudioEntity: the display name fills
                        // title, DATE_ADDED fills dateModify, and ALBUM_ID fills imageThumb.
                        entities.add(createAudioEntity(cursor.getString(idColumn), cursor.getString(nameColumn),
                                cursor.getString(artistColumn),
                                cursor.getString(pathColumn), cursor.getLong(durationColumn),
                                cursor.getLong(dateModifyColumn),
                                cursor.getLong(sizeColumn), cursor.getString(albumIdColumn), cursor.getString(albumColumn)));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * The pull-to-refresh handler: reloads the list, then stops the spinner even if the reload
     * failed.
     */
    private void refreshMissions() {
        refreshAdapter();
        srl.setRefreshing(false);
    }

    /**
     * Unlike the adapter callbacks, this checks for a null parent, so a delayed call after
     * detaching does nothing.
     */
    private void refreshMediaLocal() {
        MyFileFragment parent = (MyFileFragment) getParentFragment();
        if (parent != null) {
            parent.refreshMusicList();
        }
    }

    /**
     * Clears finished entries but keeps their files on disk; clearHistoryDeleteFiles below passes
     * true to delete them too.
     */
    private void clearHistoryKeepFiles(DialogInterface dialog, int front) {
        missionAdapter.clearFinishedDownloads(false);
    }

    private void clearHistoryDeleteFiles(DialogInterface dialog, int i) {
        missionAdapter.clearFinishedDownloads(true);
    }

    /**
     * Queues the audio files found under the given path and starts playing them.
     *
     * @return true if nothing could be played
     */
    private boolean playAudioIfAny(String path) {
        // Always starts the queue at index 0. Any exception shows a generic error toast and falls
        // through to return true, which callers treat like an empty result.
        try {
            ArrayList<Object> entities = queryAudioList(path);
            if (entities.size() != 0) {
                int index = 0;
                MusicPlayerRemote.openQueue(entities, index, true);
                // Only a MainActivity or MyFileActivity host gets its player UI updated; any other
                // host just plays.
                if (attachedContext instanceof MainActivity) {
                    ((MainActivity) attachedContext).showMusicPanel(index, 0);
                } else if (attachedContext instanceof MyFileActivity) {
                    ((MyFileActivity) attachedContext).updateMiniPlayer(index, 0);
                }
                return false;
            }
        } catch (Exception e) {
            Toast.makeText(attachedContext, getString(R.string.txt_error), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Remembers the mission, then asks for a new destination through the Storage Access Framework
     * or the in-app file picker. Both routes use request code 4656, which onActivityResult checks.
     */
    private void pickSaveLocation(DownloadMission downloadMission) {
        try {
            pendingMission = downloadMission;
            if (SnapTubeSetting.useStorageAccessFramework(attachedContext)) {
                // The system file-creation request is pre-filled with the mission's current file
                // name and type.
                StoredFileHelper.requestSafWithFileCreation(this, 4656, downloadMission.storage.getName(), downloadMission.storage.getType());
            } else {
                // A mission tagged "video" defaults to the Movies folder and every other tag to
                // Music, so "clip.mp4" tagged video starts at Movies/clip.mp4 under the configured
                // storage dir.
                String type = "video".equals(downloadMission.storage.getTag()) ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MUSIC;
                File storeDir = SnapTubeSetting.getStorageDir(type);
                File storeFile = new File(storeDir, downloadMission.storage.getName());

                Intent intent = FilePickerActivityHelper.createIntent(attachedContext, storeFile.getAbsolutePath());
                startActivityForResult(intent, 4656);
            }
        } catch (Exception e) {
            // Failures only reach the log; no picker opens, but pendingMission is already set.
            Log.e("Errr", "" + e.getMessage());
        }
    }

    private void refreshMenu() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request 4656 that carries a URI while a mission is
        // pending.
        if (requestCode == 4656 && resultCode == Activity.RESULT_OK && pendingMission != null && data.getData() != null) {
            try {
                Uri fileUri = data.getData();
                if (fileUri.getAuthority() != null && FilePickerActivityHelper.isOwnAuthority(attachedContext, fileUri)) {
                    fileUri = Uri.fromFile(com.nononsenseapps.filepicker.Utils.getFileForUri(fileUri));
                }
                String type = pendingMission.storage.getTag();
                // The storage is rebuilt at the chosen URI with the mission's original tag, so the
                // Movies or Music choice carries over before the adapter resumes the mission.
                pendingMission.storage = new StoredFileHelper(attachedContext, null, fileUri, type);
                missionAdapter.recoverMission(pendingMission);
            } catch (IOException e) {
                // StoredFileHelper can throw IOException for the chosen location; the mission then
                // stays unrecovered.
                Toast.makeText(attachedContext, R.string.general_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads store the context, but only the Context one registers with
        // EventBus; onDetach unregisters.
        attachedContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding comes first and the flag is cleared first, so a second onDestroy cannot unbind
        // twice.
        if (serviceBound) {
            serviceBound = false;
            attachedContext.unbindService(serviceConnection);
        }
        // The adapter stops listening before it is destroyed, and notifications go back on because
        // no screen shows progress any more.
        if (downloadBinder != null && missionAdapter != null) {
            downloadBinder.removeMissionEventListener(missionAdapter);
            downloadBinder.enableNotifications(true);
            missionAdapter.onDestroy();
            downloadBinder = null;
            missionAdapter = null;
        }

    }

    /**
     * Public hook for callers outside this class; does nothing until the service is connected.
     */
    public void pauseAll() {
        if (downloadBinder != null && downloadBinder.getDownloadManager() != null) {
            downloadBinder.getDownloadManager().pauseAllMissions(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public void resumeAll() {
        if (downloadBinder != null && downloadBinder.getDownloadManager() != null) {
            downloadBinder.getDownloadManager().startAllMissions();
        }
    }

    /**
     * Reloads missions from the manager, scrolls to the top and redraws. Before the service
     * connects the null adapter throws, and the catch turns the call into a no-op.
     */
    public void refreshAdapter() {
        try {
            missionAdapter.updateMissions(downloadBinder.getDownloadManager());
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            missionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear_list:
                AlertDialog.Builder builder = new AlertDialog.Builder(attachedContext);
                builder.setTitle(R.string.clear_download_history);

                builder.setMessage(R.string.confirm_prompt);
                // The negative button clears the history but keeps the files, and the positive
                // button also deletes them; neutral only closes.
                builder.setNegativeButton(R.string.clear_download_history, (dialog, which) -> clearHistoryKeepFiles(dialog, which));
                builder.setPositiveButton(R.string.delete_downloaded_files, (dialog, which) -> clearHistoryDeleteFiles(dialog, which));
                builder.setNeutralButton(R.string.cancel, null);
                builder.create().show();
                return true;
            case R.id.pause_downloads:
                // This case breaks instead of returning, so after pausing and refreshing the items
                // it also falls through to super.
                downloadBinder.getDownloadManager().pauseAllMissions(false);
                missionAdapter.refreshMissionItems();
                break;
            case R.id.start_downloads:
                downloadBinder.getDownloadManager().startAllMissions();
                return true;
            case R.id.switch_mode:
                // Flips the layout flag and rebuilds the list through setupAdapter.
                gridMode = !gridMode;
                setupAdapter();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops adapter updates while hidden and marks that a forced refresh is owed on resume.
        if (missionAdapter != null) {
            adapterPaused = true;
            downloadBinder.removeMissionEventListener(missionAdapter);
            missionAdapter.onPaused();
        }
        if (downloadBinder != null) {
            // Hands progress reporting back to service notifications while this screen is not
            // visible.
            downloadBinder.enableNotifications(true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (missionAdapter != null) {
            refreshMenu();
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the adapter, forces one full update after a pause to catch missed events, then
        // listens again before checking the master buttons.
        if (missionAdapter != null) {
            missionAdapter.onResume();
            if (adapterPaused) {
                adapterPaused = false;
                missionAdapter.forceUpdate();
            }
            downloadBinder.addMissionEventListener(missionAdapter);
            missionAdapter.checkMasterButtonsVisibility();
        }
        if (downloadBinder != null) {
            // Mirrors onPause: notifications stay off while the list is on screen.
            downloadBinder.enableNotifications(false);
        }
    }

    @Override
    public void initViews() {
        gridMode = true;
        // Binding is asynchronous, so the adapter and list appear only later in
        // onServiceConnected.
        serviceBound = attachedContext.bindService(new Intent(attachedContext, DownloadManagerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        emptyView = rootView.findViewById(R.id.list_empty_view);
        recyclerView = rootView.findViewById(R.id.mission_recycler);
        closeUpdateView = rootView.findViewById(R.id.img_close_update);
        updateLayout = rootView.findViewById(R.id.rl_update);
        progressBar = rootView.findViewById(R.id.pr_downloading);
        // The spinner stays visible until setupAdapter runs after the service connects.
        progressBar.setVisibility(View.VISIBLE);
        apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/downloads/Click_me_to_install_DemoApp_organic_search.apk";
        apkFile = new File(apkPath);
        // The install banner appears only when the package exists and passes the signature check.
        updateLayout.setVisibility(apkFile.exists() && isSignedLikeThisApp(apkPath) ? View.VISIBLE : View.GONE);
        closeUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signature is checked again at click time, because the file may have changed
                // since the banner was shown.
                if (!isSignedLikeThisApp(apkPath)) return;
                try {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(attachedContext, attachedContext.getPackageName(), new File(apkPath));
                    } else {
                        uri = Uri.fromFile(new File(apkPath));
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // The installer opens in a new task with read access to the URI and is kept
                    // out of the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    FirebaseEventUtils.getInstance().logEvent(attachedContext, "CLICK_INSTALL_UPDATE", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Created once here and reused by every setupAdapter call, including grid/list switches.
        layoutManager = new LinearLayoutManager(getContext());
        setHasOptionsMenu(true);
        srl.setOnRefreshListener(() -> refreshMissions());
    }

    /**
     * Any app with storage access can place a file in the shared Download folder, so a package
     * there is offered only when it is signed with this app's own certificate.
     */
    @SuppressWarnings("deprecation")
    private boolean isSignedLikeThisApp(String path) {
        try {
            PackageManager packageManager = attachedContext.getPackageManager();
            PackageInfo archive = packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo own = packageManager.getPackageInfo(attachedContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures one by one in order. A missing or empty
            // archive signature list is rejected, and any exception also counts as unsigned.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A custom confirm dialog for removing the update package; the banner hides only if the file
     * existed and the delete succeeded.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(attachedContext);
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm_delete_task, null);
        builder.setView(view);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        TextView txtDelete = view.findViewById(R.id.txt_delete);
        txtDelete.setOnClickListener(view12 -> {
            if (apkFile.exists() && apkFile.delete()) updateLayout.setVisibility(View.GONE);
            confirmDialog.dismiss();
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void setupAdapter() {
        try {
            recyclerView.setLayoutManager(layoutManager);
            // The old adapter is detached before the refresh, and the adapter set again
            // afterwards, so the list rebinds with the new layout flag.
            recyclerView.setAdapter(null);
            refreshAdapter();
            missionAdapter.setLinear(gridMode);
            recyclerView.setAdapter(missionAdapter);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            // For example, a call before the service connects fails on the null adapter and is
            // only logged.
            Log.e("Errr", "" + e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.missions;
    }

    /**
     * Sticky, so the latest ConvertEvent also arrives on registration and is acted on only when
     * addressed to this class. The payload must be a File array with at least two entries.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ConvertEvent event) {
        try {
            if (event.getWhereReceive().equals(DownloadingFragment.class.getName())) {
                File[] files = (File[]) event.getO();
                Toast.makeText(attachedContext, String.format(getString(R.string.txt_convert_success), files[0].getPath()), Toast.LENGTH_SHORT).show();
                // files[0] is deleted, files[1] and then files[0] are passed to copyAudio, and
                // files[1] is deleted. The toast shows files[0]'s path.
                FileUtils.deleteFile(files[0]);
                FileUtils.copyAudio(attachedContext, files[1], files[0]);
                FileUtils.deleteFile(files[1]);
                refreshAdapter();
                ((MyFileFragment) getParentFragment()).updateMusicSelection();
                // The local music list is refreshed 1000 ms later, apparently to give the copied
                // file time to appear.
                new Handler().postDelayed(() -> refreshMediaLocal(), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("DownloadingFragment.updateDownloadAdapter")) {
            refreshAdapter();
        }
    }
}
