/*
 * Maps the app's remote JSON configuration through Gson. It nests the ad-network groups, keeps one
 * set of enable switches for each network and placement, and holds the exit prompt and update
 * prompt settings as nested objects. Booleans whose key is absent keep false, nested objects stay
 * null, and the annotated strings keep their empty-string initializers. That holds because Gson
 * builds this class through its no-argument constructor.
 */
package com.ixvebex.net.utils.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppConfig implements Serializable {

    @SerializedName("ads_config")
    @Expose
    private AdsConfig adsConfig;

    /**
     * The key names are plural, yet the value is held as one String. These fields are separate
     * from soundcloudKey and youtubeApiKey below.
     */
    @SerializedName("soundcloud_api_keys")
    @Expose
    private String soundcloudKeys = "";
    @SerializedName("youtube_api_keys")
    @Expose
    private String youtubeApiKeys = "";
    @SerializedName("enable_play_bg")
    @Expose
    private boolean enablePlayBg;
    @SerializedName("enable_soundCloud")
    @Expose
    private boolean enableSoundCloud;
    @SerializedName("enableAdmobAds")
    @Expose
    private boolean enableAdmobAds;
    @SerializedName("enableFacebookAds_Native")
    @Expose
    private boolean enableFacebookAdsNative;
    @SerializedName("enableFacebookAds_Welcome")
    @Expose
    private boolean enableFacebookAdsWelcome;
    @SerializedName("enableFacebookAds_Banner")
    @Expose
    private boolean enableFacebookAdsBanner;
    @SerializedName("enableStartAppAds")
    @Expose
    private boolean enableStartAppAds;
    @SerializedName("enableAppnextAds")
    @Expose
    private boolean enableAppnextAds;
    @SerializedName("enableAdmobAds_Banner")
    @Expose
    private boolean enableAdmobAdsBanner;
    @SerializedName("enableAdmobAds_Welcome")
    @Expose
    private boolean enableAdmobAdsWelcome;
    @SerializedName("enableStartAppAds_Welcome")
    @Expose
    private boolean enableStartAppAdsWelcome;
    @SerializedName("enableAppnextAds_Welcome")
    @Expose
    private boolean enableAppnextAdsWelcome;
    @SerializedName("enableAdmobAds_Native")
    @Expose
    private boolean enableAdmobAdsNative;

    @SerializedName("require_more_app_on_exit")
    @Expose
    private RequireMoreAppOnExit requireMoreAppOnExit;
    @SerializedName("require_update_app")
    @Expose
    private RequireUpdateApp requireUpdateApp;


    /**
     * These fields carry no SerializedName or Expose. Gson maps them only under their Java field
     * names, and skips them entirely when it is set to require Expose.
     */
    private String soundcloudKey = "";
    private String youtubeApiKey = "";




}
