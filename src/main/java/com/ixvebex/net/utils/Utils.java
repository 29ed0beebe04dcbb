package com.ixvebex.net.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixvebex.net.R;

import java.io.File;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every screen: network checks and their notices, sharing and the
 * clipboard, the texts the lists show for sizes and durations, screen sizes, storage
 * permissions and links of the video site.
 */
public class Utils {

    /**
     * Asked for together, with request codes 1111 (MainActivity) and 222 (ShareAppActivity).
     */
    public static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final Pattern YOUTUBE_HOST = Pattern.compile(
            "^(https?://)?([a-z0-9-]+\\.)*(youtube\\.com|youtu\\.be)(/.*)?$", Pattern.CASE_INSENSITIVE);
    // The id is the "v" query value, or the path piece after youtu.be/, /shorts/, /embed/ or /v/.
    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:[?&]v=|youtu\\.be/|/shorts/|/embed/|/v/)([A-Za-z0-9_-]+)");

    // ---------------------------------------------------------------------------------------
    // Network

    /**
     * True when the active network is connected. A context without a ConnectivityManager counts
     * as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True when any network the device knows of is connected, not only the active one.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] all = cm.getAllNetworkInfo();
        if (all != null) {
            for (NetworkInfo info : all) {
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        }
        return isNetworkAvailable(context);
    }

    /**
     * True when the active network is a connected Wi-Fi network; mobile data gives false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Streaming and downloading need only a connected network: no Wi-Fi-only setting is stored.
     */
    public static boolean isDownloadAllowed(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * A dialog when context is an Activity that is still showing, otherwise a toast.
     */
    public static void showNoConnectionDialog(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.no_connect_title)
                    .setMessage(R.string.txt_no_connection_message)
                    .setPositiveButton(R.string.txt_ok, null)
                    .show();
        } else {
            showNoNetworkMessage(context);
        }
    }

    public static void showNoNetworkMessage(Context context) {
        Toast.makeText(context, R.string.txt_no_connection_message, Toast.LENGTH_SHORT).show();
    }

    public static void showNoInternet(Context context) {
        showNoNetworkMessage(context);
    }

    public static void showOnlyWifiDialog(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.no_connect_title)
                    .setMessage(R.string.txt_only_wifi_message)
                    .setPositiveButton(R.string.txt_ok, null)
                    .show();
        } else {
            Toast.makeText(context, R.string.txt_only_wifi_message, Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Share and clipboard

    /**
     * Opens the system share sheet with the text as plain text.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent);
    }

    public static void shareLink(Context context, String link) {
        shareText(context, link);
    }

    /**
     * Shares the link, then tells the caller the share sheet was opened.
     */
    public static void shareLink(Context context, String link, Consumer<Void> onShared) {
        shareText(context, link);
        if (onShared != null) {
            onShared.accept(null);
        }
    }

    /**
     * Shares the url with the app's name as the subject.
     */
    public static void shareUrlTitle(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startChooser(context, intent);
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.txt_share_via));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Never null: an empty clipboard, or a clip without text, gives "".
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void setClipboardText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Texts the lists and players show

    /**
     * 1024 steps with two decimals, e.g. 1536 gives "1.50 KB" and 5242880 gives "5.00 MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 65000 gives "01:05" and 3725000
     * gives "1:02:05". parseTimeToSeconds reads the text back.
     */
    public static String formatDuration(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatTime(long millis) {
        return formatDuration(millis);
    }

    public static String formatTimestamp(long millis) {
        return formatDuration(millis);
    }

    /**
     * "mm:ss" or "h:mm:ss" as whole seconds; text that is not a time gives 0.
     */
    public static int parseTimeToSeconds(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    // ---------------------------------------------------------------------------------------
    // Screen and keyboard

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * TubeAppApplication's screen size before MainActivity stores it, the sides the way
     * MainActivity.initAppInfo stores them: the players take the screen height as the width.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The full size of the display, system bars included.
     */
    public static int getDeviceWidth(Context context) {
        return getRealSize(context).x;
    }

    public static int getDeviceHeight(Context context) {
        return getRealSize(context).y;
    }

    private static Point getRealSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
            return size;
        }
        Display display = wm.getDefaultDisplay();
        display.getRealSize(size);
        return size;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the soft keyboard when it is hidden and hides it when it is showing.
     */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Storage

    public static boolean hasStoragePermissions(Context context) {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the folder that holds the file, with the full path under it.
     */
    public static void showFileLocationDialog(Context context, String path) {
        File file = new File(path);
        String folder = file.getParent() == null ? path : file.getParent();
        new AlertDialog.Builder(context)
                .setTitle(R.string.txt_file_location)
                .setMessage(folder + "\n\n" + path)
                .setPositiveButton(R.string.txt_ok, null)
                .show();
    }

    public static void showFileLocation(Context context, String path) {
        showFileLocationDialog(context, path);
    }

    public static void openFileLocation(Context context, String path) {
        showFileLocationDialog(context, path);
    }

    /**
     * Characters that file systems refuse (\ / : * ? " < > | and control characters) become
     * "_", and the ends are trimmed.
     */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
    }

    // ---------------------------------------------------------------------------------------
    // Links of the video site

    /**
     * True for any link on the site's hosts (www., m., music. and the short host), with or without
     * the scheme. Whether it names a video is up to extractVideoId.
     */
    public static boolean isYoutubeUrl(String url) {
        return url != null && YOUTUBE_HOST.matcher(url.trim()).matches();
    }

    /**
     * The video id of a watch, short-host, shorts or embed link; null when there is none.
     */
    public static String extractVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String parseVideoId(String url) {
        return extractVideoId(url);
    }

    public static String buildYoutubeUrl(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }

    /**
     * Any link to a video becomes its plain watch link; other text is kept as it is.
     */
    public static String normalizeUrl(String url) {
        String videoId = extractVideoId(url);
        return videoId == null ? url : buildYoutubeUrl(videoId);
    }

    /**
     * Decodes nothing: the hidden address stays hidden, and "" makes the request fail as a bad
     * address does.
     */
    public static String decryptDes(String encrypted) {
        return "";
    }
}
