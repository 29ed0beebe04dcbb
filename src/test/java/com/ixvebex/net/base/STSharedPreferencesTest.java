package com.ixvebex.net.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class STSharedPreferencesTest {

    /**
     * Each setting is written the way one screen writes it and read back by a new instance, the
     * way another screen reads it, from one key of the SNAP_TUBE file.
     */
    @Test
    public void settingsRoundTripUnderOneKeyEach() {
        Context context = RuntimeEnvironment.getApplication();
        STSharedPreferences writer = new STSharedPreferences(context);
        writer.toggleNightMode();                    // settings switch
        writer.setAutoPlayEnabled(false);              // autoplay switch in the player
        writer.setPipEnabled(false);              // overlay permission refused (MainActivity)
        writer.setDownloadPath("/sdcard/Movies/Tube");
        writer.setLanguage("vi");
        writer.toggleClipboardLinkAllowed();
        writer.toggleMusicLockScreen();
        writer.toggleToolNotification();
        writer.setPasswordVault("1234");
        writer.setUserName("Ann");
        writer.setSaveEmail("ann@example.com");
        writer.setUserAvatar("https://img.example/ann.png");

        STSharedPreferences reader = new STSharedPreferences(context);
        assertEquals(2, reader.getNightMode());
        assertFalse(reader.isAutoPlayEnabled());
        assertFalse(reader.isPipEnabled());
        assertEquals("/sdcard/Movies/Tube", reader.getDownloadPath());
        assertEquals("vi", reader.getLanguage());
        assertTrue(reader.isClipboardLinkAllowed());
        assertFalse(reader.isPlayMusicLockScreen());
        assertTrue(reader.isToolNotificationEnabled());
        assertEquals("1234", reader.getPasswordVault());
        assertEquals("Ann", reader.getUserName());
        assertEquals("ann@example.com", reader.getSaveEmail());
        assertEquals("https://img.example/ann.png", reader.getUserAvatar());

        SharedPreferences file = context.getSharedPreferences("SNAP_TUBE", Context.MODE_PRIVATE);
        assertEquals(12, file.getAll().size());
        assertEquals(2, file.getInt("KEY_NIGHT_MODE", 0));
        assertEquals("1234", file.getString("KEY_PASSWORD_VAULT", ""));
        assertEquals("ann@example.com", file.getString("KEY_SAVE_EMAIL", ""));
    }
}
