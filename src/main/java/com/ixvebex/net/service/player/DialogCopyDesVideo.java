/*
 * Shows a small dialog whose single button copies a video description to the clipboard, shows a
 * short confirmation toast and closes the dialog. The description is fixed at construction, and
 * the view is bound before its click listener is attached.
 */
package com.ixvebex.net.service.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.utils.Utils;

public class DialogCopyDesVideo extends Dialog {

    Context context;
    TextView copyButton;
    final String description;


    public DialogCopyDesVideo(@NonNull Context context, String description, int bgColor) {
        super(context);
        this.context = context;
        this.description = description;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_copy_des_video);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
            // The overlay type is set whenever the window exists, with no permission check in this
            // class: TYPE_APPLICATION_OVERLAY from API 26 (O), TYPE_SYSTEM_ALERT below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }
        // Copies the current attributes and then overrides width and height, so the MATCH_PARENT
        // width set just above ends up as WRAP_CONTENT.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        bindViews();
        setClickListeners();
    }

    private void setClickListeners() {
        copyButton.setOnClickListener(this::onCopyClick);
    }

    private void bindViews() {
        copyButton = (TextView) findViewById(R.id.tv_copy);
    }


    private void onCopyClick(View view) {
        Utils.setClipboardText(context, description);
        // The toast is attached to the application's currentActivity rather than the dialog's
        // context, while the message text still comes from the dialog's context.
        Toast.makeText(TubeAppApplication.getInstance().currentActivity,context.getString(R.string.msg_copied),Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
