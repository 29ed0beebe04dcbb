/*
 * Groups the settings for each ad network under their JSON keys. A key missing from the JSON
 * leaves its field null, so readers must check before use.
 */
package com.ixvebex.net.utils.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsConfig implements Serializable {

    @SerializedName("admob")
    @Expose
    private Admob admob;
    @SerializedName("facebook_ads")
    @Expose
    private FacebookAds facebookAds;
    @SerializedName("appnext")
    @Expose
    private Appnext appnext;




}
