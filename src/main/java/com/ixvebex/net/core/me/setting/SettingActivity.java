/*
 * Settings screen that either flips settings in place or opens a sub-screen fragment in
 * fl_setting_fragment, returning to the root list with the back button or key. screenState records
 * whether a sub-screen is open, and goBack uses it to choose between closing that fragment and
 * finishing the activity. Most stored values go through prefs, and titleView shows the current
 * screen's title. The picture-in-picture switch has two permission paths. On API 26 and up it may
 * open the system PIP page and sync the result in onResume. Below that it may ask for the overlay
 * permission and recheck it in onActivityResult. Night mode changes end in a dialog that either
 * undoes the change or restarts the main task.
 */
package com.ixvebex.net.core.me.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.core.me.setting.content.ContentFragment;
import com.ixvebex.net.core.me.setting.downloadpath.DownloadPathFragment;
import com.ixvebex.net.core.me.setting.notificationtoolbar.SettingToolsFragment;
import com.ixvebex.net.service.player.VideoPlayerUtils;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.FirebaseEventUtils;

@SuppressLint("NonConstantResourceId")
public class SettingActivity extends BaseActivity {

    @BindView(R.id.fl_setting_fragment)
    FrameLayout flSetting;
    /**
     * Not a switch but an image whose drawable shows the clipboard setting; initView and
     * toggleClipboardLink choose between the on and off drawables.
     */
    @BindView(R.id.sw2)
    ImageView sw2;
    @BindView(R.id.sw3)
    SwitchCompat sw3;
    @BindView(R.id.sw4)
    SwitchCompat sw4;
    @BindView(R.id.sw5)
    SwitchCompat sw5;
    @BindView(R.id.sw6)
    SwitchCompat sw6;
    @BindView(R.id.sw7)
    SwitchCompat sw7;
    @BindView(R.id.sw_pip)
    SwitchCompat swPip;
    @BindView(R.id.swnightmode)
    SwitchCompat swnightmode;
    @BindView(R.id.tv_download_path)
    public TextView tvDownloadPath;

    /**
     * Must be set before openFragment is called; showSettingsRoot removes whatever fragment it
     * holds.
     */
    Fragment currentFragment;
    /**
     * Found in initView rather than bound, so it is null until initView runs.
     */
    TextView titleView;
    // pending flag set by onPipToggled when redirecting to PIP settings
    private boolean pendingPipSettings;
    /**
     * Visibility of the fragment container: GONE on the root screen, VISIBLE while a sub screen is shown.
     */

    int screenState = 8;
    String termsUrl = "https://app.example/terms/";
    String privacyUrl = "https://app.example/privacy/";

    private void showSettingsRoot() {
        this.titleView.setText(getString(R.string.txt_settings));
        // Goes back to the GONE value, so the next goBack finishes the activity instead of closing
        // a sub-screen.
        this.screenState = 8;
        this.flSetting.setVisibility(View.GONE);
        removeFragment(getSupportFragmentManager(), currentFragment);

    }

    /**
     * The app-op is only queried on API 29 and up, where unsafeCheckOpNoThrow exists; below that
     * the mode is taken as MODE_ALLOWED. A missing AppOpsManager counts as not granted.
     */
    private boolean isPipPermissionGranted() {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) return false;
        int mode = Build.VERSION.SDK_INT >= 29
                ? appOpsManager.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(),
                        getPackageName())
                : AppOpsManager.MODE_ALLOWED;
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Builds a dialog from a custom layout. Cancel just dismisses it, OK goes to onDialogOk, and
     * the seek bar only updates the label text.
     */
    private void showSpeedLimitDialog() {
        final AlertDialog show = new AlertDialog.Builder(this).create();

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_custom_dialog, null);

        show.setView(dialogView);

        dialogView.findViewById(R.id.ll_dialog_cancel).setOnClickListener(view ->
                show.dismiss());

        dialogView.findViewById(R.id.ll_dialog_ok).setOnClickListener(view -> onDialogOk(show, view));

        ((SeekBar) dialogView.findViewById(R.id.seekbar_dl_limit)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onProgressChanged(SeekBar seekBar, int prg, boolean z) {
                // Below the seek bar's maximum the label shows the value, e.g. progress 3 gives
                // "3Mbps"; at the maximum it shows the unlimited text instead.
                if (seekBar.getMax() != prg) {
                    ((TextView) dialogView.findViewById(R.id.tv_unlimited)).setText(prg + "Mbps");
                    return;
                }
                ((TextView) dialogView.findViewById(R.id.tv_unlimited)).setText(getString(R.string.txt_layout_download_speed_unlimited));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });

        show.show();
    }

    /**
     * Sets screenState to the VISIBLE value so goBack will return to the root list, then shows
     * currentFragment in the container.
     */
    private void openFragment(String title) {
        this.titleView.setText(title);
        this.screenState = 0;
        this.flSetting.setVisibility(View.VISIBLE);
        replaceFragment(getSupportFragmentManager(), R.id.fl_setting_fragment, this.currentFragment);
    }


    private void onDialogOk(AlertDialog dialog, View view) {
        Toast.makeText(this, "OK", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * From API 26, turning on without the app-op opens this package's PIP settings and stores
     * nothing; onResume then syncs the switch. Below 26, turning on goes through the overlay
     * check, and turning off stops playback first. Errors are logged; if the PIP settings page cannot
     * be opened, the switch is turned back off.
     */
    private void onPipToggled(CompoundButton buttonView, boolean isChecked) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isChecked) {
                    if (!isPipPermissionGranted()) {
                        // Set before startActivity, so the catch below can turn the switch back
                        // off if the settings page fails to open, and so onResume knows to resync.
                        pendingPipSettings = true;
                        Intent intent = new Intent(
                                "android.settings.PICTURE_IN_PICTURE_SETTINGS",
                                Uri.fromParts("package", getPackageName(), null));
                        // Returns without storing anything; onResume reads the app-op state once
                        // the user comes back.
                        startActivity(intent);
                        return;
                    }
                    prefs.setPipEnabled(isChecked);
                } else {
                    prefs.setPipEnabled(isChecked);
                }
            } else if (isChecked) {
                // Stores true right away if the overlay check passes, otherwise shows the
                // permission dialog and stores nothing yet.
                checkOverlayPermission();
            } else {
                // Turning PIP off below API 26 stops any playing video before false is stored.
                if (VideoPlayerUtils.isPlaying()) {
                    VideoPlayerUtils.stopPlayback();
                }
                prefs.setPipEnabled(isChecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The switch is reverted only when the failure happened on the path that set the flag.
            if (pendingPipSettings) {
                pendingPipSettings = false;
                buttonView.setChecked(false);
            }
        }
    }



    /**
     * Flips the stored lock-screen flag instead of storing isChecked, so it stays in step with sw7
     * only because initView sets sw7 from prefs before attaching this listener. The new value is
     * then pushed to MainActivity's screenStateReceiver.
     */
    private void onScreenLockToggled(CompoundButton buttonView,boolean isChecked){
        this.prefs.toggleMusicLockScreen();
        MainActivity.screenStateReceiver.setPlayMusicLockScreen(this.prefs.isPlayMusicLockScreen());

    }
    /**
     * Used as the restart dialog's cancel action: toggleNightMode has already toggled the mode, so
     * toggling again restores the previous mode and resets the switch to match.
     */
    private void applyNightMode(DialogInterface dialog,int which){
        this.prefs.toggleNightMode();
        this.swnightmode.setChecked(this.prefs.getNightMode()== 2);
        dialog.dismiss();
    }
    /**
     * Used as the restart dialog's OK action; it stops playback if something is playing, then
     * calls TubeAppApplication.startMainTask.
     */
    private void restartForLanguage(DialogInterface dialog, int which){
        if (VideoPlayerUtils.isPlaying()) {
            VideoPlayerUtils.stopPlayback();
        }
        TubeAppApplication.startMainTask(this.context);
    }
    /**
     * Request code 666 is the one onActivityResult checks to recheck the overlay permission.
     */
    private void requestOverlayPermission(DialogInterface dialog, int which){
        startActivityForResult(
                new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + getPackageName())), 666);
    }
    /**
     * Setting the switch to false fires onPipToggled with false, which stores false in prefs (and
     * below API 26 first stops playback).
     */
    private void revertPipSwitch(DialogInterface dialog, int which){
        this.swPip.setChecked(false);
    }
    /**
     * The message is formatted with the night or day string for the mode now stored. The dialog
     * cannot be cancelled, so one of its two buttons decides the outcome.
     */
    private void showRestartDialog(){
        new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.txt_message_confirm_restart_language),
                getString(this.prefs.getNightMode() == 2? R.string.txt_night : R.string.txt_day)))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> applyNightMode(dialog, which))
                .setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> restartForLanguage(dialog, which))
                .setCancelable(false).create().show();
    }
    private void showOverlayPermissionDialog(){
        try {
            // Wrapped in AppTheme so the dialog is styled with that theme; any exception while
            // building or showing it is only printed.
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme))
                    .setCancelable(false)
                    .setTitle(getString(R.string.permission_title))
                    .setMessage(getString(R.string.permission_message))
                    .setPositiveButton(getString(R.string.txt_yes), (dialog, which) -> requestOverlayPermission(dialog, which))
                    .setNegativeButton(getString(R.string.txt_cancel_upcase), (dialog, which) -> revertPipSwitch(dialog,which))
                    .create().show();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private void toggleClipboardLink(){
        prefs.toggleClipboardLinkAllowed();
        // The image is chosen from the stored value after the toggle, so the icon and prefs always
        // agree.
        sw2.setImageResource(prefs.isClipboardLinkAllowed() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }
    /**
     * The mode is toggled and the switch updated before the restart dialog asks to confirm. Mode 2
     * is what the switch shows as on, and the analytics event is logged only when switching to it.
     */
    private void toggleNightMode(){
        this.prefs.toggleNightMode();
        this.swnightmode.setChecked(this.prefs.getNightMode() == 2);
        if (this.prefs.getNightMode() == 2) {
            FirebaseEventUtils.getInstance().logEvent(this, "USE_NIGHT_MODE", "");
        }

        this.showRestartDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * The switches get their stored states before any listener is attached, so this initial setup
     * triggers none of the toggle handlers.
     */
    @Override
    public void initView() {
        pendingPipSettings = false;
        this.titleView = findViewById(R.id.tv_setting_first);
        this.swnightmode.setChecked(this.prefs.getNightMode() == 2);
        this.sw2.setImageResource(this.prefs.isClipboardLinkAllowed() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);

        this.tvDownloadPath.setText(this.prefs.getDownloadPath());

        this.swPip.setChecked(this.prefs.isPipEnabled());

        this.sw7.setChecked(this.prefs.isPlayMusicLockScreen());

        // Also fires when clickSetting flips swPip or when revertPipSwitch or onResume set it.
        this.swPip.setOnCheckedChangeListener((buttonView, isChecked) -> onPipToggled(buttonView, isChecked));

        this.sw7.setOnCheckedChangeListener((buttonView, isChecked) -> onScreenLockToggled(buttonView,isChecked));

    }

    /**
     * screenState 8 (the GONE value) means no sub-screen is open, so the activity finishes;
     * otherwise the open fragment is closed and the root list comes back.
     */
    public void goBack() {
        if (this.screenState == 8) {
            finish();
            ActivityTransition.skipTransition(this);
            return;
        }
        showSettingsRoot();
    }

    /**
     * Rows either open a sub-screen, flip a setting directly or flip a switch. Flipping swPip or
     * sw7 runs their listeners from initView; sw3 to sw6 have no listener in this class.
     */
    @OnClick({R.id.swnightmode, R.id.im_setting_back, R.id.rl_content_settings, R.id.rl_picture_in_picture_mode, R.id.rl_clipboard_link_identification, R.id.rl_optimize_search_result, R.id.ll_notifications, R.id.rl_nightmode, R.id.ll_toolbar, R.id.ll_clean_junk_files, R.id.ll_download_path, R.id.ll_max_download_tasks, R.id.tv_download_speed_limit, R.id.rl_wifi_download_only, R.id.rl_fast_download_mode, R.id.rl_download_update_wifi, R.id.rl_music_play_screen_locker, R.id.tv_user_license, R.id.tv_privacy_policy})
    public void clickSetting(View view) {
        switch (view.getId()) {
            case R.id.im_setting_back:
                goBack();
                return;
            case R.id.ll_download_path:
                this.currentFragment = new DownloadPathFragment();
                openFragment("Snaptube");
                return;
            case R.id.ll_notifications:
                this.currentFragment = new NotificationFragment();
                openFragment(getString(R.string.txt_notifications));

                return;
            case R.id.ll_toolbar:
                this.currentFragment = new SettingToolsFragment();
                openFragment(getString(R.string.txt_tools_bar));
                return;
            case R.id.rl_clipboard_link_identification:
                toggleClipboardLink();
                return;
            case R.id.rl_content_settings:
               this.currentFragment = new ContentFragment();
                openFragment(getString(R.string.txt_content_settings));
                return;
            case R.id.rl_download_update_wifi:
              this.sw6.setChecked(!this.sw6.isChecked());
                return;
            case R.id.rl_fast_download_mode:
               this.sw5.setChecked(!this.sw5.isChecked());
                return;
            case R.id.rl_music_play_screen_locker:
              this.sw7.setChecked(!this.sw7.isChecked());
                return;
            case R.id.rl_nightmode:
            // A click on the switch itself takes the same path, and toggleNightMode then sets its
            // checked state from the stored mode.
            case R.id.swnightmode:
                toggleNightMode();
                return;
            case R.id.rl_optimize_search_result:
              this.sw3.setChecked(!this.sw3.isChecked());
                return;
            case R.id.rl_picture_in_picture_mode:
               this.swPip.setChecked(!this.swPip.isChecked());
                return;
            case R.id.rl_wifi_download_only:
               this.sw4.setChecked(!this.sw4.isChecked());
                return;
            case R.id.tv_download_speed_limit:
                showSpeedLimitDialog();
                return;
            case R.id.tv_privacy_policy:
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(this.privacyUrl));
                startActivity(intent);
                return;
            case R.id.tv_user_license:
                Intent termsIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(this.termsUrl));
                startActivity(termsIntent);

        }
    }

    /**
     * On API 23 and up, the dialog is shown, and false returned, only when SYSTEM_ALERT_WINDOW is
     * not granted and canDrawOverlays is also false. In every other case, including below API 23,
     * PIP is stored as enabled and true is returned.
     */
    public boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.SYSTEM_ALERT_WINDOW");
            if (hasPermission != 0) {
                if (!Settings.canDrawOverlays(getBaseContext())) {
                    showOverlayPermissionDialog();
                    return false;
                }
            }
        }
        prefs.setPipEnabled(true);
        return true;
    }


    @Override
    @TargetApi(23)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666) {
            // The recheck runs one second after the result arrives, on a Handler created on this
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When overlays are still not allowed, checkOverlayPermission shows the
                    // permission dialog again; when they are allowed, PIP is stored as enabled.
                    // Below API 23 nothing happens here.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!Settings.canDrawOverlays(context)) {
                            checkOverlayPermission();
                        } else {
                            prefs.setPipEnabled(true);
                        }
                    }
                }
            }, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only runs after onPipToggled opened the system PIP page; the flag is cleared first so
        // later resumes do nothing.
        if (pendingPipSettings) {
            pendingPipSettings = false;
            // Update toggle based on actual permission state; a switch already on fires no
            // change, so the outcome is stored here
            swPip.setChecked(isPipPermissionGranted());
            // Stored from the switch after it has been set, so prefs matches the actual app-op
            // state whether or not setChecked fired the listener.
            prefs.setPipEnabled(swPip.isChecked());
        }
    }

}
