/*
 * Gson fills mItems from the "items" key; the list starts empty, so a response lacking that key
 * still yields a non-null list.
 */
package com.quabemex.android.sdk.dao.profile.settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle the list of available settings
 */
public class SettingsGroup {

    @SerializedName("items")
    private List<SettingsItem> mItems = new ArrayList<SettingsItem>();

    public List<SettingsItem> getItems() {
        return mItems;
    }
}
