package com.ixvebex.net.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ixvebex.net.R;
import com.ixvebex.net.service.music.MusicService;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;

import videosite.VideoSiteRule;

/** The floating player service, started as BaseAddDownloadActivity.playInPip starts it below API 26. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerServiceTest {
    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private VideoPlayerService service;

    @After
    public void close() throws Exception {
        if (service != null && field("exoPlayer") != null) ((SimpleExoPlayer) field("exoPlayer")).release();
    }

    private Object field(String name) throws Exception {
        Field f = VideoPlayerService.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(service);
    }

    @Test
    public void playsTheStreamAndCopiesItsDescription() throws Exception {
        // Android hands each bound service's binder to the app (as host.Host does)
        for (Class<? extends android.app.Service> c : java.util.Arrays.asList(MusicService.class, VideoPlayerService.class)) {
            Intent intent = new Intent().setClass(app, c);
            android.app.Service s = Robolectric.buildService(c, intent).create().get();
            if (s instanceof VideoPlayerService) service = (VideoPlayerService) s;
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, c), s.onBind(intent));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerUtils.playVideo(activity, "https://www.youtube.com/watch?v=vsite000001",
                "https://img.youtube.com/vi/vsite000001/0.jpg");
        PlayerHarness.waitFor(() -> {
            try {
                SimpleExoPlayer p = (SimpleExoPlayer) field("exoPlayer");
                return p != null && p.getPlaybackState() >= Player.STATE_READY
                        && !TextUtils.isEmpty(((TextView) field("descriptionText")).getText());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        TextView des = (TextView) field("descriptionText");
        assertTrue(((View) field("rootView")).findViewById(R.id.txt_des_video) == des);
        des.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCopyDesVideo);
        // its button puts the whole description on the clipboard
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(des.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a tap on a related video plays it; next plays the second related one
        View root = (View) field("rootView");
        String first = PlayerHarness.relatedTitle(root, 0);
        PlayerHarness.related(root).getChildAt(0).performClick();
        PlayerHarness.waitFor(() -> title(root).equals(first));
        String next = PlayerHarness.relatedTitle(root, 1);
        root.findViewById(R.id.next_btn).performClick();
        PlayerHarness.waitFor(() -> title(root).equals(next));

        // hidden, it shrinks to its mini window, which stays within the screen's width
        View mini = (View) field("miniPlayer");
        root.findViewById(R.id.hide_player_btn).performClick();
        PlayerHarness.waitFor(() -> mini.getVisibility() == View.VISIBLE);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mini.getLayoutParams();
        assertTrue(lp.x + lp.width <= app.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void aFailedDownloadLookupClosesTheLoadingDialog() throws Exception {
        service = Robolectric.buildService(VideoPlayerService.class).create().get();
        // a related video that the site no longer has
        ReflectionHelpers.callInstanceMethod(service, "showDownloadDialog",
                ClassParameter.from(String.class, "https://www.youtube.com/watch?v=vsite999999"));
        assertTrue(service.loadingDialog.isShowing());
        PlayerHarness.waitFor(() -> !service.loadingDialog.isShowing());
    }

    private static String title(View root) {
        return ((TextView) root.findViewById(R.id.txt_video_name)).getText().toString();
    }
}
