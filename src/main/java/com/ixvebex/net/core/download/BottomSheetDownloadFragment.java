/*
 * Shows a bottom sheet with a stream's thumbnail, duration and name, and two three-column grids:
 * one of its audio streams and one of its video-only streams. Tapping a grid item passes that
 * stream to DownloadSupport. onCreate starts and binds DownloadManagerService. On connection it
 * collects the file names and paths of existing missions for whichever adapters already exist,
 * builds the DownloadSupport, then unbinds. onViewCreated builds the grids from the lists captured
 * by the constructor. Closing the sheet also finishes a hosting ShareAppActivity.
 */
package com.ixvebex.net.core.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaTix.api.model.stream.g1.InfoImpl;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvebex.net.R;
import com.ixvebex.net.core.download.adapter.ItemAudioDownloadAdapter;
import com.ixvebex.net.core.download.adapter.ItemVideoDownloadAdapter;
import com.ixvebex.net.core.share.ShareAppActivity;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import us.britevel.giga.service.DownloadManager;
import us.britevel.giga.service.DownloadManagerService;

@SuppressLint("NonConstantResourceId")
public class BottomSheetDownloadFragment extends BottomSheetDialogFragment {

    @BindView(R.id.rc_music_download)
    RecyclerView rcMusicDownload;
    @BindView(R.id.rc_video_download)
    RecyclerView rcVideoDownload;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.txt_time_video)
    TextView txtTimeVideo;
    @BindView(R.id.txt_video_name)
    TextView txtVideoName;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;

    StreamInfoImpl streamInfo;
    List<AudioStreamImpl> audioStreams;
    List<VideoStreamImpl> videoStreams;

    private View rootView;
    private ItemVideoDownloadAdapter videoAdapter;
    private ItemAudioDownloadAdapter audioAdapter;
    private Context context;
    DownloadSupport downloadSupport;

    /**
     * With this constructor streamInfo and both lists stay null, so the header step in
     * onViewCreated throws and the sheet dismisses itself.
     */
    public BottomSheetDownloadFragment() {

    }

    /**
     * Grid positions index straight into these two lists, so they must not change while the sheet
     * is shown.
     */
    public BottomSheetDownloadFragment(StreamInfoImpl info) {
        this.streamInfo = info;
        audioStreams = info.getAudioStreams();
        videoStreams = info.getVideoOnlyStreams();
    }

    private void initAudioList() {
        // Three columns per row, so for example seven audio streams fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rcMusicDownload.setLayoutManager(layoutManager);
        audioAdapter = new ItemAudioDownloadAdapter(context, audioStreams, streamInfo.name);
        rcMusicDownload.setAdapter(audioAdapter);

        // The position reported by the click is used as an index into audioStreams, which is the
        // list the adapter was built from.
        ItemClickSupport.addTo(rcMusicDownload)
                .setOnItemClickListener((recyclerView, position, view) -> onAudioItemClick(recyclerView, position, view));
    }

    private void initVideoList() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rcVideoDownload.setLayoutManager(layoutManager);
        videoAdapter = new ItemVideoDownloadAdapter(context, videoStreams, streamInfo.name);
        rcVideoDownload.setAdapter(videoAdapter);

        ItemClickSupport.addTo(rcVideoDownload)
                .setOnItemClickListener((recyclerView, position, view) -> onVideoItemClick(recyclerView, position, view));
    }

    private void onAudioItemClick(RecyclerView recyclerView, int position, View v) {
        try {
            InfoImpl info = streamInfo;
            // The true flag marks an audio download. downloadSupport is only set once the service
            // connects, so a tap before that throws, and the exception is only printed.
            downloadSupport.downloadStream(true, info.url, info.name, audioStreams.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onVideoItemClick(RecyclerView recyclerView, int position, View v) {
        try {
            InfoImpl info = streamInfo;
            // The false flag marks a video-only stream; a failure is printed the same way as for
            // audio.
            downloadSupport.downloadStream(false, info.url, info.name, videoStreams.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both getView() and its parent may be absent, so each is checked before the parent's
        // background is cleared.
        if (getView() != null && getView().getParent() != null) {
            View parent = (View) getView().getParent();
            parent.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This context is reused later by the service connection, the adapters, the toasts and
        // onDismiss.
        context = getContext();
        Intent downloadManagerService = new Intent(context, DownloadManagerService.class);
        // The service is started as well as bound, so it keeps running after the unbindService
        // call further down.
        context.startService(downloadManagerService);
        context.bindService(downloadManagerService, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                try {
                    // If the binder is not a DownloadManagerBinder, the cast throws, the error is
                    // printed and downloadSupport stays null.
                    DownloadManagerService.DownloadManagerBinder downloadManagerBinder = (DownloadManagerService.DownloadManagerBinder) binder;
                    DownloadManager downloadManager = downloadManagerBinder.getDownloadManager();
                    // Map of file name to path for every known download mission
                    HashMap<String, String> downloadedMediaMap = new HashMap<>();
                    DownloadManager.MissionIterator it = downloadManager.getIterator();
                    // Each mission has its own try, so one mission that fails is skipped without
                    // losing the others. If two missions share a file name, the later path
                    // replaces the earlier one.
                    for (int i = 0; i < it.getCount(); i++) {
                        try {
                            File downloadedFile = it.getItem(i).mission.storage.ioFile;
                            downloadedMediaMap.put(downloadedFile.getName(), downloadedFile.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // An adapter that does not exist yet from onViewCreated is skipped.
                    if (videoAdapter != null) videoAdapter.setSavedFiles(downloadedMediaMap);
                    if (audioAdapter != null) audioAdapter.setSavedFiles(downloadedMediaMap);
                    // Separate main storages for audio and video are passed in, along with the
                    // manager and a callback that reports back to this sheet.
                    downloadSupport = new DownloadSupport(context,
                            downloadManagerBinder.getMainStorageAudio(),
                            downloadManagerBinder.getMainStorageVideo(),
                            downloadManager, new DownloadSupport.DownloadCallbackForBottomSheet() {
                        @Override
                        public void showMessage(String msg) {
                            Toast.makeText(BottomSheetDownloadFragment.this.context, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloadStarted() {
                            // Dismissing here runs onDismiss, which can also finish the hosting
                            // activity once a download begins.
                            BottomSheetDownloadFragment.this.dismiss();
                        }
                    });
                    // The connection is dropped only after setup succeeds; if anything above
                    // throws, the binding stays in place.
                    context.unbindService(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.bottom_dialog_download_video, container, false);
        // Binding fills the annotated view fields and wires the cancel view to
        // clickDialogDownload; it must happen before onViewCreated reads those fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.txt_cancel)
    public void clickDialogDownload() {
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any failure here, such as a null streamInfo, is printed and the sheet is dismissed.
        try {
            ImageUtils.loadImage(context, streamInfo.thumbnailUrl, imgVideo);
            txtTimeVideo.setText(streamInfo.durationText);
            txtVideoName.setText(streamInfo.name);
            // Both grids need the context from onCreate and the stream lists from the constructor.
            initVideoList();
            initAudioList();
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When the host is ShareAppActivity, every way the sheet closes (cancel, a download
        // starting, or a failed setup) also ends that activity.
        if (context != null && context instanceof ShareAppActivity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Open the sheet fully expanded with a peek height of the whole screen
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheetView = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheetView);
            // The peek height is the full screen height in pixels, for example 2400 on a
            // 2400-pixel-tall display, so a collapsed sheet is as tall as the screen.
            behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }
}
