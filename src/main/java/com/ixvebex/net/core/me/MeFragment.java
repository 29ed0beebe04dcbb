/*
 * Runs the profile screen: the signed-in user's name, email and avatar, a horizontal row of
 * history videos, a menu opening other screens, and an about dialog with a version check and
 * update download. initViews loads cached history and the version badge; onResume refreshes the
 * user block and, when signed in, calls fetchHistory, which refills historyList in place and saves
 * it. The about flow goes showAbout, then checkLatestVersion when no version is stored, then
 * showAboutDialog, which also closes the loading dialog. Signed in is judged throughout by a
 * non-empty user name or saved email in prefs.
 */
package com.ixvebex.net.core.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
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
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.bumptech.glide.Glide;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.me.helpfeedback.HelpFeedbackActivity;
import com.ixvebex.net.core.me.history.HistoryActivity;
import com.ixvebex.net.core.me.login.LoginYoutubeActivity;
import com.ixvebex.net.core.me.login.LogoutYoutubeActivity;
import com.ixvebex.net.core.me.login.NoLoginActivity;
import com.ixvebex.net.core.me.playlist.ListPlaylistsActivity;
import com.ixvebex.net.core.me.setting.SettingActivity;
import com.ixvebex.net.core.me.watchlater.WatchLaterActivity;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

@SuppressLint({"NonConstantResourceId", "StaticFieldLeak"})
public class MeFragment extends BaseFragment {

    // Shared instance handed out by getInstance and created on its first call; the public
    // constructor can still make other instances.
    private static MeFragment instance;

    public MeFragment() {
    }

    public static MeFragment getInstance() {
        if (instance == null) {
            instance = new MeFragment();
        }
        return instance;
    }

    @BindView(R.id.rc_me_history)
    RecyclerView rcMeHistory;

    @BindView(R.id.ll_sign_in)
    LinearLayout llSignIn;

    @BindView(R.id.img_avatar)
    ImageView imgAvatar;

    @BindView(R.id.txt_user_name)
    TextView txtUserName;

    @BindView(R.id.txt_new_version)
    TextView txtNewVersion;

    @BindView(R.id.txt_user_email)
    TextView txtUserEmail;

    // List shared with historyAdapter and onHistoryItemClick; showHistory refills it in place so
    // the adapter keeps the same reference.
    private ArrayList<VideoTube> historyList;
    private MeHistoryAdapter historyAdapter;
    private AlertDialog aboutDialog;
    // Non-null only while the loading dialog exists: its dismiss listener resets it, which lets a
    // later showAbout build a fresh one.
    private Dialog progressDialog;
    private String userChannelId = "";
    // Created on the first update download and reused for later ones.
    private Fetch downloader;
    // Encoded address of the version check, decoded by Utils.decryptDes just before each request
    // in fetchLatestVersion and checkLatestVersion.
    private final String encryptedUrl = "LhEevZAJBSG+Arb/ry6F7eyLlX7oXild8yujnrWS2g3g+/DD2s4bWzytFI/D9nBcQMB9vBFw/F1EBkaX2kve/w==";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initViews() {
        //Load history
        historyList = (ArrayList<VideoTube>) FileUtils.loadObject("KEY_LIST_HISTORY_USER", context);
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // The row is hidden when signed out, and again below when the list is empty, so it starts
        // visible only for a signed-in user with cached history.
        if (TextUtils.isEmpty(prefs.getUserName())
                && TextUtils.isEmpty(prefs.getSaveEmail())
        ) {
            rcMeHistory.setVisibility(View.GONE);
        } else {
            rcMeHistory.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rcMeHistory.setLayoutManager(layoutManager);
        historyAdapter = new MeHistoryAdapter(context, historyList);
        rcMeHistory.setAdapter(historyAdapter);
        ItemClickSupport.addTo(rcMeHistory).setOnItemClickListener(this::onHistoryItemClick);
        if (historyList.size() == 0) {
            rcMeHistory.setVisibility(View.GONE);
        }
        // The network check runs only when prefs hold no version; once one is stored the badge
        // comes from it without a request, shown whenever it differs from the built-in version
        // string.
        if (TextUtils.isEmpty(prefs.getNewVersion())) {
            fetchLatestVersion();
        } else {
            String newVersion = prefs.getNewVersion();
            txtNewVersion.setVisibility(newVersion.equals("2021.12.07-0") ? View.GONE : View.VISIBLE);
        }
    }

    // The position indexes historyList directly; the video's url and getThumbnail value go to
    // MainActivity for playback.
    private void onHistoryItemClick(RecyclerView recyclerView, int position, View v) {
        VideoTube videoTube = historyList.get(position);
        ((MainActivity) context).playVideoUrl(videoTube.url, videoTube.getThumbnail());
    }

    // getPackageInfo throws when the named package is not installed, and the catch swallows that,
    // so the page opens only when that package is present; the version code is logged first.
    private void openFacebook(View view) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo("com.facebook.orca", 0);
            Log.d("FFF", String.valueOf(info.versionCode));
            Intent fbIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/streamhub"));
            startActivity(fbIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the link with whichever app handles a view intent, with no package check.
    private void openInstagram(View view){
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/streamhub"));
        startActivity(instagramIntent);
    }

    // Runs each time the screen returns, so a sign-in or sign-out done in another activity shows
    // up; when signed in it also starts a new history fetch every time.
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(prefs.getUserName())
                && TextUtils.isEmpty(prefs.getSaveEmail())
        ) {
            llSignIn.setVisibility(View.VISIBLE);
            txtUserName.setVisibility(View.GONE);
            txtUserEmail.setVisibility(View.GONE);
        } else {
            llSignIn.setVisibility(View.GONE);
            txtUserName.setVisibility(View.VISIBLE);
            txtUserEmail.setVisibility(View.VISIBLE);
            txtUserEmail.setText(prefs.getSaveEmail());
            txtUserName.setText(prefs.getUserName());
            // With no avatar address stored, the built-in placeholder image is shown instead of
            // loading through Glide.
            if (TextUtils.isEmpty(prefs.getUserAvatar())){
                imgAvatar.setImageResource(R.drawable.ic_avatar_no_login);
            }else {
                Glide.with(context).load(prefs.getUserAvatar()).into(imgAvatar);
            }
            fetchHistory();
        }
    }

    // One handler for all listed ids: history, watch later and playlists require sign-in and
    // otherwise open NoLoginActivity; the avatar opens that page only when signed out; name and
    // email open the logout screen.
    @OnClick({R.id.img_avatar, R.id.txt_user_name, R.id.txt_user_email, R.id.rl_history, R.id.rl_playlist, R.id.rl_watch_later, R.id.rl_feedback, R.id.rl_share, R.id.rl_follow_us, R.id.rl_about, R.id.img_setting, R.id.ll_sign_in_youtube, R.id.rl_setting_me})
    public void clickMeSetting(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_share:
                shareApp();
                break;
            case R.id.ll_sign_in_youtube:
                try {
                    Intent loginYoutube = new Intent(context, LoginYoutubeActivity.class);
                    startActivity(loginYoutube);
                    //Log firebase event
                    FirebaseEventUtils.getInstance().logEvent(context, "CLICK_SIGN_IN", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_history:
                if (TextUtils.isEmpty(prefs.getUserName())
                        && TextUtils.isEmpty(prefs.getSaveEmail())
                ) {
                    openNoLoginPage();
                } else {
                    intent = new Intent(context, HistoryActivity.class);
                    startActivity(intent);
                    ActivityTransition.cancelTransition((Activity) context);
                }
                break;
            case R.id.rl_watch_later:
                if (TextUtils.isEmpty(prefs.getUserName())
                        && TextUtils.isEmpty(prefs.getSaveEmail())
                ) {
                    openNoLoginPage();
                } else {
                    intent = new Intent(context, WatchLaterActivity.class);
                    startActivity(intent);
                    ActivityTransition.cancelTransition((Activity) context);
                }
                break;
            case R.id.rl_playlist:
                if (TextUtils.isEmpty(prefs.getUserName())
                        && TextUtils.isEmpty(prefs.getSaveEmail())
                ) {
                    openNoLoginPage();
                } else {
                    intent = new Intent(context, ListPlaylistsActivity.class);
                    startActivity(intent);
                    ActivityTransition.cancelTransition((Activity) context);
                }
                break;
            case R.id.rl_setting_me:
            case R.id.img_setting:
                try {
                    intent = new Intent(context, SettingActivity.class);
                    startActivity(intent);
                    ActivityTransition.cancelTransition((Activity) context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_about:
                showAbout();
                break;
            case R.id.img_avatar:
                if (TextUtils.isEmpty(prefs.getUserName())
                        && TextUtils.isEmpty(prefs.getSaveEmail())
                ) {
                    openNoLoginPage();
                }
                break;
            case R.id.txt_user_name:
            case R.id.txt_user_email:
                // No sign-in check here because onResume hides these two views while signed out.
                Intent logoutYoutube = new Intent(context, LogoutYoutubeActivity.class);
                startActivity(logoutYoutube);
                break;
            case R.id.rl_feedback:
                intent = new Intent(context, HelpFeedbackActivity.class);
                startActivity(intent);
                ActivityTransition.cancelTransition((Activity) context);
                break;
            case R.id.rl_follow_us:
                showFollowUsDialog();
                break;
            default:
                break;
        }
    }

    private void openNoLoginPage() {
        Intent loginYoutube = new Intent(getActivity(), NoLoginActivity.class);
        startActivity(loginYoutube);
    }

    // Copies into the shared list rather than replacing it; a non-empty result makes the row
    // visible, while an empty one clears the rows but leaves visibility as it was.
    private void showHistory(ArrayList<VideoTube> historyList) {
        try {
            this.historyList.clear();
            this.historyList.addAll(historyList);
            if (this.historyList.size() > 0) {
                rcMeHistory.clearAnimation();
                rcMeHistory.setVisibility(View.VISIBLE);
            }
            historyAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The session id is read again on every call, then sent to getVideoSuggestions on a background
    // thread; a non-empty result replaces the row and overwrites the cache, an empty one falls
    // back to the cache.
    private void fetchHistory() {
        //Load userChannelId
        userChannelId = Dbcontext.getInstance().getYoutubeSession(context);
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<VideoTube>>>(){
            @Override
            public Result<ArrayList<VideoTube>> runInBackground() {
                return YoutubeHtmlHelper.getVideoSuggestions(userChannelId);
            }

            @Override
            public void onResult(Result<ArrayList<VideoTube>> result) {
                try {
                    if (result.data.isEmpty()) {
                        // Fall back to the locally cached history
                        loadLocalHistory();
                    } else {
                        showHistory(result.data);
                        // Saves the refilled shared list, so the next initViews can show it before
                        // any network result.
                        FileUtils.saveObject("KEY_LIST_HISTORY_USER", context, historyList);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    // A null load means nothing was ever cached, and then the row is left untouched.
    private void loadLocalHistory() {
        ArrayList<VideoTube> listHistory = (ArrayList<VideoTube>) FileUtils
                .loadObject("KEY_LIST_HISTORY_USER", context);
        if (listHistory != null) {
            showHistory(listHistory);
        }
    }

    private void shareApp() {
        Utils.shareText(context, "https://www.streamhub.example/");
    }


    // With a stored version the dialog opens at once; without one a loading dialog is shown and
    // the version is fetched, and showAboutDialog closes that loading dialog when the answer or a
    // failure arrives.
    private void showAbout() {
        if (TextUtils.isEmpty(prefs.getNewVersion())) {
            if (context!=null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check stops repeated taps from stacking a second loading dialog
                        // while one is still open.
                        if (progressDialog == null) {
                            progressDialog = new Dialog(context);
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    progressDialog = null;
                                }
                            });
                            progressDialog.setCancelable(true);
                            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            progressDialog.setContentView(R.layout.dialog_progress);
                            //Show
                            progressDialog.show();
                        }
                    }
                });
            }
            // Starts without waiting for the loading dialog, since it is asynchronous and its
            // callbacks post back to the UI thread.
            checkLatestVersion();
        } else {
            showAboutDialog(prefs.getNewVersion());
        }
    }

    // Sets the new-version badge from the network; OkHttp calls back on a background thread, so UI
    // work is posted through getActivity, and skipped when the fragment is no longer attached.
    private void fetchLatestVersion() {
        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder()
                        .url(Utils.decryptDes(encryptedUrl))
                        .build();
        } catch (IllegalArgumentException e) {
            // The address stays hidden, so the check fails as a bad address does: no badge.
            txtNewVersion.setVisibility(View.GONE);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onResponse(Call call, final Response response) {
                        try {
                            // A non-success status is handled like a network failure: the response
                            // is closed and onFailure hides the badge.
                            if (!response.isSuccessful()) {
                                response.close();
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            // The whole body is taken as the version string and compared with
                            // equals, so any extra character, such as a trailing newline, counts
                            // as a different version and shows the badge.
                            String newVersion = response.body().string();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Saved only on success, so after a failure initViews
                                        // tries the request again next time.
                                        prefs.setNewVersion(newVersion);
                                        txtNewVersion.setVisibility(newVersion.equals("2021.12.07-0") ? View.GONE : View.VISIBLE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        txtNewVersion.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
        );
    }

    // Same request as fetchLatestVersion, but the answer goes straight to the about dialog and is
    // not saved to prefs; every failure path falls back to the built-in version, which opens the
    // dialog with the update button hidden.
    private void checkLatestVersion() {
        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder()
                        .url(Utils.decryptDes(encryptedUrl))
                        .build();
        } catch (IllegalArgumentException e) {
            // The address stays hidden, so the check fails as a bad address does: the current
            // version is assumed.
            showAboutDialog("2021.12.07-0");
            return;
        }
        new OkHttpClient().newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onResponse(Call call, final Response response) {
                        // The body is read here, off the UI thread, so the posted runnable only
                        // receives the finished string.
                        String body;
                        try {
                            if (!response.isSuccessful()) {
                                response.close();
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            body = response.body().string();
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showAboutDialog(body);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAboutDialog("2021.12.07-0");
                                }
                            });
                        }
                    }
                }
        );
    }

    // Each call builds a new dialog and stores it in aboutDialog; the update button appears only
    // when newVersion differs from the built-in version string, and newVersion is also formatted
    // into the about_new_version text.
    private void showAboutDialog(String newVersion) {
        try {
            // Closes the loading dialog that showAbout may have opened; its dismiss listener then
            // resets the field.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            aboutDialog = new AlertDialog.Builder(getActivity()).create();
            View aboutView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom_dialog_about, null);
            aboutView.findViewById(R.id.txt_about_close).setOnClickListener(v -> dismissAboutDialog(v));
            TextView txtAboutUpdate = aboutView.findViewById(R.id.txt_about_update);
            if (newVersion.equals("2021.12.07-0")) {
                txtAboutUpdate.setVisibility(View.GONE);
            } else {
                txtAboutUpdate.setVisibility(View.VISIBLE);
                txtAboutUpdate.setOnClickListener(v -> onUpdateClick(v));
            }
            ((TextView) aboutView.findViewById(R.id.txt_version_name)).setText("5 2021.12.07-0");
            ((TextView) aboutView.findViewById(R.id.tv_about_version)).setText(String.format(getString(R.string.about_new_version), newVersion));
            aboutDialog.setView(aboutView);
            aboutDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showFollowUsDialog() {
        try {
            // A local variable shadows the aboutDialog field, so dismissAboutDialog and
            // downloadUpdate never close this dialog.
            AlertDialog aboutDialog = new AlertDialog.Builder(getActivity()).create();
            View aboutView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom_dialog_followus, null);
            aboutView.findViewById(R.id.ll_follow_us_close).setOnClickListener(v -> aboutDialog.dismiss());
            aboutView.findViewById(R.id.ll_followus_facebook).setOnClickListener(v -> openFacebook(v));
            aboutView.findViewById(R.id.ll_followus_instagram).setOnClickListener(v -> openInstagram(v));
            aboutDialog.setView(aboutView);
            aboutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Closes whichever about dialog showAboutDialog created last.
    private void dismissAboutDialog(View view) {
        aboutDialog.dismiss();
    }

    private void onUpdateClick(View view) {
        downloadUpdate();
    }

    // Queues the update file for download with Fetch at high priority on any network type, logs an
    // analytics event and closes the about dialog; the configuration is built on every call but
    // only the first one creates the downloader.
    private void downloadUpdate() {
        Toast.makeText(context, getString(R.string.downloading_update_file), Toast.LENGTH_SHORT).show();
        final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(3)
                .build();
        if (downloader == null) {
            downloader = Fetch.Impl.getInstance(fetchConfiguration);
        }
        //Log firebase event
        FirebaseEventUtils.getInstance().logEvent(context, "CLICK_ABOUT_UPDATE", "");
        final String file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/downloads/Click_me_to_install_StreamHub_organic_search.apk";
        Request request = new Request("https://f002.backblazeb2.com/file/streamhub/Click_me_to_install_StreamHub_homepage.apk", file);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // Success and failure are only logged; nothing opens the file once it has downloaded.
        downloader.enqueue(request, completedRequest -> Log.e("FFF", "Success"),
                error -> Log.e("FFF", "error " + error.getThrowable().getMessage()));
        // The check covers a tap when no about dialog has been created or it is already closed.
        if (aboutDialog != null && aboutDialog.isShowing()) {
            aboutDialog.dismiss();
        }
    }

}
