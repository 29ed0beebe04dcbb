package com.ixvebex.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void listTextsForSizesAndDurations() {
        assertEquals("512 B", Utils.formatFileSize(512));
        assertEquals("1.50 KB", Utils.formatFileSize(1536));
        assertEquals("5.00 MB", Utils.formatFileSize(5L * 1024 * 1024));
        assertEquals("01:05", Utils.formatDuration(65_000));
        assertEquals("1:02:05", Utils.formatDuration(3_725_000));
        assertEquals("00:42", Utils.formatTimestamp(42_999));
        // the music controller sets its seek bar from the text the list shows
        assertEquals(3725, Utils.parseTimeToSeconds(Utils.formatDuration(3_725_000)));
        assertEquals(65, Utils.parseTimeToSeconds("01:05"));
    }

    @Test
    public void videoLinksAreKnownAndTheirIdsRead() {
        assertTrue(Utils.isYoutubeUrl("https://m.youtube.com/watch?v=abc_123-X&t=4"));
        assertTrue(Utils.isYoutubeUrl("youtu.be/abc"));
        assertFalse(Utils.isYoutubeUrl("https://example.com/watch?v=abc"));
        assertFalse(Utils.isYoutubeUrl(null));
        assertEquals("abc_123-X", Utils.extractVideoId("https://m.youtube.com/watch?v=abc_123-X&t=4"));
        assertEquals("abc", Utils.extractVideoId("https://youtu.be/abc?si=x"));
        assertNull(Utils.extractVideoId("https://www.youtube.com/feed/trending"));
        assertEquals("https://www.youtube.com/watch?v=abc", Utils.normalizeUrl("https://youtu.be/abc"));
    }

    @Test
    public void networkChecksFollowConnectivityState() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isNetworkAvailable(context));
        assertFalse(Utils.isWifiConnected(context));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isWifiConnected(context));

        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        assertFalse(Utils.isNetworkAvailable(context));
        assertFalse(Utils.isAnyNetworkConnected(context));
        assertFalse(Utils.isDownloadAllowed(context));
    }
}
