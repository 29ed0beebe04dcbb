package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ixvebex.net.base.STSharedPreferences;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Android's MediaStore provider (authority "media"), which Robolectric lacks. Like
 * the device's media scanner it indexes the audio and video files under the download folder
 * (STSharedPreferences.getDownloadPath, hidden folders skipped) into tables with the columns the
 * app reads; a file is indexed once, when a query first finds it, so new files get higher ids.
 * Rows stay until deleted through the provider, as on a device: a file removed behind its back
 * keeps its row. Deleting a row also deletes its file, as MediaStore does.
 * Serves content://media/external/audio/media and content://media/external/video/media (plus
 * /ID for delete).
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "opus", "flac");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "3gp", "webm", "avi", "mov");

    private SQLiteDatabase db;

    /** Registers the stand-in for the current Robolectric test or run. */
    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // One table for both kinds keeps the ids unique across audio and video, as on a device
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " duration INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " mime_type TEXT, is_music INTEGER)");
        return true;
    }

    private static String kindOf(Uri uri) {
        List<String> seg = uri.getPathSegments();
        return seg.size() >= 3 && seg.get(2).equals("media") ? seg.get(1) : null;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private void scan() {
        File root = new File(new STSharedPreferences(getContext()).getDownloadPath());
        List<File> found = new ArrayList<>();
        walk(root, found);
        // Oldest first, so the newest file gets the highest id
        Collections.sort(found, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : found) {
            String ext = extension(f.getName());
            String kind = AUDIO.contains(ext) ? "audio" : VIDEO.contains(ext) ? "video" : null;
            if (kind == null) continue;
            String name = f.getName();
            String folder = f.getParentFile().getName();
            ContentValues v = new ContentValues();
            v.put("kind", kind);
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", name);
            v.put("title", name.substring(0, name.length() - ext.length() - 1));
            v.put("artist", "<unknown>");
            // Untagged files take their folder as album, one album id per folder
            v.put("album", folder);
            v.put("album_id", Math.abs((long) f.getParent().hashCode()));
            v.put("duration", ext.equals("wav") ? wavDurationMs(f) : 0);
            v.put("_size", f.length());
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            v.put("mime_type", kind + "/" + ext);
            v.put("is_music", kind.equals("audio") ? 1 : 0);
            db.insertWithOnConflict("files", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    private static void walk(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) walk(f, out);
            else out.add(f);
        }
    }

    /** Length of a PCM WAV file from its header: data bytes / byte rate. */
    private static long wavDurationMs(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] h = new byte[44];
            if (in.read(h) < 44) return 0;
            long byteRate = (h[28] & 0xff) | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (long) (h[31] & 0xff) << 24;
            long dataSize = (h[40] & 0xff) | (h[41] & 0xff) << 8 | (h[42] & 0xff) << 16 | (long) (h[43] & 0xff) << 24;
            return byteRate == 0 ? 0 : dataSize * 1000 / byteRate;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = kindOf(uri);
        if (kind == null) return null;
        scan();
        String where = "kind = ?" + (selection != null ? " AND (" + selection + ")" : "");
        List<String> args = new ArrayList<>();
        args.add(kind);
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        Cursor c = db.query("files", new String[]{"_data"}, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (!c.moveToFirst()) return 0;
            new File(c.getString(0)).delete();
        } finally {
            c.close();
        }
        return db.delete("files", "_id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
