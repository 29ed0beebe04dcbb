// Stand-in for the nononsenseapps file picker's activity (the served 4.2.1 is built on the
// pre-AndroidX support library and can't be compiled against here). Called members only: it
// offers the start path for editing and returns the chosen file as a content Uri under the app's
// "<package>.provider" authority, which Utils.getFileForUri turns back into the File.
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

public class FilePickerActivity extends Activity {
    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    public static final String EXTRA_ALLOW_CREATE_DIR = "nononsense.intent.ALLOW_CREATE_DIR";
    public static final String EXTRA_ALLOW_MULTIPLE = "android.intent.extra.ALLOW_MULTIPLE";
    public static final String EXTRA_ALLOW_EXISTING_FILE = "android.intent.extra.ALLOW_EXISTING_FILE";

    EditText pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new EditText(this);
        pathView.setText(getIntent().getStringExtra(EXTRA_START_PATH));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> pick(new File(pathView.getText().toString())));
        root.addView(pathView);
        root.addView(ok);
        setContentView(root);
    }

    void pick(File file) {
        File dir = file.getParentFile();
        if (dir != null && getIntent().getBooleanExtra(EXTRA_ALLOW_CREATE_DIR, false)) {
            dir.mkdirs();
        }
        Uri uri = new Uri.Builder().scheme("content").authority(getPackageName() + ".provider")
                .path("root" + file.getAbsolutePath()).build();
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }
}
