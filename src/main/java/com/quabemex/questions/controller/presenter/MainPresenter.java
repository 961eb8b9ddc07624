/*
 * Runs the main screen: on start it puts the activity into its navigation state, and add requests
 * go to question creation. It adds QuestionsMatching to the superclass's update filter. When such
 * an update arrives, its server id is used as a profile id, the profile is fetched through the
 * SDK, and on success the activity shows a new-matching dialog for it.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.profile.ProfileManager;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends ActivityPresenter<MainActivity> {
    private static final String TAG = MainPresenter.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    private ProfileManager.ProfileCallback mProfileMatchingCallback
            = new ProfileManager.ProfileCallback() {
        @Override
        public void onSuccess(int requestCode, Profile profile) {
            sLogger.log(TAG, "On matching profile loaded: " + profile);
            // The dialog opens only while the view exists; a failed load is logged and shows
            // nothing.
            if (!mViewDestroyed)
            onProfileMatchingLoaded(profile);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "On matching profile load error: " + errorData);
        }
    };

    @Override
    protected void onPresenterStart() {
        // переходим к обозу экрана
        mView.setState(MainActivity.State.Navigation);
    }

    @Override
    protected void onPresenterStop() {

    }

    public void onAddRequest() {
        sLogger.log(TAG, "On add request");
        openCreateQuestionActivity();
    }

    private void onNewMatching(int matchingId) {
        sLogger.log(TAG, "On new matching, with profile #" + matchingId);
        QuabemexSDK.getInstance().getCurrentUser().getProfileManager().getProfile(matchingId, mProfileMatchingCallback);
    }

    private void onProfileMatchingLoaded(Profile profile) {
        mView.openNewMatchingDialog(profile);
    }

    @Override
    protected List<ContentType> getUpdateFilter() {
        List<ContentType> superFilter = super.getUpdateFilter();
        // A null from the superclass becomes a new list, so the returned filter always contains
        // QuestionsMatching; a non-null superclass list gets the entry appended in place.
        if (superFilter == null)
            superFilter = new ArrayList<>();
        superFilter.add(ContentType.QuestionsMatching);
        return superFilter;
    }

    @Override
    protected void onDataUpdate(ContentType dataType, int serverId, ActionType action) {
        // Superclass handling runs first for every type; only QuestionsMatching gets extra work
        // here.
        super.onDataUpdate(dataType, serverId, action);
        switch (dataType) {
            case QuestionsMatching:
                // serverId is taken as the profile id of the new match.
                onNewMatching(serverId);
                break;
        }
    }
}
