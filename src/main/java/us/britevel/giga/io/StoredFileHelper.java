package us.britevel.giga.io;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A download's target file. tag tells which main folder it belongs to ("audio" or "video"), type is
 * its mime type.
 */
public class StoredFileHelper {

    /**
     * The file itself; the download writes into it.
     */
    public final File ioFile;
    private final String srcType;
    private final String tag;

    /**
     * @param parent the folder, or null when path stands alone
     * @param path   a file: uri of an existing or chosen file
     */
    public StoredFileHelper(Context context, Uri parent, Uri path, String tag) throws IOException {
        if (path == null || path.getPath() == null || (path.getScheme() != null && !"file".equals(path.getScheme()))) {
            throw new IOException("not a file path: " + path);
        }
        this.ioFile = new File(path.getPath());
        this.srcType = null;
        this.tag = tag;
    }

    /**
     * A file named name inside the folder parent; nothing is created yet.
     */
    public StoredFileHelper(Uri parent, String name, String mime, String tag) {
        this.ioFile = new File(parent.getPath(), name);
        this.srcType = mime;
        this.tag = tag;
    }

    /**
     * Asks the system file creator for a place to save name; the answer comes to the fragment's
     * onActivityResult with requestCode.
     */
    public static void requestSafWithFileCreation(Fragment who, int requestCode, String name, String mime) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .putExtra(Intent.EXTRA_TITLE, name)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mime == null ? "*/*" : mime);
        who.startActivityForResult(intent, requestCode);
    }

    public String getName() {
        return ioFile.getName();
    }

    public String getType() {
        return srcType;
    }

    public String getTag() {
        return tag;
    }

    public Uri getUri() {
        return Uri.fromFile(ioFile);
    }

    public boolean existsAsFile() {
        return ioFile.isFile();
    }

    public boolean create() {
        try {
            File parent = ioFile.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            return ioFile.createNewFile() || ioFile.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean canWrite() {
        return ioFile.canWrite();
    }

    public long length() {
        return ioFile.length();
    }

    public void truncate() throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(ioFile, "rw")) {
            file.setLength(0);
        }
    }

    public boolean delete() {
        return !ioFile.exists() || ioFile.delete();
    }
}
