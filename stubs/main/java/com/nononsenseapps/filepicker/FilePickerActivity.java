package com.nononsenseapps.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for NoNonsense-FilePicker (spacecowboy/NoNonsense-FilePicker), whose served 4.2.1 is
 * built on the pre-AndroidX support library and does not compile beside AndroidX: only what
 * FilePickerActivityHelper and DownloadingFragment use. It shows the folders under the start
 * path, lets the user walk up and down them and type a file name (MODE_NEW_FILE), and returns
 * the chosen file as a file: Uri in the result's data. The other options are read and kept
 * as given: a single file is always returned.
 */
public class FilePickerActivity extends AppCompatActivity {
    public static final String EXTRA_START_PATH = "filepicker.START_PATH";
    public static final String EXTRA_MODE = "filepicker.MODE";
    public static final String EXTRA_ALLOW_CREATE_DIR = "filepicker.ALLOW_CREATE_DIR";
    public static final String EXTRA_ALLOW_MULTIPLE = "filepicker.ALLOW_MULTIPLE";
    public static final String EXTRA_ALLOW_EXISTING_FILE = "filepicker.ALLOW_EXISTING_FILE";

    private File currentDir;
    private TextView pathView;
    private EditText nameView;
    private final ArrayList<String> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start path names the file to create; its folder is the one shown first.
        String startPath = getIntent().getStringExtra(EXTRA_START_PATH);
        File start = new File(TextUtils.isEmpty(startPath) ? "/" : startPath);
        currentDir = start.isDirectory() ? start : start.getParentFile();
        if (currentDir == null) {
            currentDir = new File("/");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        nameView = new EditText(this);
        nameView.setSingleLine(true);
        nameView.setText(start.isDirectory() ? "" : start.getName());
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File next = position == 0 ? currentDir.getParentFile() : new File(currentDir, entries.get(position));
            if (next != null) {
                currentDir = next;
                refresh();
            }
        });
        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> {
            String name = nameView.getText().toString().trim();
            File chosen = TextUtils.isEmpty(name) ? currentDir : new File(currentDir, name);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
            finish();
        });
        root.addView(pathView);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(nameView);
        root.addView(okButton);
        setContentView(root);
        refresh();
    }

    // Row 0 goes up one folder; the other rows are the sub-folders, sorted by name.
    private void refresh() {
        pathView.setText(currentDir.getAbsolutePath());
        entries.clear();
        entries.add("..");
        File[] children = currentDir.listFiles(File::isDirectory);
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                entries.add(child.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
