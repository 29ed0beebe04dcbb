/*
 * Holds the settings for a dialog shown on exit: an enable switch, a link, title, message and
 * notes. The strings have no initializers, so any key absent from the JSON leaves its field null.
 */
package com.ixvebex.net.utils.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequireMoreAppOnExit implements Serializable {

    @SerializedName("enable")
    @Expose
    private boolean enable;
    @SerializedName("app_link")
    @Expose
    private String appLink;
    /**
     * The JSON key must match the server's spelling exactly, "dialong_title". Renaming it here
     * would silently leave the field null.
     */
    @SerializedName("dialong_title")
    @Expose
    private String dialongTitle;
    @SerializedName("dialog_message")
    @Expose
    private String dialogMessage;
    @SerializedName("notes")
    @Expose
    private String notes;




}
