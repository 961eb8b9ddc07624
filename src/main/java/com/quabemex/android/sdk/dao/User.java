/*
 * Contract for a user session: the actions manager comes from ActionsProvider, and the rest is one
 * accessor per feature area plus a settable profile slot. QuabemexUser implements it by building
 * every manager once, up front.
 */
package com.quabemex.android.sdk.dao;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.gcm.GcmManager;
import com.quabemex.android.sdk.dao.geo.GeoListManager;
import com.quabemex.android.sdk.dao.messages.Messenger;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.android.sdk.dao.profile.ProfileManager;
import com.quabemex.android.sdk.dao.questions.QuestionsManager;
import com.quabemex.android.sdk.dao.search.SearchManager;

public interface User extends ActionsProvider {

    public AuthenticationManager getAuthentication();

    public Profile getProfile();

    /**
     * The profile is held as given and returned unchanged by getProfile.
     */
    public void setProfile(Profile profile);

    public GcmManager getGcmManager();

    public Messenger getMessenger();

    public PhotoManager getPhotoManager();

    public ProfileManager getProfileManager();

    public SearchManager getSearchManager();

    public QuestionsManager getQuestionsManager();

    public GeoListManager getGeoManager();
}
