/*
 * Top of the settings tree, made of groups that each hold items; Gson fills it from "groups", and
 * the list stays empty if that key is missing.
 */
package com.quabemex.android.sdk.dao.profile.settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * List of settings for a profile
 */
public class SettingsList {

    @SerializedName("groups")
    private List<SettingsGroup> mGroups = new ArrayList<SettingsGroup>();

    public List<SettingsGroup> getGroups() {
        return mGroups;
    }
}
