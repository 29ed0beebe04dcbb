/*
 * Shows a confirmation dialog for unsubscribing from a channel. The constructor inflates the
 * layout, sets up the window, then binds the views and wires the two buttons. Cancel only
 * dismisses the dialog. The confirm button calls the OnUnsubscribe callback passed in and then
 * dismisses, so the caller decides what unsubscribing actually does.
 */
package com.ixvebex.net.service.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvebex.net.R;

public class DialogConfirmUnsubscribe extends Dialog {

    Context context;
    OnUnsubscribe unsubscribeListener;
    TextView tvCancel;
    TextView tvUnsubscribe;
    TextView tvUnsubscribeChannel;
    String channelName;

    public DialogConfirmUnsubscribe(@NonNull Context context, int bgColor, String name, OnUnsubscribe unsubscribeListener) {
        super(context);
        this.context = context;
        this.channelName = name;
        this.unsubscribeListener = unsubscribeListener;
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_unsubscribe);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
            // The overlay window type is applied only on API 23 and later, and only when the
            // SYSTEM_ALERT_WINDOW check reports not granted while Settings.canDrawOverlays returns
            // true; otherwise the window keeps its default type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(this.context, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED
                    && Settings.canDrawOverlays(this.context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        // This runs after any setLayout above, so the final width and height are both WRAP_CONTENT
        // even when a MATCH_PARENT width was set.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // bindViews must run first because setClickListeners attaches to the TextView fields that
        // it assigns.
        bindViews();
        setClickListeners();
    }

    private void setClickListeners() {
        tvCancel.setOnClickListener(this::onCancelClick);
        tvUnsubscribe.setOnClickListener(this::onUnsubscribeClick);
    }

    @SuppressLint("SetTextI18n")
    private void bindViews() {
        tvUnsubscribeChannel = (TextView) findViewById(R.id.tv_unsubscribe_channel);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvUnsubscribe = (TextView) findViewById(R.id.tv_unsubscribe);
        // Joins the localized prefix and the channel name with one space; a null name is rendered
        // as the text null by string concatenation.
        tvUnsubscribeChannel.setText(context.getString(R.string.txt_unsubscribe) + " " + channelName);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onUnsubscribeClick(View view) {
        unsubscribeListener.onUnsubscribe();
        dismiss();
    }

    public interface OnUnsubscribe {
        void onUnsubscribe();
    }
}
