/*
 * Presents a download picker for one stream: a header with thumbnail, title and duration above two
 * three-column grids, one of audio streams and one of video-only streams taken from the
 * StreamInfoImpl. setupViews fills the views, then starts and binds DownloadManagerService. Once
 * connected, it collects the names and paths of files the download manager already tracks, hands
 * them to both adapters, and builds the DownloadSupport that item clicks use. DownloadSupport
 * reports back through three callbacks: messages go to the OnNotifyPending listener, a ready file
 * goes to the OnShowStartDownload listener, and a started download dismisses the dialog.
 */
package com.ixvebex.net.service.player;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.core.download.DownloadSupport;
import com.ixvebex.net.core.download.adapter.ItemAudioDownloadAdapter;
import com.ixvebex.net.core.download.adapter.ItemVideoDownloadAdapter;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import us.britevel.giga.service.DownloadManager;
import us.britevel.giga.service.DownloadManagerService;

public class DialogDownload extends Dialog {
    StreamInfoImpl streamInfo;
    List<AudioStreamImpl> audioStreams;
    List<VideoStreamImpl> videoStreams;
    TextView durationText, nameText, cancelButton;
    RecyclerView audioList, videoList;
    private ImageView thumbnailView;
    private ItemAudioDownloadAdapter audioAdapter;
    private ItemVideoDownloadAdapter videoAdapter;
    private Context context;
    private final OnNotifyPending notifyPendingListener;
    private OnShowStartDownload showStartListener;
    /**
     * Stays null until the service connection callback runs, so grid clicks depend on the service
     * having connected first.
     */
    DownloadSupport downloadSupport;

    public DialogDownload(@NonNull Context context, StreamInfoImpl streamInfo, OnNotifyPending notifyPending) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.streamInfo = streamInfo;
        // The adapters are built over these same lists, so a clicked grid position indexes
        // straight into them.
        this.audioStreams = streamInfo.getAudioStreams();
        this.videoStreams = streamInfo.getVideoOnlyStreams();
        this.context = context;
        this.notifyPendingListener = notifyPending;
        setContentView(R.layout.bottom_dialog_download_video);
        if (getWindow() != null) {
            // The window background is made transparent, and the overlay type is chosen by API
            // level with no permission check.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setupViews(context);

    }

    private void setupAudioList() {
        final GridLayoutManager layoutManager =
                new GridLayoutManager(context, 3);
        audioList.setLayoutManager(layoutManager);
        audioAdapter = new ItemAudioDownloadAdapter(context, audioStreams, streamInfo.name);
        audioList.setAdapter(audioAdapter);
        ItemClickSupport.addTo(audioList).setOnItemClickListener(this::onAudioItemClick);
    }

    private void setupVideoList() {
        final GridLayoutManager layoutManager =
                new GridLayoutManager(context, 3);
        videoList.setLayoutManager(layoutManager);
        videoAdapter = new ItemVideoDownloadAdapter(context, videoStreams, streamInfo.name);
        videoList.setAdapter(videoAdapter);
        ItemClickSupport.addTo(videoList).setOnItemClickListener(this::onVideoItemClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onAudioItemClick(RecyclerView recyclerView, int position, View view) {
        // The leading flag tells DownloadSupport whether the stream is audio: true here, and false
        // in the video handler below.
        downloadSupport.downloadStream(true,streamInfo.url,streamInfo.name,audioStreams.get(position));
    }

    private void onVideoItemClick(RecyclerView recyclerView, int position, View view) {
        downloadSupport.downloadStream(false,streamInfo.url,streamInfo.name,videoStreams.get(position));
    }

    public void setupViews(Context context) {
        thumbnailView = (ImageView) findViewById(R.id.img_video);
        durationText = (TextView) findViewById(R.id.txt_time_video);
        nameText = (TextView) findViewById(R.id.txt_video_name);
        audioList = (RecyclerView) findViewById(R.id.rc_music_download);
        videoList = (RecyclerView) findViewById(R.id.rc_video_download);
        cancelButton = (TextView) findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        ImageUtils.loadImage(context, streamInfo.thumbnailUrl, thumbnailView);
        durationText.setText(streamInfo.durationText);
        nameText.setText(streamInfo.name);
        setupAudioList();
        setupVideoList();

        // Starting the service before binding keeps it alive after the unbind done inside
        // onServiceConnected; a service that is only bound is destroyed once its last client
        // unbinds.
        Intent i = new Intent(context, DownloadManagerService.class);
        context.startService(i);
        context.bindService(i, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadManagerService.DownloadManagerBinder mgr = (DownloadManagerService.DownloadManagerBinder) service;
                DownloadManager manager = mgr.getDownloadManager();
                // Maps each tracked file's name to its path; when two missions' files share a
                // name, the later mission overwrites the earlier entry.
                HashMap<String, String> sortedV = new HashMap<>();
                DownloadManager.MissionIterator itm = manager.getIterator();
                for (int i = 0; i < itm.getCount(); i++) {
                    // Each mission is read in its own try block, so a mission whose storage or
                    // file cannot be read is skipped instead of aborting the whole scan.
                    try {
                        final File file = itm.getItem(i).mission.storage.ioFile;
                        sortedV.put(file.getName(), file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapters receive the saved-file map only after the connection, so until then
                // they have no saved-file information.
                videoAdapter.setSavedFiles(sortedV);
                audioAdapter.setSavedFiles(sortedV);
                downloadSupport = new DownloadSupport(DialogDownload.this.context, mgr.getMainStorageAudio(), mgr.getMainStorageVideo(), manager, new DownloadSupport.DownloadCallbackForDialogDownload() {
                    @Override
                    public void showMessage(String mes) {
                        notifyPendingListener.onPending(mes);
                    }

                    @Override
                    public void onFileReady() {
                        // showStartListener is set only through setOnShowStartDownload, so that
                        // setter has to be called before any file becomes ready.
                        showStartListener.onStartDownload();
                    }

                    @Override
                    public void onDownloadStarted() {
                        dismiss();
                    }
                });
                // The binding is released as soon as the manager has been passed to
                // DownloadSupport, which keeps its reference to it.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
        // Logged each time setupViews runs, which the constructor does once, tagged with the
        // stream name.
        FirebaseEventUtils.getInstance().logEvent(this.context, "DOWNLOAD_VIDEO", streamInfo.name + "");
    }

    /**
     * Must be called before a download's file becomes ready, because onFileReady calls this
     * listener without a null check.
     */
    public void setOnShowStartDownload(OnShowStartDownload show) {
        this.showStartListener = show;
    }


    public interface OnNotifyPending {
        void onPending(String message);
    }

}
