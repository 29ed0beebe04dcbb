package us.britevel.giga.io;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * A folder downloads are saved in. tag ("audio" or "video") is handed on to its files.
 */
public class StoredDirectoryHelper {

    private final File ioTree;
    private final String tag;

    public StoredDirectoryHelper(Context context, Uri path, String tag) {
        this.ioTree = new File(path.getPath());
        this.tag = tag;
    }

    public Uri getUri() {
        return Uri.fromFile(ioTree);
    }

    public String getTag() {
        return tag;
    }

    public boolean mkdirs() {
        return ioTree.isDirectory() || ioTree.mkdirs();
    }

    /**
     * @return the file's uri, or null when the folder holds no file of that name
     */
    public Uri findFile(String name) {
        File file = new File(ioTree, name);
        return file.exists() ? Uri.fromFile(file) : null;
    }

    /**
     * Creates the file (empty) when it does not exist yet.
     *
     * @return the file, or null when it can't be made
     */
    public StoredFileHelper createFile(String name, String mime) {
        StoredFileHelper storage = new StoredFileHelper(getUri(), name, mime, tag);
        return storage.create() ? storage : null;
    }

    /**
     * Like createFile, under the first free name of "name", "name (1)", "name (2)"...
     */
    public StoredFileHelper createUniqueFile(String name, String mime) {
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String extension = dot < 0 ? "" : name.substring(dot);
        String candidate = name;
        for (int i = 1; new File(ioTree, candidate).exists(); i++) {
            candidate = base + " (" + i + ")" + extension;
        }
        if (!mkdirs()) {
            return null;
        }
        try {
            if (!new File(ioTree, candidate).createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return new StoredFileHelper(getUri(), candidate, mime, tag);
    }
}
