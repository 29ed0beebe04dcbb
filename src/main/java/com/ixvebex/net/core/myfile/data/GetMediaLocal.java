/*
 * Queries the device media index for music and for videos, turning each cursor row into an
 * AudioEntity or a VideoEntity. Each loader hands its query to MultiThreadJava.executeAsync:
 * runInBackground builds the list, and onResult passes it to the caller's Consumer. A null cursor
 * or no matching rows gives an empty list. An exception while reading stops the scan and delivers
 * the rows collected so far. The class holds no fields, so the two loaders share no state.
 */
package com.ixvebex.net.core.myfile.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.VideoEntity;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;

import java.util.function.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GetMediaLocal {
    public void loadAudio(Context context, Consumer<ArrayList<AudioEntity>> callback) {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<ArrayList<AudioEntity>>() {
            @Override
            public ArrayList<AudioEntity> runInBackground() {
                // The list is created before the try, so a failed query still returns a list
                // instead of nothing.
                ArrayList<AudioEntity> arrayList = new ArrayList<>();
                try {
                    String[] projection = {
                            BaseColumns._ID,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.DATA,
                            MediaStore.Audio.AudioColumns.DURATION,
                            MediaStore.Audio.AudioColumns.ALBUM,
                            MediaStore.Audio.AudioColumns.ALBUM_ID,
                            MediaStore.Audio.AudioColumns.SIZE,
                            MediaStore.Audio.AudioColumns.DATE_ADDED,
                    };
                    // Keeps only entries that the media index flags as music, leaving out other
                    // audio; higher ids come first.
                    String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
                    String sortOrder = MediaStore.Audio.Media._ID + " DESC";
                    Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);
                    if (cursor != null) {
                        // moveToFirst returns false on an empty result, so the do-while body runs
                        // only when there is at least one row.
                        if (cursor.moveToFirst()) {
                            do {
                                // Column indexes are looked up again on every row even though they
                                // do not change between rows. A missing column throws, and the
                                // catch below ends the scan.
                                int idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                                int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                                int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION);
                                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                                int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED);
                                int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID);
                                int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM);
                                AudioEntity audio = new AudioEntity();
                                audio.setId(cursor.getString(idColumn));
                                audio.setPath(cursor.getString(pathColumn));
                                audio.setTitle(cursor.getString(titleColumn));
                                audio.setArtist(cursor.getString(artistColumn));
                                // The album id, not an image path, is stored as the thumbnail
                                // value.
                                audio.setImageThumb(cursor.getString(albumIdColumn));
                                // Duration is kept twice: as formatted text for display and as the
                                // raw millisecond count.
                                audio.setTimeSong(Utils.formatDuration(cursor.getLong(durationColumn)));
                                audio.setTimeCount(cursor.getLong(durationColumn));
                                audio.setFileSize(cursor.getLong(sizeColumn));
                                // DATE_ADDED is stored unconverted, in the seconds that the media
                                // index uses.
                                audio.setTimeModified(cursor.getLong(dateColumn));

                                String albumName = cursor.getString(albumColumn);
                                audio.setAlbumName(albumName);

                                arrayList.add(audio);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return arrayList;
            }

            @Override
            public void onResult(ArrayList<AudioEntity> res) {
                callback.accept(res);
            }
        });
    }

    public void loadVideos(final Context context, Consumer<ArrayList<VideoEntity>> callback) {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<ArrayList<VideoEntity>>() {
            @Override
            public ArrayList<VideoEntity> runInBackground() {
                ArrayList<VideoEntity> videoList = new ArrayList<>();
                try {
                    String[] projection = {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.MediaColumns.SIZE,
                    };
                    // Newest additions come first, ordered by the time each video was added.
                    String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
                    // No selection is given, so every video in the external-storage index is
                    // returned.
                    Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Indexes are resolved once before the loop, which works because a
                            // cursor's columns are fixed across rows.
                            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
                            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED);
                            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                            do {
                                VideoEntity item = new VideoEntity();
                                item.setId(cursor.getString(idColumn));
                                // The title comes from the display name, the file name including
                                // its extension.
                                item.setTitle(cursor.getString(titleColumn));
                                item.setPath(cursor.getString(pathColumn));
                                item.setImageThumb("");
                                // DATE_ADDED counts seconds, so it is scaled to milliseconds for
                                // Date; the result is formatted in the device time zone.
                                Date date = new Date(cursor.getLong(dateColumn) * 1000L);
                                // A fixed US locale keeps month/day/year order and Western digits
                                // whatever the device language.
                                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                String strDate = formatter.format(date);
                                item.setVideoDate(strDate);
                                item.setTimeVideo(Utils.formatDuration(cursor.getLong(durationColumn)));
                                // Size is stored both as a display string and, below, as the raw
                                // byte count that the video adapter's info line formats.
                                item.setVideoSize(Utils.formatFileSize(cursor.getLong(sizeColumn)));
                                item.setTimeModified(cursor.getLong(dateColumn));
                                item.setFileSize(cursor.getLong(sizeColumn));
                                // This is the same formatted duration as setTimeVideo, stored in a
                                // second field.
                                item.setVideoDuration(Utils.formatDuration(cursor.getLong(durationColumn)));
                                videoList.add(item);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return videoList;
            }

            @Override
            public void onResult(ArrayList<VideoEntity> res) {
                callback.accept(res);
            }
        });
    }
}
