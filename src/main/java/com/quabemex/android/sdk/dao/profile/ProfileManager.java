/*
 * Declares the profile operations the SDK offers: fetching profiles and their bitmaps, refreshing
 * the signed-in user, reading and saving settings and question-group forms, and restoring a
 * profile. Every method takes a callback and returns an int, and each of the two nested callback
 * interfaces pairs a success method with a fail method, both keyed by an int.
 */
package com.quabemex.android.sdk.dao.profile;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.profile.settings.SettingsList;

public interface ProfileManager extends ActionsProvider {

    int getProfile(int aProfileId, ProfileCallback aProfileCallback);

    int getAuthorizedUserProfile(ProfileCallback aProfileCallback);

    int updateUserProfile(BaseCallbacks.SuccessCallback aSuccessCallback);

    int getSettingsList(SettingsListCallback aSettingsListCallback);

    int getSettingsForm(String aTag, BaseCallbacks.GetFormCallback aCallback);

    int saveSettingsForm(String aTag, FormBuilder aSettingsForm, BaseCallbacks.PostFormCallback aPostFormCallback);

    int getProfileBitmap(int aProfileId, int aDimension, BaseCallbacks.ProfileBitmapCallback aCallback);

    /**
     * QuabemexProfileManager's three-argument overload forwards here with aShapeAsRound set to
     * false.
     */
    int getProfileBitmap(int aProfileId, int aDimension, boolean aShapeAsRound, BaseCallbacks.ProfileBitmapCallback aCallback);

    int getQuestionGroupEditForm(BaseCallbacks.GetFormCallback aCallback);

    int getQuestionGroupEditForm(String aGroupAlias, BaseCallbacks.GetFormCallback aCallback);

    /**
     * QuabemexProfileManager's overload without an alias forwards here with a null alias.
     */
    int saveQuestionGroupEditForm(FormBuilder aFormBuilder, BaseCallbacks.PostFormCallback aCallback);

    int saveQuestionGroupEditForm(String aGroupAlias, FormBuilder aFormBuilder, BaseCallbacks.PostFormCallback aCallback);

    int restoreProfile(BaseCallbacks.SuccessCallback aCallback);

    interface ProfileCallback {
        void onSuccess(int aProfileId, Profile aProfile);

        void onFail(int aProfileId, SDKActionErrorData aErrorData);
    }

    interface SettingsListCallback {
        void onSuccess(int aRequestId, SettingsList aSettingsList);

        void onFail(int aRequestId, SDKActionErrorData aErrorData);
    }

}
