package com.ixvebex.net.core.myfile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.utils.Utils;

import host.Host;
import mediastore.MediaStoreProvider;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared setup for the My files and vault tests: a download folder with real files, the MediaStore stand-in, fresh app state. */
public final class MyFilesHarness {
    static final File HIDDEN_AUDIO = new File("/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.audio");
    static final File HIDDEN_VIDEO = new File("/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.video");

    final Context context = RuntimeEnvironment.getApplication();
    final STSharedPreferences prefs = new STSharedPreferences(context);
    final File dir;
    private final List<File> created = new ArrayList<>();

    public MyFilesHarness(File dir) {
        this.dir = dir;
        prefs.setDownloadPath(dir.getAbsolutePath());
        MediaStoreProvider.register();
        // granted on an earlier start, as the app asks for them first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Utils.storagePermissions);
        Host.bindServices();
        // Robolectric's MediaPlayer decodes nothing: each file lasts 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The app keeps these in statics; each test starts as a fresh launch does
        Constant.audioScanNeeded = true;
        Constant.videoScanNeeded = true;
        Constant.isMusicMode = false;
        Constant.isCached = false;
        MyFileMindControl.getInstance().setAudioList(new ArrayList<>());
        MyFileMindControl.getInstance().setVideoList(new ArrayList<>());
        MyFileMindControl.getInstance().setAudioIndex(0);
        MainActivity.myFileFragment = null;
        MusicPlayerRemote.service = null;
    }

    /** A small file whose modification time is ageSeconds ago. */
    public File file(String name, long ageSeconds) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("RIFF" + name).getBytes());
            out.write(new byte[512]);
        }
        f.setLastModified(System.currentTimeMillis() - ageSeconds * 1000);
        created.add(f);
        return f;
    }

    public static File hiddenOf(File hiddenDir, File original) {
        return new File(hiddenDir, original.getPath().replace("/", "&"));
    }

    public File hiddenAudio(File original) {
        return hiddenOf(HIDDEN_AUDIO, original);
    }

    public File hiddenVideo(File original) {
        return hiddenOf(HIDDEN_VIDEO, original);
    }

    /** Removes what the tests put in the app's fixed hidden folders. */
    public void cleanUp() {
        shadowOf(Looper.getMainLooper()).idle();
        for (File f : created) {
            hiddenOf(HIDDEN_AUDIO, f).delete();
            hiddenOf(HIDDEN_VIDEO, f).delete();
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // advances the scheduler too, for delayed posts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** A tap, then what it posts runs (ButterKnife's click debounce re-arms through the main looper). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the view with this id in each row on screen, top to bottom. */
    public static List<String> rows(RecyclerView list, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        return rowsNow(list, textId);
    }

    /** The same without running the main looper first: what it holds for the screen waits. */
    public static List<String> rowsNow(RecyclerView list, int textId) {
        layoutNow(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.getChildAt(position);
    }

    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        layoutNow(list);
    }

    private static void layoutNow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    public static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the item at this position of the popup shown last. */
    public static void clickPopupItem(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        if (list != null) {
            list.performItemClick(null, position, list.getItemIdAtPosition(position));
        } else {
            // a panel of plain rows
            ((ViewGroup) popup.getContentView()).getChildAt(position).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Pulls to refresh: hands the gesture's result to the layout's listener. */
    public static void pullToRefresh(SwipeRefreshLayout srl) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }
}
