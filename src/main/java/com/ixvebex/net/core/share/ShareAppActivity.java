/*
 * Handles text shared into the app, checks that it is a YouTube link, resolves it and shows a
 * download bottom sheet. onCreate reads the shared text; if storage permission is missing, it
 * requests it, and onRequestPermissionsResult either resumes with the same text or finishes the
 * activity. startDownload logs an event and uses runWhenReady to wait until
 * APIHelper.checkInstance reports its class loader. Then fetchStreamInfo calls APIHelper.getLink,
 * whose callbacks show and hide the progress dialog created in onCreate.
 */
package com.ixvebex.net.core.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.GetLinkAsync;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.core.download.BottomSheetDownloadFragment;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.Utils;

import icepick.Icepick;

public class ShareAppActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * Kept in a field so the permission result handler can start the download with the same shared
     * text.
     */
    private String sharedUrl = "";

    /**
     * Must run before any show or hide call; both of those check for null, and onDestroy sets the
     * field back to null.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.DialogLoading);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
    }

    private void fetchStreamInfo(String url) {

        // onPreExecute shows the dialog. onSuccess opens the bottom sheet with the resolved stream
        // info, hides the dialog and logs success with the URL. onError hides the dialog, shows a
        // not-valid toast, and logs the URL with the error message, separated by a tab.
        APIHelper.getLink(url, new GetLinkAsync.GetLinkCallback() {
            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StreamInfoImpl streamInfoImpl) {
                try {
                    BottomSheetDownloadFragment bottomSheetDialog = new BottomSheetDownloadFragment(streamInfoImpl);
                    bottomSheetDialog.show(ShareAppActivity.this.getSupportFragmentManager(),"BottomSheetDownloadFragment");
                    hideProgressDialog();
                    FirebaseEventUtils.getInstance().logEvent(ShareAppActivity.this, "GET_LINK_SUCCESS", url + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                Toast.makeText(ShareAppActivity.this, ShareAppActivity.this.getString(R.string.txt_link_not_valid), Toast.LENGTH_SHORT).show();
                FirebaseEventUtils.getInstance().logEvent(ShareAppActivity.this, "GET_LINK_UNSUCCESS", url + "\t" + e.getMessage());
            }
        }).execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void startDownload(String url) {
        FirebaseEventUtils.getInstance().logEvent(this, "DOWNLOAD_VIDEO", url + "");

        runWhenReady(() -> fetchStreamInfo(url));
    }

    /**
     * onReady runs whenever initClassloader is called, whether success is true or false; notify
     * messages are ignored.
     */
    public void runWhenReady(@NonNull Runnable onReady) {
        APIHelper.checkInstance(this, new APIHelper.APIServiceCallback() {
            @Override
            public void notify(String message) {

            }

            @Override
            public void initClassloader(boolean success) {
                onReady.run();
            }
        });
    }

    public void hideProgressDialog() {
        // Exceptions from dismiss and show are caught and printed, so a dialog call that fails
        // does not end the activity.
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog() {
        try {
            if (progressDialog != null)
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Icepick.restoreInstanceState(this, savedInstanceState);

        createProgressDialog();

        try {
            sharedUrl = getIntent().getStringExtra(Intent.EXTRA_TEXT);

            // Without permission, API 23 and above request it with code 222; below API 23 nothing
            // happens and the activity stays open. Text that is not a YouTube link gets a long
            // toast, and empty text does nothing.
            if (Utils.hasStoragePermissions(this)) {
                if (!TextUtils.isEmpty(sharedUrl)) {
                    if (Utils.isYoutubeUrl(sharedUrl)) {
                        startDownload(sharedUrl);
                    } else {
                        Toast.makeText(this, getString(R.string.txt_link_not_valid), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(Utils.storagePermissions, 222);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the reference is dropped, so it is not left showing over
        // a destroyed activity.
        hideProgressDialog();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Any denied permission closes the activity. An empty grantResults, as with a cancelled
        // request, also closes it.
        if (grantResults.length == 0) {
            finish();
            return;
        }
        for (int p = 0; p < grantResults.length; p++) {
            if (grantResults[p] == PackageManager.PERMISSION_DENIED) {
                finish();
                return;
            }
        }
        // Only code 222 is handled, and it resumes with the sharedUrl read in onCreate.
        switch (requestCode) {
            case 222:
                if (!TextUtils.isEmpty(sharedUrl)) {
                    startDownload(sharedUrl);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}
