/*
 * Wraps one SettingsList as action data; the constructor keeps the reference as given and
 * getSettingsList returns that same object, not a copy.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.profile.settings.SettingsList;

public class SettingsListData extends BaseActionData {

    private SettingsList mSettingsList;

    public SettingsListData(SettingsList settingsList){
        mSettingsList = settingsList;
    }

    public SettingsList getSettingsList() {
        return mSettingsList;
    }
}
