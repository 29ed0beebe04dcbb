/*
 * Moves media files with plain byte copies and saves Serializable objects in the app's internal
 * files. A copy to a path without the ".video" or ".audio" marker also asks the media scanner to
 * index the file and raises the matching Constant scan flag. A delete outside those paths also
 * removes the MediaStore row by id. A move copies first and deletes the source only when the copy
 * succeeded.
 */
package com.ixvebex.net.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileUtils {
    /**
     * Reads back one object written by saveObject, and any failure, such as a missing file or an
     * unknown class, is printed and returns null. The cast is unchecked, so a wrong T shows up as
     * a ClassCastException at the caller.
     */
    public static <T> T loadObject(String fileName, Context context) {
        T obj = null;
        try (FileInputStream fis = context.openFileInput(fileName);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            obj = (T) is.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns true only after the object is written, and any exception is printed and returns
     * false.
     */
    public static <T extends Serializable> boolean saveObject(String fileName, Context context, T obj) {
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(obj);
            fos.flush();
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean deleteFile(File file) {
        // A missing file returns false rather than throwing.
        if (!file.exists()) return false;
        return file.delete();
    }

    public static boolean deleteVideo(Context context, File file, String id) {
        boolean ok = deleteFile(file);
        // Only paths without the ".video" marker also lose their MediaStore row, and id must parse
        // as a long, or Long.parseLong throws after the file is already deleted.
        if (!file.getPath().contains(".video")) {
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
            context.getContentResolver().delete(contentUri, null, null);
        }
        return ok;
    }

    public static boolean deleteAudio(Context context, File file, String id) {
        try {
            boolean ok = deleteFile(file);
            // Same rule as deleteVideo, but a bad id or a resolver error is caught here and
            // returns false even when the file was already deleted.
            if (!file.getPath().contains(".audio")) {
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
                context.getContentResolver().delete(contentUri, null, null);
            }
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean copyVideo(Context context, File srcFile, File dstFile) {
        // Sends both the path as given and its absolute form to the media scanner, then raises
        // videoScanNeeded.
        if (!dstFile.getPath().contains(".video")) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile)));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile.getAbsoluteFile())));
            Constant.videoScanNeeded = true;
        }
        return copyFile(srcFile, dstFile);
    }

    public static boolean copyAudio(Context context, File srcFile, File dstFile) {
        if (!dstFile.getPath().contains(".audio")) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile)));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile.getAbsoluteFile())));
            Constant.audioScanNeeded = true;
        }
        return copyFile(srcFile, dstFile);
    }

    public static boolean copyFile(File srcFile, File dstFile) {
        // Never overwrites: a missing source or an existing destination returns false without
        // touching the disk.
        if (!srcFile.exists() || dstFile.exists())
            return false;
        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(dstFile)) {
            // Copies in 2048-byte chunks, and the loop stops when read returns -1 at end of file.
            byte[] byBuffer = new byte[2048];
            BufferedOutputStream bos = new BufferedOutputStream(out);
            BufferedInputStream bis = new BufferedInputStream(in);
            int i;
            while ((i = bis.read(byBuffer)) > 0) {
                bos.write(byBuffer, 0, i);
            }
            // Closing the buffered stream flushes its last buffered bytes before true is returned.
            bos.close();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            // Deleting the partial destination keeps the exists check above from blocking a retry.
            dstFile.delete();
        }
        return false;
    }

    /**
     * The source is deleted only after a successful copy, so a failed copy or any exception
     * returns false and leaves the source in place.
     */
    public static boolean moveVideo(Context context, File srcFile, File dstFile, String id) {
        try {
            if (copyVideo(context, srcFile, dstFile))
                return deleteVideo(context, srcFile, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same order as moveVideo, using the audio variants.
     */
    public static boolean moveAudio(Context context, File srcFile, File dstFile, String id) {
        try {
            if (copyAudio(context, srcFile, dstFile))
                return deleteAudio(context, srcFile, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
