/*
 * Bundles one user's feature managers behind the User interface. The constructor builds each
 * manager around the same ActionsManager, so they all dispatch their requests through one shared
 * channel, and the getters then return those same instances for the object's lifetime. The profile
 * is not created here: it stays null until setProfile stores one. Swapping the actions manager
 * later changes only this object's own reference, because the managers keep the one they were
 * given at construction.
 */
package com.quabemex.android.sdk.dao;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;
import com.quabemex.android.sdk.dao.auth.DefAuthenticationManager;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.gcm.GcmManager;
import com.quabemex.android.sdk.dao.gcm.QuabemexGcmManager;
import com.quabemex.android.sdk.dao.geo.GeoListManager;
import com.quabemex.android.sdk.dao.geo.QuabemexGeoListManager;
import com.quabemex.android.sdk.dao.messages.Messenger;
import com.quabemex.android.sdk.dao.messages.implementation.DefMessenger;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.android.sdk.dao.photo.QuabemexPhotoManager;
import com.quabemex.android.sdk.dao.profile.ProfileManager;
import com.quabemex.android.sdk.dao.profile.QuabemexProfileManager;
import com.quabemex.android.sdk.dao.questions.QuestionsManager;
import com.quabemex.android.sdk.dao.questions.QuabemexQuestionsManager;
import com.quabemex.android.sdk.dao.search.SearchManager;
import com.quabemex.android.sdk.dao.search.QuabemexSearchManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class QuabemexUser implements User {

    /**
     * Resolved once when the class is initialised, so QuabemexSDK.getInstance() must already be
     * usable before the first QuabemexUser is touched.
     */
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    private static final String TAG = "DefAuthManager";

    protected ActionsManager mActionsManager;

    protected AuthenticationManager mAuthManager;

    /**
     * Null until setProfile is called; the constructor never fills it.
     */
    protected Profile mProfile;

    protected Messenger mMessenger;

    protected PhotoManager mPhotoManager;

    protected ProfileManager mProfileManager;

    protected GcmManager mGcmManager;

    protected SearchManager mSearchManager;

    protected QuestionsManager mQuestionsManager;

    protected GeoListManager mGeoManager;

    /**
     * Each manager receives the actions manager as it is at this moment, so the order of these
     * assignments does not matter, but actionsManager must be the one all requests should go
     * through.
     */
    public QuabemexUser(ActionsManager actionsManager) {
        mActionsManager = actionsManager;
        mAuthManager = new DefAuthenticationManager(mActionsManager);
        mMessenger = new DefMessenger(mActionsManager);
        mPhotoManager = new QuabemexPhotoManager(mActionsManager);
        mProfileManager = new QuabemexProfileManager(mActionsManager);
        mGcmManager = new QuabemexGcmManager(mActionsManager);
        mSearchManager = new QuabemexSearchManager(mActionsManager);
        mQuestionsManager = new QuabemexQuestionsManager(mActionsManager);
        mGeoManager = new QuabemexGeoListManager(mActionsManager);
    }

    @Override
    public ActionsManager getActionsManager() {
        return mActionsManager;
    }

    @Override
    public void setActionsManager(ActionsManager actionsManager) {
        // Accepts null and is not passed on to the managers built in the constructor, which keep
        // the actions manager they were given.
        mActionsManager = actionsManager;
    }

    @Override
    public AuthenticationManager getAuthentication() {
        return mAuthManager;
    }

    @Override
    public Profile getProfile() {
        return mProfile;
    }

    @Override
    public void setProfile(Profile profile) {
        mProfile = profile;
    }

    @Override
    public GcmManager getGcmManager() {
        return mGcmManager;
    }

    @Override
    public Messenger getMessenger() {
        return mMessenger;
    }

    @Override
    public PhotoManager getPhotoManager() {
        return mPhotoManager;
    }

    @Override
    public ProfileManager getProfileManager() {
        return mProfileManager;
    }

    @Override
    public SearchManager getSearchManager() {
        return mSearchManager;

    }

    @Override
    public QuestionsManager getQuestionsManager() {

        return mQuestionsManager;
    }

    @Override
    public GeoListManager getGeoManager() {
        return mGeoManager;
    }

}
