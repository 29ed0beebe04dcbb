/*
 * Shows the playlists found for the session value read from Dbcontext in a single-column list, and
 * lets each playlist be shared as one watch link. initView builds the list and adapter first and
 * then starts the load, because the load's result is written into that list and adapter. The
 * background fetch runs through MultiThreadJava, and its result lands in updatePlaylists. Sharing
 * runs a second background fetch for one playlist's videos, joins their ids into a link and passes
 * it to Utils.shareLink while a progress dialog is shown. The back button and the back key both
 * finish the screen with no transition.
 */
package com.ixvebex.net.core.me.playlist;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.PlaylistTube;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.channels.detail.adapter.PlaylistTubeAdapter;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;

import java.util.function.Consumer;

import java.util.ArrayList;

@SuppressLint({"StaticFieldLeak", "NonConstantResourceId"})
public class ListPlaylistsActivity extends BaseAddDownloadActivity {
    @BindView(R.id.pb_load_list_playlist)
    ProgressBar pbLoadListPlaylist;
    @BindView(R.id.ll_sand_clock)
    LinearLayout llSandClock;
    @BindView(R.id.rc_list_playlists)
    RecyclerView rcListPlaylists;
    @BindView(R.id.rl_wait_loading)
    RelativeLayout rlWaitLoading;
    // Created once in setupAdapter and handed to the adapter; later results are copied into this
    // same object instead of replacing it.
    private ArrayList<PlaylistTube> playlistTubes;
    private String playlistUrl = "";
    private PlaylistTubeAdapter adapter;

    // On an empty result only the progress bar is hidden and the sand clock is shown, so
    // rlWaitLoading stays on screen. Otherwise the adapter is told to redraw and the whole waiting
    // layer is hidden.
    private void updatePlaylists(ArrayList<PlaylistTube> playlistTubes) {
        // clear plus addAll keeps the list object that was passed to the adapter in setupAdapter,
        // so notifyDataSetChanged redraws from the new items.
        this.playlistTubes.clear();
        this.playlistTubes.addAll(playlistTubes);

        if (this.playlistTubes.size() != 0) {
            adapter.notifyDataSetChanged();
            rlWaitLoading.setVisibility(View.GONE);
        } else {
            pbLoadListPlaylist.setVisibility(View.GONE);
            llSandClock.setVisibility(View.VISIBLE);
        }
    }

    private void exitScreen() {
        finish();
        ActivityTransition.skipTransition(this);
    }

    private void setupAdapter() {
        // Read once here, and both background calls reuse it, so this must run before
        // loadPlaylists and sharePlaylist.
        playlistUrl = Dbcontext.getInstance().getYoutubeSession(context);
        playlistTubes = new ArrayList<>();
        adapter = new PlaylistTubeAdapter(this, playlistTubes, false, new PlaylistTubeAdapter.OnClickShare() {
            @Override
            public void onShare(String str, int index) {
                // Index 0 shows the empty-list message instead of sharing; any other index shares
                // str.
                if (index != 0) {
                    sharePlaylist(str);
                } else {
                    Toast.makeText(context, getString(R.string.txt_message_empty_list), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // With one span and vertical orientation, the staggered grid lays items out as a single
        // column.
        rcListPlaylists.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        rcListPlaylists.setAdapter(adapter);
    }

    // Needs setupAdapter to have run first, because the result path writes into playlistTubes and
    // notifies adapter.
    private void loadPlaylists() {
        rlWaitLoading.setVisibility(View.VISIBLE);
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<PlaylistTube>>>() {
            @Override
            public Result<ArrayList<PlaylistTube>> runInBackground() {
                return YoutubeHtmlHelper.searchPlaylists(playlistUrl);
            }

            @Override
            public void onResult(Result<ArrayList<PlaylistTube>> arrayListResult) {
                // Only the data list of the Result is passed on.
                updatePlaylists(arrayListResult.data);
            }
        });
    }

    private void sharePlaylist(final String str) {
        // Cancelable, so the user can close it while the fetch runs; otherwise only the shareLink
        // callback below dismisses it.
        final ProgressDialog show = new ProgressDialog(this, R.style.DialogLoading);
        show.setMessage("Loading playlist...");
        show.setCancelable(true);
        show.setIndeterminate(true);
        show.show();
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<PlaylistTube>() {
            @Override
            public PlaylistTube runInBackground() {
                return YoutubeHtmlHelper.getPlaylistDetail(str, playlistUrl, "");
            }

            @Override
            public void onResult(PlaylistTube playlistTube) {
                // joins the video ids of the playlist into one watch_videos link
                StringBuilder sb = new StringBuilder();
                sb.append("http://www.youtube.com/watch_videos?video_ids=");
                for (VideoTube videoTube : playlistTube.getVideoTubes()) {
                    String substring = videoTube.url;
                    // Keeps what follows the last "?v=", so ".../watch?v=abc" gives "abc". Without
                    // "?v=", lastIndexOf returns -1 and the cut starts at index 2.
                    sb.append(substring.substring(substring.lastIndexOf("?v=") + 3));
                    sb.append(",");
                }
                // The dialog stays up until shareLink calls back, and that callback is where it is
                // dismissed.
                Utils.shareLink(context, sb.toString(), new Consumer<Void>() {
                    @Override
                    public void accept(Void r2) {
                        show.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_playlists;
    }

    @Override
    public void initView() {
        setupAdapter();
        loadPlaylists();
    }

    @OnClick(R.id.img_back)
    public void clickListPlaylists(View view) {
        if (view.getId() == R.id.img_back) {
            exitScreen();
        }
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. It exits like the back button and reports the event
        // as handled; every other key goes to the superclass.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        exitScreen();
        return true;
    }
}
