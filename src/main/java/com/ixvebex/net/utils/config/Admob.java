/*
 * Holds the AdMob settings that Gson reads from the JSON keys in each SerializedName: one general
 * switch and three placement switches, for the welcome screen, the home banner and native list
 * ads.
 */
package com.ixvebex.net.utils.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Admob implements Serializable {

    @SerializedName("enable")
    @Expose
    private boolean enable;
    @SerializedName("enable_full_screen_welcome")
    @Expose
    private boolean enableFullScreenWelcome;
    @SerializedName("enable_banner_home_screen")
    @Expose
    private boolean enableBannerHomeScreen;
    @SerializedName("enable_native_ads_on_list")
    @Expose
    private boolean enableNativeAdsOnList;




}
