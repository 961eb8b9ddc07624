/*
 * Gson maps "name" and "tag" onto these fields; either stays null if the response omits it, and no
 * setters exist.
 */
package com.quabemex.android.sdk.dao.profile.settings;

import com.google.gson.annotations.SerializedName;

/**
 * Handle a single setting
 */
public class SettingsItem {

    @SerializedName("name")
    private String mName;

    @SerializedName("tag")
    private String mTag;

    public String getName() {
        return mName;
    }

    public String getTag() {
        return mTag;
    }
}
