/*
 * Holds the settings for an update prompt. These are a target version code, an enable switch, a
 * link and the dialog texts, including the ok and cancel labels.
 */
package com.ixvebex.net.utils.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequireUpdateApp implements Serializable {

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("app_version_code")
    @Expose
    private int appVersionCode;

    @SerializedName("enable")
    @Expose
    private boolean enable;
    /**
     * Unlike RequireMoreAppOnExit, each string here defaults to "", so an absent key gives empty
     * text rather than null.
     */
    @SerializedName("app_link")
    @Expose
    private String appLink = "";
    @SerializedName("dialong_title")
    @Expose
    private String dialongTitle = "";
    @SerializedName("dialog_message")
    @Expose
    private String dialogMessage = "";
    @SerializedName("notes")
    @Expose
    private String notes = "";

    @SerializedName("dialog_message_ok")
    @Expose
    private String dialog_message_ok  = "";

    @SerializedName("dialog_message_cancel")
    @Expose
    private String dialog_message_cancel = "";


}
