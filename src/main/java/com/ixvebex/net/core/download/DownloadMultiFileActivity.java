/*
 * Shows the videos held in the shared download queue, lets the user pick one audio or video
 * quality for all of them, remove some, preview one, and then download them one after another.
 * initView copies the queue into videos, builds the two rows of quality chips, sets up the list
 * and binds the download service that supplies downloadSupport. A download run goes from
 * startDownloads to downloadVideo to fetchStreamAndDownload, and each lookup's callback calls
 * advanceQueue to start the next index held in currentIndex. Leaving by back, or after the last
 * video, goes through saveAndExit, which writes videos back into the shared queue.
 */
package com.ixvebex.net.core.download;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.GetLinkAsync;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.StreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.google.android.flexbox.FlexboxLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.download.adapter.VideoSelectedAdapter;
import com.ixvebex.net.service.player.OnClickVideoNoTop;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.britevel.giga.service.DownloadManagerService;

@SuppressLint({"NonConstantResourceId", "StaticFieldLeak", "UseSwitchCompatOrMaterialCode"})
public class DownloadMultiFileActivity extends BaseAddDownloadActivity {

    @BindView(R.id.fl_music_quality)
    FlexboxLayout flMusicQuality;
    @BindView(R.id.fl_video_quality)
    FlexboxLayout flVideoQuality;
    @BindView(R.id.rc_video_select_download)
    RecyclerView rcVideoSelectDownload;
    @BindView(R.id.txt_title_multi_download)
    TextView txtTitleMultiDownload;
    @BindView(R.id.txt_quality_hide)
    TextView txtQualityHide;
    @BindView(R.id.rl_quality_hide)
    RelativeLayout rlQualityHide;
    @BindView(R.id.ll_full_quality)
    LinearLayout llFullQuality;
    @BindView(R.id.img_hide_quality)
    ImageView imgHideQuality;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_start_download)
    TextView txtStartDownload;
    @BindView(R.id.txt_name_quality)
    TextView txtNameQuality;
    @BindView(R.id.img_avatar_quality)
    ImageView imgAvatarQuality;
    @BindView(R.id.vp_no_top)
    VideoPlayerNoTop vpNoTop;
    @BindView(R.id.img_chose_file)
    ImageView imChoose;

    // Adapter over videos; it stays null until setupRecyclerView, which lets the chip builders
    // skip applying a quality while initView runs.
    private VideoSelectedAdapter videoAdapter;
    // Working copy of the shared queue's values; it holds the same VideoTube objects, so a quality
    // set through the queue shows in this list too.
    private ArrayList<VideoTube> videos;
    // Toggled by the select-all icon; each toggle either selects every position or clears the
    // selection.
    private boolean allSelected = false;
    // True while the list is in delete-selection mode: item taps toggle selection instead of
    // playing, and the back icon leaves the mode.
    private boolean selectionMode;
    // Positions in videos, not urls, so they stay valid only until the list changes;
    // deleteSelectedVideos depends on that.
    private ArrayList<Integer> selectedIndices;
    private ArrayList<VideoTube.Quality> musicQualities;
    private ArrayList<VideoTube.Quality> videoQualities;
    // Index in videos of the download in progress; reset by startDownloads and moved on only by
    // advanceQueue.
    private int currentIndex = 0;
    // Assigned only when the download service connects in bindDownloadService.
    DownloadSupport downloadSupport;

    // Looks up the streams for one video, picks the one matching quality, hands it to
    // downloadSupport and then advances the queue; failure, success and any exception in the
    // success path all end in advanceQueue, so one bad video does not halt the rest.
    private void fetchStreamAndDownload(VideoTube video, int quality) {
        APIHelper.getLink(video.url, new GetLinkAsync.GetLinkCallback() {
            @Override
            public void onError(Exception e) {
                // Logs the failed lookup, then moves on so the remaining videos are still started.
                if (!TextUtils.isEmpty(video.url)) {
                    FirebaseEventUtils.getInstance().logEvent(DownloadMultiFileActivity.this, "GET_LINK_UNSUCCESS", video.url + "\t" + e.getMessage());
                }
                advanceQueue();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(StreamInfoImpl streamInfoImpl) {
                try {
                    if (!TextUtils.isEmpty(video.url)) {
                        FirebaseEventUtils.getInstance().logEvent(DownloadMultiFileActivity.this, "GET_LINK_SUCCESS", "" + video.url);
                    }
                    // Codes 1 and 2 need an exact average_bitrate, while codes 3 to 7 take a
                    // video-only stream whose resolution starts with the height, so a resolution
                    // such as 720p60 counts for code 6. In each case the first match in list order
                    // wins.
                    StreamImpl streamChoose = null;
                    List<AudioStreamImpl> audioStreams = streamInfoImpl.getAudioStreams();
                    List<VideoStreamImpl> videoStreams = streamInfoImpl.getVideoOnlyStreams();
                    switch (quality) {
                        case 1: // AUDIO - 128KBITS
                            for (int i = 0; i < audioStreams.size(); i++) {
                                if (audioStreams.get(i).average_bitrate == 128) {
                                    streamChoose = audioStreams.get(i);
                                    break;
                                }
                            }
                            break;
                        case 2: // AUDIO - 160KBITS
                            for (int i = 0; i < audioStreams.size(); i++) {
                                if (audioStreams.get(i).average_bitrate == 160) {
                                    streamChoose = audioStreams.get(i);
                                    break;
                                }
                            }
                            break;
                        case 3: //VIDEO - 240
                            for (int i = 0; i < videoStreams.size(); i++) {
                                if (videoStreams.get(i).resolution.startsWith("240")) {
                                    streamChoose = videoStreams.get(i);
                                    break;
                                }
                            }
                            break;
                        case 4: // VIDEO - 360
                            for (int i = 0; i < videoStreams.size(); i++) {
                                if (videoStreams.get(i).resolution.startsWith("360")) {
                                    streamChoose = videoStreams.get(i);
                                    break;
                                }
                            }
                            break;
                        case 5: // VIDEO - 480
                            for (int i = 0; i < videoStreams.size(); i++) {
                                if (videoStreams.get(i).resolution.startsWith("480")) {
                                    streamChoose = videoStreams.get(i);
                                    break;
                                }
                            }
                            break;
                        case 6: // VIDEO - 720
                            for (int i = 0; i < videoStreams.size(); i++) {
                                if (videoStreams.get(i).resolution.startsWith("720")) {
                                    streamChoose = videoStreams.get(i);
                                    break;
                                }
                            }
                            break;
                        case 7: // VIDEO - 1080
                            for (int i = 0; i < videoStreams.size(); i++) {
                                if (videoStreams.get(i).resolution.startsWith("1080")) {
                                    streamChoose = videoStreams.get(i);
                                    break;
                                }
                            }
                            break;
                    }
                    // With no match, the first stream of the chosen kind is used: the first audio
                    // stream for an audio code with no exact bitrate, else the first video-only
                    // stream. An empty list throws here and ends in the catch below.
                    if (streamChoose == null) {
                        streamChoose = video.getQuality().isAudio ? audioStreams.get(0) : videoStreams.get(0);
                    }
                    downloadSupport.downloadStream(video.getQuality().isAudio, video.url, video.name, streamChoose);
                    // Chuyển sang video tiếp theo
                    advanceQueue();
                } catch (Exception e) {
                    // Any exception in this block skips this video and moves on to the next one.
                    e.printStackTrace();
                    advanceQueue();
                }
            }
        }).execute();
    }

    // Highlights the tapped audio chip, which also applies its value to every queued video, and
    // rebuilds the video row with 1000, an index past its end, so no video chip stays highlighted.
    private void onMusicQualitySelected(int position, View view) {
        buildVideoQualityViews(1000);
        buildMusicQualityViews(position);
        txtNameQuality.setText(getString(R.string.txt_music));
        imgAvatarQuality.setImageResource(R.drawable.ic_music_multi_download_yellow);
    }

    // Mirror of onMusicQualitySelected: highlights the tapped video chip and clears the audio row
    // with the out-of-range 1000.
    private void onVideoQualitySelected(int position, View view) {
        buildVideoQualityViews(position);
        buildMusicQualityViews(1000);
        txtNameQuality.setText(getString(R.string.txt_video));
        imgAvatarQuality.setImageResource(R.drawable.ic_video_multi_download_yellow);
    }

    private void onItemClick(RecyclerView recyclerView, int position, View view) {
        // In selection mode a tap toggles the position and updates the count in the title;
        // otherwise it plays the video in the picture-in-picture player.
        if (selectionMode) {
            if (selectedIndices.contains(position)) {
                // The Integer cast makes this remove the value position, not the element at that
                // index.
                selectedIndices.remove((Integer) position);
            } else {
                selectedIndices.add(position);
            }
            txtTitleMultiDownload.setText(String.format(getString(R.string.number_selected), selectedIndices.size()));
            videoAdapter.setSelectedIds(selectedIndices);
            videoAdapter.notifyItemChanged(position);
        } else {
            VideoTube videoTube = videos.get(position);
            playInPip(videoTube.url, videoTube.getPlaybackInfo(), vpNoTop);
        }
    }

    // Starts the sequential run from index 0; later videos are started by advanceQueue. The toast
    // reports the size of the whole list.
    private void startDownloads() {
        try {
            progressDialog.show();
            currentIndex = 0;
            downloadVideo(videos.get(currentIndex));
            String message = String.format(getString(R.string.txt_start_download_message_videos_selected), videos.size());
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Rebuilds the shared queue from videos keyed by url, so deletions made here stick and two
    // entries with the same url end up as one.
    private void saveAndExit() {
        // Lưu lại tất cả các video đã chọn vào download queue trong Dbcontext
        Dbcontext.getInstance().downloadQueue.clear();
        for (VideoTube video : videos) {
            Dbcontext.getInstance().downloadQueue.put(video.url, video);
        }
        finish();
        ActivityTransition.enterUp(this);
    }

    // Walks the shared queue rather than videos and passes the chosen chip's value to setQuality
    // on each entry; since both collections hold the same objects, the new quality shows in the
    // list after the adapter refresh.
    private void applyQualityToAll(int quality) {
        for (String key : Dbcontext.getInstance().downloadQueue.keySet()) {
            VideoTube videoTube = Dbcontext.getInstance().downloadQueue.get(key);
            if (videoTube != null) {
                videoTube.setQuality(quality);
            }
        }
        videoAdapter.notifyDataSetChanged();
    }

    // The delete icon does two jobs: the first tap enters selection mode with a count of 0; later
    // taps open the confirm dialog, or do nothing while no item is selected.
    private void showDeleteConfirm() {
        try {
            if (selectionMode) {
                if (selectedIndices.size() <= 0) return;
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_confirm_download_delete_added);
                TextView txtDelete = dialog.findViewById(R.id.txt_delete);
                TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
                txtCancel.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                txtDelete.setOnClickListener(v -> {
                    deleteSelectedVideos(dialog, v);
                });
                dialog.show();
            } else {
                selectionMode = true;
                imgBack.setImageResource(R.drawable.ic_back);
                imChoose.setVisibility(View.VISIBLE);
                txtStartDownload.setVisibility(View.GONE);
                txtTitleMultiDownload.setText(String.format(getString(R.string.number_selected), 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads the quality code now, then defers the lookup until runWhenApiReady lets it run.
    private void downloadVideo(VideoTube videoTube) {
        int quality = videoTube.getQuality().qualityCode;
        runWhenApiReady(() -> fetchStreamAndDownload(videoTube, quality));
    }

    // The service is started as well as bound, so it keeps running after the one-time binding
    // below is dropped.
    private void bindDownloadService() {
        Intent i = new Intent(this, DownloadManagerService.class);
        startService(i);
        ServiceConnection mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName cname, IBinder service) {
                DownloadManagerService.DownloadManagerBinder mainBinder = (DownloadManagerService.DownloadManagerBinder) service;
                downloadSupport = new DownloadSupport(context, mainBinder.getMainStorageAudio(), mainBinder.getMainStorageVideo(), mainBinder.getDownloadManager());
                // Unbinds after the single use; a service started with startService is not stopped
                // by unbinding.
                unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName cname) {

            }
        };
        bindService(i, mConnection, BIND_AUTO_CREATE);
    }

    // Rebuilds the audio chips, created once with 128 and 160, and highlights the one at pos; any
    // pos outside 0 to 1, such as 1000, highlights none. Highlighting also applies that quality to
    // all videos and to the collapsed summary, but only once videoAdapter exists.
    private void buildMusicQualityViews(int pos) {
        if (musicQualities == null) {
            musicQualities = new ArrayList<>();
            musicQualities.add(new VideoTube.Quality(128));
            musicQualities.add(new VideoTube.Quality(160));
        }

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);

        // Clearing first means repeated calls replace the chips instead of adding more.
        flMusicQuality.removeAllViews();
        for (int i = 0; i < musicQualities.size(); i++) {
            TextView textViewQuality = new TextView(getApplicationContext());
            textViewQuality.setText(musicQualities.get(i).label);
            textViewQuality.setTextSize(14);
            textViewQuality.setGravity(Gravity.CENTER);

            if (pos == i) {
                textViewQuality.setTextColor(Color.parseColor("#000000"));
                textViewQuality.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_quality_selected, null));
                if (videoAdapter != null) {
                    applyQualityToAll(musicQualities.get(pos).value);
                    txtQualityHide.setText(musicQualities.get(pos).label);
                }

            } else {
                textViewQuality.setTextColor(Color.parseColor("#ffffff"));
                textViewQuality.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_quality_download, null));
            }
            int finalI = i;
            // Ids start at 1 while the tag keeps the zero-based index; the listener captures
            // finalI, so each chip reports its own index.
            textViewQuality.setId(finalI + 1);
            textViewQuality.setLayoutParams(layoutParams);
            textViewQuality.setTag(finalI);
            textViewQuality.setPadding(20, 5, 20, 5);
            textViewQuality.setOnClickListener(v -> {
                onMusicQualitySelected(finalI, v);
            });
            flMusicQuality.addView(textViewQuality);
        }
    }

    // Same as buildMusicQualityViews for the five heights 240 to 1080; initView calls it with 0 so
    // the first chip starts highlighted and videoQualities exists before setupRecyclerView reads
    // it.
    private void buildVideoQualityViews(int pos) {
        if (videoQualities == null) {
            videoQualities = new ArrayList<>();
            videoQualities.add(new VideoTube.Quality(240));
            videoQualities.add(new VideoTube.Quality(360));
            videoQualities.add(new VideoTube.Quality(480));
            videoQualities.add(new VideoTube.Quality(720));
            videoQualities.add(new VideoTube.Quality(1080));
        }

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);

        flVideoQuality.removeAllViews();
        for (int i = 0; i < videoQualities.size(); i++) {
            TextView textViewQuality = new TextView(getApplicationContext());
            textViewQuality.setText(videoQualities.get(i).label);
            textViewQuality.setTextSize(14);
            textViewQuality.setGravity(Gravity.CENTER);

            if (pos == i) {
                textViewQuality.setTextColor(Color.parseColor("#000000"));
                textViewQuality.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_quality_selected, null));
                if (videoAdapter != null) {
                    applyQualityToAll(videoQualities.get(pos).value);
                    txtQualityHide.setText(videoQualities.get(pos).label);
                }
            } else {
                textViewQuality.setTextColor(Color.parseColor("#ffffff"));
                textViewQuality.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_quality_download, null));
            }
            int finalI = i;
            textViewQuality.setId(finalI + 1);
            textViewQuality.setLayoutParams(layoutParams);
            textViewQuality.setTag(finalI);
            textViewQuality.setPadding(20, 5, 20, 5);
            textViewQuality.setOnClickListener(v -> {
                onVideoQualitySelected(finalI, v);
            });
            flVideoQuality.addView(textViewQuality);
        }

    }

    // Must run after buildVideoQualityViews, since it reads videoQualities for the summary label,
    // which starts as the first video quality.
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcVideoSelectDownload.setLayoutManager(layoutManager);
        txtTitleMultiDownload.setText(String.format(getString(R.string.txt_number_videos_pending_download), videos.size()));
        videoAdapter = new VideoSelectedAdapter(this, videos);
        txtQualityHide.setText(videoQualities.get(0).label);
        rcVideoSelectDownload.setAdapter(videoAdapter);
        ItemClickSupport.addTo(rcVideoSelectDownload).setOnItemClickListener((recyclerView, position, view) ->
                onItemClick(recyclerView, position, view));
    }

    // Sorting and walking from the end removes higher positions first, so lower ones still point
    // at the right items. Example: with positions 3 and 1 selected among five videos, position 3
    // goes first, then 1, leaving three. Each removed video is also dropped from the shared queue
    // by url.
    private void deleteSelectedVideos(Dialog dialog, View view) {
        Collections.sort(selectedIndices);
        for (int index = selectedIndices.size() - 1; index >= 0; index--) {
            VideoTube selected = videos.get(selectedIndices.get(index));
            Dbcontext.getInstance().downloadQueue.remove(selected.url);
            // The int cast selects removal by index rather than by value.
            videos.remove((int) selectedIndices.get(index));
        }
        selectedIndices.clear();
        // An emptied list closes the screen through saveAndExit; the steps below still run on the
        // finishing activity.
        if (videos.size() == 0) {
            saveAndExit();
        }
        videoAdapter.setSelectedIds(selectedIndices);
        videoAdapter.notifyDataSetChanged();
        txtTitleMultiDownload.setText(String.format(getString(R.string.txt_number_videos_pending_download), videos.size()));
        selectionMode = false;
        imgBack.setImageResource(R.drawable.ic_down);
        imChoose.setVisibility(View.GONE);
        txtStartDownload.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_file_download;
    }

    // Order matters: the queue is copied before the chips and list are built, and the video row is
    // built before setupRecyclerView reads it.
    @Override
    public void initView() {
        selectedIndices = new ArrayList<>();
        videos = new ArrayList<>(Dbcontext.getInstance().downloadQueue.values());
        buildMusicQualityViews(1000);
        buildVideoQualityViews(0);
        setupRecyclerView();
        bindDownloadService();
        vpNoTop.setOnClickVideoNoTop(new OnClickVideoNoTop() {
            @Override
            public void onClickVideo(String url) {
                // Forwards the player's url to the String overload of downloadVideo, not the
                // VideoTube one in this class.
                downloadVideo(url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first shrinks the player, leaving fullscreen or minimizing it, and exits only when
        // the player is hidden; in every case the back key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vpNoTop != null && vpNoTop.getVisibility() == View.VISIBLE) {
                if (vpNoTop.isFullScreen()) {
                    vpNoTop.exitFullScreen();
                } else {
                    vpNoTop.getDraggableMain().minimize();
                }
            } else {
                saveAndExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({
            R.id.img_back,
            R.id.txt_start_download,
            R.id.img_chose_file,
            R.id.ll_collapse_quality,
            R.id.img_delete
    })
    public void clickDownload(View view) {
        // Five views reach here through the generated binding; the view id picks the action.
        switch (view.getId()) {
            case R.id.img_back:
                // Leaving selection mode clears the selection and restores the back icon, title
                // and start button.
                if (selectionMode) {
                    selectionMode = false;
                    imgBack.setImageResource(R.drawable.ic_down);
                    txtTitleMultiDownload.setText(String.format(getString(R.string.txt_number_videos_pending_download), videos.size()));
                    imChoose.setVisibility(View.GONE);
                    txtStartDownload.setVisibility(View.VISIBLE);
                    selectedIndices.clear();
                    videoAdapter.setSelectedIds(selectedIndices);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    saveAndExit();
                }
                break;
            case R.id.txt_start_download:
                if (!Utils.isNetworkAvailable(this)) {
                    Utils.showNoConnectionDialog(this);
                } else {
                    startDownloads();
                }
                break;
            case R.id.img_chose_file:
                // The flag toggles regardless of the current picks, so after some manual taps the
                // next press may select all or clear all.
                allSelected = !allSelected;
                selectedIndices.clear();
                if (allSelected) {
                    for (int i = 0; i < videos.size(); i++) {
                        selectedIndices.add(i);
                    }
                }
                txtTitleMultiDownload.setText(String.format(getString(R.string.number_selected), selectedIndices.size()));
                videoAdapter.setSelectedIds(selectedIndices);
                videoAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_collapse_quality:
                // Switches between the collapsed summary row and the full chip panel, turning the
                // arrow to match.
                if (rlQualityHide.getVisibility() == View.VISIBLE) {
                    rlQualityHide.setVisibility(View.GONE);
                    llFullQuality.setVisibility(View.VISIBLE);
                    imgHideQuality.setRotation(270);
                } else {
                    rlQualityHide.setVisibility(View.VISIBLE);
                    llFullQuality.setVisibility(View.GONE);
                    imgHideQuality.setRotation(90);
                }
                break;
            case R.id.img_delete:
                showDeleteConfirm();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vpNoTop.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        txtTitleMultiDownload.setText(String.format(getString(R.string.txt_number_videos_pending_download), videos.size()));
        vpNoTop.resumePlayback();
    }

    // Called after each hand-off or failed lookup. On the last index it clears videos before
    // saveAndExit, which therefore empties the shared download queue. Otherwise it starts the next
    // video.
    public void advanceQueue() {
        try {
            // Example: with three videos the run ends once currentIndex 2 is handled; indexes 0
            // and 1 instead start the next lookup.
            if (currentIndex == videos.size() - 1) {
                progressDialog.dismiss();
                videos.clear();
                saveAndExit();
            } else {
                // Tải video tiếp theo
                currentIndex++;
                downloadVideo(videos.get(currentIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
