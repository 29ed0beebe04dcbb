/*
 * Holds the single enable switch for Facebook ads, read by Gson from the "enable" key. It is false
 * when the key is absent.
 */
package com.ixvebex.net.utils.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookAds implements Serializable {

    @SerializedName("enable")
    @Expose
    private boolean enable;




}
