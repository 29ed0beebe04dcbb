/*
 * Takes a chosen stream all the way to a queued download mission. downloadStream builds the target
 * name and picks a directory. handleExistingFile resolves a StoredFileHelper and branches on the
 * mission state. confirmOverwrite and setupOverwriteDialog handle reuse that the user has
 * approved. startDownload truncates the file and starts the mission, either directly on Wi-Fi or
 * after a cellular-data confirmation. downloadStream stores the title, source and stream in fields
 * that startDownload reads later, possibly after a dialog closes, so it must run first. A second
 * call before confirmation replaces those values.
 */
package com.ixvebex.net.core.download;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.StreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.prilaTix.api.model.stream.g4.MediaFormatImpl;
import com.google.gson.Gson;
import com.ixvebex.net.R;
import com.ixvebex.net.utils.Utils;

import java.io.IOException;

import us.britevel.giga.get.MissionRecoveryInfo;
import us.britevel.giga.io.StoredDirectoryHelper;
import us.britevel.giga.io.StoredFileHelper;
import us.britevel.giga.service.DownloadManager;
import us.britevel.giga.service.DownloadManagerService;
import us.britevel.giga.service.MissionState;

/**
 * Turns a chosen stream into a named file in the audio or video directory, checks whether a
 * download mission already covers that file, asks before overwriting, and queues the job with
 * DownloadManagerService. The dialog constructor stores its callback as both callbacks, so the
 * dialog also gets showMessage and onDownloadStarted.
 */
public class DownloadSupport {
    private final Context context;
    private final StoredDirectoryHelper audioDirectory;
    private final StoredDirectoryHelper videoDirectory;
    private final DownloadManager downloadManager;
    /**
     * Null when the first constructor is used; every use below checks for null.
     */
    private DownloadCallbackForBottomSheet bottomSheetCallback;
    /**
     * Set only by the constructor that takes a DownloadCallbackForDialogDownload; it is the only
     * receiver of onFileReady.
     */
    private DownloadCallbackForDialogDownload dialogCallback;
    /**
     * Sanitized title, used only in the Wi-Fi start toast.
     */
    private String fileName;
    /**
     * Passed to startMission as the mission source on both start paths.
     */
    private String source;
    /**
     * Read by startDownload to choose the kind, post-processing and URLs, so it must still match
     * the file being started.
     */
    private StreamImpl stream;

    public DownloadSupport(Context context, StoredDirectoryHelper audioDirectory, StoredDirectoryHelper videoDirectory, DownloadManager downloadManager) {
        this.context = context;
        this.audioDirectory = audioDirectory;
        this.videoDirectory = videoDirectory;
        this.downloadManager = downloadManager;
    }

    public DownloadSupport(Context context, StoredDirectoryHelper audioDirectory, StoredDirectoryHelper videoDirectory, DownloadManager downloadManager, DownloadCallbackForBottomSheet downloadCallbackForBottomSheet) {
        this(context, audioDirectory, videoDirectory, downloadManager);
        this.bottomSheetCallback = downloadCallbackForBottomSheet;
    }

    public DownloadSupport(Context context, StoredDirectoryHelper audioDirectory, StoredDirectoryHelper videoDirectory, DownloadManager downloadManager, DownloadCallbackForDialogDownload downloadCallback) {
        this(context, audioDirectory, videoDirectory, downloadManager);
        this.bottomSheetCallback = downloadCallback;
        this.dialogCallback = downloadCallback;
    }

    /**
     * The stream is cast to AudioStreamImpl or VideoStreamImpl according to isAudio, so a
     * mismatched flag throws ClassCastException here.
     */
    public void downloadStream(boolean isAudio, String source, String title, StreamImpl stream) {
        String filename, mimeType;
        String cleanedTitle = Utils.sanitizeFileName(title);
        this.fileName = cleanedTitle;
        this.source = source;
        this.stream = stream;
        MediaFormatImpl mediaFormat = stream.mediaFormat;

        StoredDirectoryHelper baseDirectory;

        if (isAudio) {
            // Example: title "My Song" at bitrate 128 gives "My Song (128k)." before the extension
            // is added.
            filename = cleanedTitle + " (" + ((AudioStreamImpl) stream).average_bitrate + "k).";
            baseDirectory = audioDirectory;
            switch (mediaFormat.mimeType) {
                case "audio/webm":
                    // WebM audio is saved as an Ogg/Opus file
                    filename += "opus";
                    mimeType = "audio/ogg";
                    break;
                default:
                    filename += mediaFormat.suffix;
                    mimeType = mediaFormat.mimeType;
                    break;
            }
        } else {
            baseDirectory = videoDirectory;
            // Example: resolution "720p" with suffix "mp4" gives "My Song (720p).mp4".
            filename = cleanedTitle + " (" + ((VideoStreamImpl) stream).resolution + ")." + mediaFormat.suffix;
            mimeType = mediaFormat.mimeType;
        }

        // Null when no file of that name exists yet; that null later chooses between creating a
        // new file and warning about an unrelated one.
        Uri destinationUri = baseDirectory.findFile(filename);
        handleExistingFile(isAudio, baseDirectory, destinationUri, filename, mimeType);
    }

    /**
     * Only a None state with a usable file starts a download straight away. Finished, or an
     * unrelated existing file, needs confirmation first. Pending and PendingRunning only report to
     * the callback and queue nothing new.
     */
    private void handleExistingFile(boolean isAudio, StoredDirectoryHelper directoryHelper, Uri destinationUri, String filename, String mimeType) {
        StoredFileHelper storedFile = createStoredFile(directoryHelper, destinationUri, filename, mimeType);
        // Any failure to build the helper ends the request silently, with no error dialog.
        if (storedFile == null) return;

        MissionState state = downloadManager.checkForExistingMission(storedFile);
        switch (state) {
            case Finished:
                confirmOverwrite(isAudio, directoryHelper, destinationUri, filename, mimeType, storedFile, state, overwriteMessage());
                break;
            // A queued mission already exists for this file, so the callback gets a message and
            // onDownloadStarted as if this request had started it.
            case Pending: {
                String mediaType = isAudio ? "Music" : "Video";
                if (bottomSheetCallback != null) {
                    bottomSheetCallback.showMessage(String.format(context.getString(R.string.txt_video_pending_download), mediaType));
                    bottomSheetCallback.onDownloadStarted();
                }
                break;
            }
            case PendingRunning: {
                String mediaType = isAudio ? "Music" : "Video";
                if (bottomSheetCallback != null) {
                    bottomSheetCallback.showMessage(String.format(context.getString(R.string.txt_video_being_downloaded), mediaType));
                    bottomSheetCallback.onDownloadStarted();
                }
                break;
            }
            case None:
                // Without a directory, the file named by destinationUri is created if it is
                // missing, and then the download starts.
                if (directoryHelper == null) {
                    if (!storedFile.existsAsFile() && !storedFile.create()) {
                        showError(R.string.error_file_creation);
                        return;
                    }
                    startDownload(isAudio, storedFile);

                } else if (destinationUri == null) {
                    // A missing file is created fresh, after first making sure that the directory
                    // exists.
                    if (!directoryHelper.mkdirs()) {
                        showError(R.string.error_path_creation);
                        return;
                    }

                    storedFile = directoryHelper.createFile(filename, mimeType);
                    if (storedFile == null || !storedFile.canWrite()) {
                        showError(R.string.error_file_creation);
                        return;
                    }
                    startDownload(isAudio, storedFile);
                    // Runs after startDownload, which off Wi-Fi only shows the confirmation
                    // dialog, so onFileReady can fire before the user agrees.
                    if (dialogCallback != null) {
                        dialogCallback.onFileReady();
                    }
                } else {
                    // A file of this name exists but no mission knows it, so overwriting needs the
                    // stronger unrelated-file warning.
                    confirmOverwrite(isAudio, directoryHelper, destinationUri, filename, mimeType, storedFile, state, overwriteUnrelatedMessage());
                }
                break;
        }
    }

    /**
     * Three shapes: with no directory, the file comes from destinationUri alone; with a directory
     * and no existing file, a helper is made for the name and MIME type; with both, the existing
     * file is wrapped. Any exception becomes null.
     */
    private StoredFileHelper createStoredFile(StoredDirectoryHelper directoryHelper, Uri destinationUri, String filename, String mimeType) {
        try {
            return (directoryHelper == null) ?
                    new StoredFileHelper(context, null, destinationUri, "") :
                    (destinationUri == null) ?
                            new StoredFileHelper(directoryHelper.getUri(), filename, mimeType, directoryHelper.getTag()) :
                            new StoredFileHelper(context, directoryHelper.getUri(), destinationUri, directoryHelper.getTag());

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The old mission record is dropped before restarting, and startDownload truncates the file's
     * previous content.
     */
    private void overwriteAndDownload(StoredFileHelper storedFile, boolean isAudio, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        downloadManager.forgetMission(storedFile);
        startDownload(isAudio, storedFile);
    }

    /**
     * Cancel only closes the dialog. The Overwrite button is added for every state when a
     * directory exists, but only for Finished or Pending without one.
     */
    private void confirmOverwrite(boolean isAudio, StoredDirectoryHelper directoryHelper, Uri destinationUri, String filename, String mimeType, StoredFileHelper storedFile, MissionState state, int messageRes) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogAskDownload)
                .setTitle(R.string.download_dialog_title)
                .setMessage(messageRes)
                .setNegativeButton(android.R.string.cancel, null);

        if (directoryHelper == null) {
            switch (state) {
                case Finished:
                case Pending:
                    dialogBuilder.setPositiveButton(R.string.overwrite, (dialog, which) -> overwriteAndDownload(storedFile, isAudio, dialog, which));
                    break;
            }
        } else {
            dialogBuilder.setPositiveButton(R.string.overwrite, (dialog, which) -> setupOverwriteDialog(state, storedFile, destinationUri, directoryHelper, filename, mimeType, isAudio, dialog, which));
        }

        Dialog dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            // Before API 26 (Android O) an overlay window uses TYPE_SYSTEM_ALERT; from API 26 on
            // it must be TYPE_APPLICATION_OVERLAY.
            int overlayType = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            // Show the dialog as an overlay window when drawing over other apps is allowed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The window type is changed only when this permission check fails but
                // Settings.canDrawOverlays still returns true; otherwise the dialog keeps its
                // normal window.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                    if (Settings.canDrawOverlays(context)) {
                        dialog.getWindow().setType(overlayType);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        }

        dialog.show();
    }

    /**
     * Reads the stream field set by downloadStream. The mission is split into parallel arrays of
     * URLs and recovery info, one entry per stream. Both start paths pass 4 threads and a null
     * postprocessingArgs.
     */
    private void startDownload(boolean isAudio, StoredFileHelper storedFile) {
        long nearLength = 0;
        String postprocessingName = null;
        String[] postprocessingArgs = null;
        char kind;

        try {
            // A non-empty file is cut to zero first so the new download does not build on old
            // bytes; if that fails, an error is shown and nothing starts.
            if (storedFile.length() > 0) {
                storedFile.truncate();
            }
        } catch (IOException e) {
            Log.e("TAG", "failed to truncate the file: " + storedFile.getUri().toString(), e);
            showError(R.string.overwrite_failed);
            return;
        }

        AudioStreamImpl secondaryStream = null;
        try {
            if (isAudio) {
                kind = 'a';
                // Audio format ids 256 and 512 choose a post-processing step; any other id leaves
                // it null, and the file is saved as downloaded.
                if (stream.getFormatId() == 256) {
                    postprocessingName = "mp4D-m4a";
                } else if (stream.getFormatId() == 512) {
                    postprocessingName = "webm-ogg-d";
                }
            } else {
                StreamImpl videoStream = stream;
                kind = 'v';
                secondaryStream = ((VideoStreamImpl) videoStream).secondary;
                // A video with a separate audio stream is downloaded as two parts and merged by
                // the chosen post-processing step. Format id 0 selects the mp4 merge, and any
                // other id the webm one.
                if (secondaryStream != null) {
                    if (videoStream.getFormatId() == 0) {
                        postprocessingName = "mp4D-mp4";
                    } else {
                        postprocessingName = "webm";
                    }
                    // Only the video's size is used as the expected length; without a secondary
                    // stream it stays 0.
                    nearLength = ((VideoStreamImpl) stream).sizeInBytes;
                }
            }

            String[] urls;
            MissionRecoveryInfo[] recoveryInfo;
            if (secondaryStream == null) {
                urls = new String[]{stream.url};
                recoveryInfo = new MissionRecoveryInfo[]{new MissionRecoveryInfo(stream)};
            } else {
                urls = new String[]{stream.url, secondaryStream.url};
                recoveryInfo = new MissionRecoveryInfo[]{new MissionRecoveryInfo(stream), new MissionRecoveryInfo(secondaryStream)};
            }

            Gson gson = new Gson();

            // Off Wi-Fi, the mission starts only if the user picks Yes, through
            // DownloadConfirmListener and confirmDownload, and that path shows no start toast.
            if (!Utils.isWifiConnected(context)) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.txt_confirm_message_download_via_cellular_data)
                        .setNegativeButton(R.string.txt_no_upcase, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.txt_yes_upcase, new DownloadConfirmListener(this, urls, storedFile, kind, 4,
                                postprocessingName, postprocessingArgs, nearLength, gson, recoveryInfo))
                        .create()
                        .show();
            } else {
                DownloadManagerService.startMission(context, urls, storedFile, kind, 4, this.source, postprocessingName, postprocessingArgs, nearLength, gson.toJson(recoveryInfo));
                Toast.makeText(context, String.format(context.getString(R.string.txt_start_download_message), fileName), Toast.LENGTH_SHORT).show();
                if (this.bottomSheetCallback != null) {
                    this.bottomSheetCallback.onDownloadStarted();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finished and Pending fall through into None. PendingRunning builds the file with createUniqueFile()
     * instead, and skips both the canWrite() check and onFileReady.
     */
    private void setupOverwriteDialog(MissionState state, StoredFileHelper storedFile, Uri destinationUri, StoredDirectoryHelper directoryHelper, String filename, String mimeType, boolean isAudio, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        StoredFileHelper overwriteFile;

        switch (state) {
            case Finished:
            case Pending:
                // The old record is dropped so the same file can hold a new mission.
                downloadManager.forgetMission(storedFile);
                // fall through
            case None:
                if (destinationUri == null) {
                    // The earlier lookup found no file, so a new one is created under the same
                    // name.
                    overwriteFile = directoryHelper.createFile(filename, mimeType);
                } else {
                    try {
                        overwriteFile = new StoredFileHelper(context,
                                directoryHelper.getUri(), destinationUri, directoryHelper.getTag());
                    } catch (IOException e) {
                        Log.e("TAG", "Failed to take (or steal) the file in " + destinationUri.toString());
                        overwriteFile = null;
                    }
                }
                if (overwriteFile != null && overwriteFile.canWrite()) {
                    if (dialogCallback != null) {
                        // On this path onFileReady runs before startDownload, the reverse of the
                        // order in handleExistingFile.
                        dialogCallback.onFileReady();
                    }
                    startDownload(isAudio, overwriteFile);
                } else {
                    showError(R.string.error_file_creation);
                }
                break;
            case PendingRunning:
                // The running mission keeps its file, and the new download goes to a new,
                // non-clashing name instead.
                overwriteFile = directoryHelper.createUniqueFile(filename, mimeType);
                if (overwriteFile != null) {
                    startDownload(isAudio, overwriteFile);
                } else {
                    showError(R.string.error_file_creation);
                }
                break;
        }
    }

    private int overwriteUnrelatedMessage() {
        return R.string.overwrite_unrelated_warning;
    }

    private int overwriteMessage() {
        return R.string.overwrite_finished_warning;
    }

    /**
     * The dialog and button index are not read; only the mission start and the callback notice
     * happen here.
     */
    private void startDownloadService(String[] urls, StoredFileHelper storedFile, char kind, int threads, String postprocessingName, String[] postprocessingArgs, long nearLength, Gson gson, MissionRecoveryInfo[] recoveryInfo, DialogInterface dialogInterface, int i) {
        DownloadManagerService.startMission(context, urls, storedFile, kind, threads, this.source, postprocessingName, postprocessingArgs, nearLength, gson.toJson(recoveryInfo));
        if (this.bottomSheetCallback != null) {
            this.bottomSheetCallback.onDownloadStarted();
        }
    }

    /**
     * The message is a string resource id, and the single Finish button only closes the dialog.
     */
    private void showError(int i) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogAskDownload)
                .setTitle(R.string.general_error)
                .setMessage(i)
                .setNegativeButton(context.getString(R.string.finish), null);
        alertDialogBuilder.create().show();
    }

    /**
     * Public so that DownloadConfirmListener can reach it; maxParts carries the thread count that
     * startDownload chose.
     */
    public void confirmDownload(String[] urls, StoredFileHelper storedFile, char kind, int maxParts, String postprocessingName, String[] postprocessingArgs, long nearLength, Gson gson, MissionRecoveryInfo[] recoveryInfo, DialogInterface dialogInterface, int i) {
        startDownloadService(urls, storedFile, kind, maxParts, postprocessingName, postprocessingArgs, nearLength, gson, recoveryInfo, dialogInterface, i);
    }

    /**
     * showMessage receives text for missions that are already pending or running.
     * onDownloadStarted follows a newly queued mission, and also follows those messages.
     */
    public interface DownloadCallbackForBottomSheet {
        public void showMessage(String message);

        public void onDownloadStarted();
    }

    public interface DownloadCallbackForDialogDownload extends DownloadCallbackForBottomSheet {
        /**
         * Called once the target file has been created or taken over and passed the canWrite
         * check.
         */
        public void onFileReady();

    }
}
