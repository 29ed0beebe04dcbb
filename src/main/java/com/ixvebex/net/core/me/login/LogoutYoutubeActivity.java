package com.ixvebex.net.core.me.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.bumptech.glide.Glide;
import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.utils.FileUtils;

import java.util.ArrayList;

/**
 * Shows the signed-in account and signs out after confirmation, restoring everything if the user
 * cancels.
 */
@SuppressLint("NonConstantResourceId")
public class LogoutYoutubeActivity extends BaseActivity {

    /**
     * Snapshot taken in onResume; restoreSession writes these back after a cancelled sign-out.
     */
    String cookie, avatarUrl, username, email;
    ArrayList<VideoTube> history;


    @BindView(R.id.txt_user_name)
    TextView tvUsername, txtUserEmail;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;


    private void restartApp(DialogInterface dialog, int which) {
        clearSession();
        TubeAppApplication.startMainTask(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void clearSession() {
        // Stored state is cleared only once the user confirms, so a cancel leaves the session.
        FileUtils.saveObject("KEY_SESSION_YOUTUBE", this, "");
        FileUtils.saveObject("KEY_LIST_HISTORY_USER", this, new ArrayList<>());
        prefs.setUserAvatar("");
        prefs.setUserName("");
        prefs.setSaveEmail("");
        WebView webView = new WebView(this);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        // WebView cookies are shared across the app, so this page acts on the same store the login
        // screen used. This view is never added to the layout.
        webView.loadUrl("https://accounts.google.com/Logout");

    }

    private void restoreSession() {
        FileUtils.saveObject("KEY_SESSION_YOUTUBE", this, cookie);
        FileUtils.saveObject("KEY_LIST_HISTORY_USER", this, history);
        prefs.setUserAvatar(avatarUrl);
        prefs.setUserName(username);
        prefs.setSaveEmail(email);

    }

    private void showLogoutDialog() {
        // setCancelable(false) forces one of the two buttons. Confirm signs out and restarts the
        // app; cancel restores the snapshot.
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_sign_out)
                .setMessage(getString(R.string.txt_message_confirm_logout))
                .setNegativeButton(R.string.txt_cancel_upcase, (dialog, which) -> onLogoutCancelled(dialog, which))
                .setPositiveButton(R.string.txt_confirm_upcase, (dialog, which) -> restartApp(dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    private void onLogoutCancelled(DialogInterface dialog, int which) {
        restoreSession();
        dialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_youtube;
    }

    @Override
    public void initView() {

    }


    @OnClick({R.id.img_back, R.id.ll_switch_account, R.id.ll_logout})
    public void clickLogOut(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.ll_logout:
                showLogoutDialog();
                break;

            case R.id.ll_switch_account:
                startActivity(new Intent(context, SwitchYoutubeActivity.class));
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Empty values leave the layout's default text in place.
        if (!TextUtils.isEmpty(prefs.getUserName())) {
            tvUsername.setText(prefs.getUserName());
        }
        if (!TextUtils.isEmpty(prefs.getSaveEmail())) {
            txtUserEmail.setText(prefs.getSaveEmail());
        }
        if (TextUtils.isEmpty(prefs.getUserAvatar())) {
            imgAvatar.setImageResource(R.drawable.ic_avatar_no_login);
        } else {
            Glide.with(this)
                    .load(prefs.getUserAvatar())
                    .into(imgAvatar);
        }

        // The snapshot is retaken on every resume, so a cancelled sign-out restores what was last
        // shown.
        cookie = Dbcontext.getInstance().getYoutubeSession(context);
        history = (ArrayList<VideoTube>) FileUtils.loadObject("KEY_LIST_HISTORY_USER", this);

        avatarUrl = prefs.getUserAvatar();
        username = prefs.getUserName();
        email = prefs.getSaveEmail();
    }
}
