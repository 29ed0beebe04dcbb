/*
 * Stores the app's settings and account strings in one private SharedPreferences file named
 * "SNAP_TUBE", with a getter and setter (or toggle) per key. Each setter writes one key and
 * commits it with apply. Each getter supplies a default when its key is absent. The hidden audio
 * and hidden video lists are stored as Gson JSON strings, and every add or remove reads the whole
 * list, changes it in memory and writes it all back. Toggles read the current value, including its
 * default, and store the opposite.
 */
package com.ixvebex.net.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.VideoEntity;

import java.util.ArrayList;
import java.util.Locale;

public class STSharedPreferences {
    /**
     * Every read and write in this class goes through this one file, opened once in the
     * constructor.
     */
    private final SharedPreferences prefs;
    /**
     * These strings are the names stored on disk; renaming one leaves any value saved under the
     * old name unread.
     */
    private final String autoPlayKey = "KEY_001";
    private final String pipKey = "KEY_002";
    private final String countKey = "KEY_0023";
    private final String hiddenVideoKey = "HiddenVideo";
    private final String hiddenAudioKey = "HiddenAudio";
    private final String key005 = "KEY_005";
    private final String key006 = "KEY_006";
    private final String currentLinkKey = "KEY_007";
    private final String nightModeKey = "KEY_NIGHT_MODE";
    private final String toolNotificationKey = "KEY_SETTING_TOOL_NOTIFICATION";
    private final String downloadPathKey = "KEY_DOWNLOAD_PATH";
    private final String passwordVaultKey = "KEY_PASSWORD_VAULT";
    private final String securityEmailKey = "KEY_SECURITY_EMAIL";
    private final String languageKey = "KEY_LANGUAGE";
    private final String clipboardLinkAllowKey = "KEY_CLIPBOARD_LINK_ALLOW_IDENTIFICATION";
    private final String clipboardLinkKey = "KEY_CLIPBOARD_LINK_IDENTIFICATION";
    private final String playMusicLockScreenKey = "KEY_ALLOW_PLAY_MUSIC_LOCK_SCREEN";
    private final String saveEmailKey = "KEY_SAVE_EMAIL";
    private final String newVersionKey = "KEY_NEW_VERSION";
    private final String userNameKey = "KEY_USER_NAME";
    private final String userAvatarKey = "KEY_USER_AVATAR";

    public STSharedPreferences(Context context) {
        // Context.getSharedPreferences returns the same object for the same name within a process,
        // so separate instances of this class see each other's writes.
        prefs = context.getSharedPreferences("SNAP_TUBE", Context.MODE_PRIVATE);
    }

    /**
     * Applies the removal, then the new JSON from the same editor; the second apply leaves the
     * serialized list as the stored value. An empty list is stored as "[]", which
     * getHiddenAudioList parses back to an empty list.
     */
    private void saveHiddenAudio(ArrayList<AudioEntity> arrayList) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(hiddenAudioKey);
        edit.apply();
        edit.putString(hiddenAudioKey, new Gson().toJson(arrayList));
        edit.apply();
    }

    private void saveHiddenVideo(ArrayList<VideoEntity> arrayList) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(hiddenVideoKey);
        edit.apply();
        edit.putString(hiddenVideoKey, new Gson().toJson(arrayList));
        edit.apply();
    }

    /**
     * position is an index in the list as currently stored. An index out of range throws from
     * ArrayList.remove before anything is saved, so the stored list is left unchanged.
     */
    private void removeHiddenAudio(int position) {
        // The list is read fresh, so position refers to the order as last saved.
        ArrayList<AudioEntity> hiddenAudioList = getHiddenAudioList();
        hiddenAudioList.remove(position);
        saveHiddenAudio(hiddenAudioList);
    }

    private void removeHiddenVideo(int position) {
        ArrayList<VideoEntity> hiddenVideoList = getHiddenVideoList();
        hiddenVideoList.remove(position);
        saveHiddenVideo(hiddenVideoList);
    }

    public void addHiddenAudio(AudioEntity audioEntity) {
        ArrayList<AudioEntity> hiddenAudioList = getHiddenAudioList();
        // contains compares with AudioEntity.equals, so an equal entity is not added twice; the
        // list is saved again even when nothing was added.
        if (!hiddenAudioList.contains(audioEntity)) {
            hiddenAudioList.add(audioEntity);
        }
        saveHiddenAudio(hiddenAudioList);
    }

    public void addHiddenVideo(VideoEntity videoEntity) {
        ArrayList<VideoEntity> hiddenVideoList = getHiddenVideoList();
        // Same read-check-save sequence as addHiddenAudio, using VideoEntity.equals for the
        // duplicate check.
        if (!hiddenVideoList.contains(videoEntity)) {
            hiddenVideoList.add(videoEntity);
        }
        saveHiddenVideo(hiddenVideoList);
    }

    public void setCount(int count) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(countKey, count);
        edit.apply();
    }

    public void setLanguage(String language) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(languageKey, language);
        edit.apply();
    }

    public void setNewVersion(String newVersion) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(newVersionKey, newVersion);
        edit.apply();
    }

    public void setPasswordVault(String password) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(passwordVaultKey, password);
        edit.apply();
    }

    public void setPipEnabled(boolean enabled) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(pipKey, enabled);
        edit.apply();
    }

    public void setSecurityEmail(String email) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(securityEmailKey, email);
        edit.apply();
    }

    public void setKey006(String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key006, str);
        edit.apply();
    }

    public void setSaveEmail(String email) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(saveEmailKey, email);
        edit.apply();
    }

    public void setKey005(String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key005, str);
        edit.apply();
    }

    /**
     * Reads with the default true, so the first toggle on a fresh install stores false.
     */
    public void toggleMusicLockScreen() {
        boolean isPlayMusicLockScreen = isPlayMusicLockScreen();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(playMusicLockScreenKey, !isPlayMusicLockScreen);
        edit.apply();
    }

    /**
     * Reads with the default false, so the first toggle on a fresh install stores true.
     */
    public void toggleClipboardLinkAllowed() {
        boolean isClipboardLinkAllowed = isClipboardLinkAllowed();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(clipboardLinkAllowKey, !isClipboardLinkAllowed);
        edit.apply();
    }

    /**
     * The default is 1, so the first toggle stores 3 - 1 = 2 and the next stores 1. A stored value
     * outside 1 and 2 is carried through as 3 minus it; for example, 0 becomes 3.
     */
    public void toggleNightMode() {
        // Switches between mode 1 and mode 2
        int nightMode = 3 - getNightMode();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(nightModeKey, nightMode);
        edit.apply();
    }

    public void toggleToolNotification() {
        boolean isToolNotificationEnabled = isToolNotificationEnabled();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(toolNotificationKey, !isToolNotificationEnabled);
        edit.apply();
    }

    public boolean isPlayMusicLockScreen() {
        return prefs.getBoolean(playMusicLockScreenKey, true);
    }

    public boolean isClipboardLinkAllowed() {
        return prefs.getBoolean(clipboardLinkAllowKey, false);
    }

    public String getClipboardLink() {
        return prefs.getString(clipboardLinkKey, "");
    }

    public String getDownloadPath() {
        // Returned until setDownloadPath stores another value.
        return prefs.getString(downloadPathKey, "/storage/emulated/0/Download/TubeApp");
    }

    public ArrayList<AudioEntity> getHiddenAudioList() {
        Gson gson = new Gson();
        String string = prefs.getString(hiddenAudioKey, "");
        // An absent key reads as "", and this returns a new empty list instead of handing "" to
        // Gson.
        if (string.length() == 0) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AudioEntity objects rather than untyped maps.
        return gson.fromJson(string, new TypeToken<ArrayList<AudioEntity>>() {
        }.getType());
    }

    public ArrayList<VideoEntity> getHiddenVideoList() {
        Gson gson = new Gson();
        String string = prefs.getString(hiddenVideoKey, "");
        if (string.length() == 0) {
            return new ArrayList<>();
        }
        return gson.fromJson(string, new TypeToken<ArrayList<VideoEntity>>() {
        }.getType());
    }

    public int getCount() {
        return prefs.getInt(countKey, 0);
    }

    public String getLanguage() {
        // The default is read from the device locale on each call (for example "en"), so until a
        // language is stored the result follows the system setting.
        return prefs.getString(languageKey, Locale.getDefault().getLanguage());
    }

    public String getNewVersion() {
        return prefs.getString(newVersionKey, "");
    }

    public int getNightMode() {
        return prefs.getInt(nightModeKey, 1);
    }

    public String getPasswordVault() {
        return prefs.getString(passwordVaultKey, "");
    }

    public String getSecurityEmail() {
        return prefs.getString(securityEmailKey, "");
    }

    public String getKey006() {
        return prefs.getString(key006, "");
    }

    public String getSaveEmail() {
        return prefs.getString(saveEmailKey, "");
    }

    public String getKey005() {
        return prefs.getString(key005, "");
    }

    /**
     * Returns true until setAutoPlayEnabled(false) has been stored.
     */
    public boolean isAutoPlayEnabled() {
        return prefs.getBoolean(autoPlayKey, true);
    }

    /**
     * A stored value always wins. With nothing stored, the result is true on API 26 and later and
     * false below it; both branches read the same prefs.
     */
    public boolean isPipEnabled() {
        SharedPreferences sharedPreferences;
        boolean defaultEnabled = true;
        if (Build.VERSION.SDK_INT >= 26) {
            sharedPreferences = prefs;
        } else {
            sharedPreferences = prefs;
            defaultEnabled = false;
        }
        return sharedPreferences.getBoolean(pipKey, defaultEnabled);
    }

    public boolean isToolNotificationEnabled() {
        return prefs.getBoolean(toolNotificationKey, false);
    }

    /**
     * isVideo selects the list: true for video, false for audio. position indexes within that list.
     */
    public void removeHiddenItem(int position, boolean isVideo) {
        if (isVideo) {
            removeHiddenVideo(position);
        } else {
            removeHiddenAudio(position);
        }
    }

    public void setAutoPlayEnabled(boolean enabled) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(autoPlayKey, enabled);
        edit.apply();
    }

    public void setClipboardLink(String link) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(clipboardLinkKey, link);
        edit.apply();
    }

    public void setDownloadPath(String path) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(downloadPathKey, path);
        edit.apply();
    }

    /**
     * Set to "" on every start of the main screen; nothing reads it back yet.
     */
    public void setCurrentLink(String link) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(currentLinkKey, link);
        edit.apply();
    }

    /**
     * The signed-in account's name; "" while signed out. The e-mail of the account is kept under
     * KEY_SAVE_EMAIL (getSaveEmail).
     */
    public void setUserName(String userName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(userNameKey, userName);
        edit.apply();
    }

    public String getUserName() {
        return prefs.getString(userNameKey, "");
    }

    /**
     * The address of the signed-in account's picture; "" while signed out.
     */
    public void setUserAvatar(String avatarUrl) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(userAvatarKey, avatarUrl);
        edit.apply();
    }

    public String getUserAvatar() {
        return prefs.getString(userAvatarKey, "");
    }

}
