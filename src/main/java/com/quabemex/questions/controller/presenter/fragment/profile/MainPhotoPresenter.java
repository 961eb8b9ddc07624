/*
 * Shows the main photo area with the profile held by the parent ProfileFragment and routes its
 * edit clicks to the presenter of the activity on screen. A local broadcast receiver is subscribed
 * in the constructor and removed in onDestroy; it re-reads the profile on each
 * "action.profile.updated" event. onPresenterStart reads the profile once if nothing is cached.
 * hookUpProfile compares the profile id with the signed-in user's id to tell the fragment whether
 * the profile is the user's own.
 */
package com.quabemex.questions.controller.presenter.fragment.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.fragment.main.ProfileFragment;
import com.quabemex.questions.view.fragment.profile.MainPhotoFragment;

/**
 * Main photo controller
 */
public class MainPhotoPresenter extends ProfilePhotoPresenter<MainPhotoFragment> {

    private static final String TAG = MainPhotoPresenter.class.getSimpleName();
    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private BroadcastReceiver mProfileUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hookUpProfile();
        }
    };
    /**
     * Cached by the first successful hookUpProfile; it stays null while the parent has no profile,
     * so each start retries.
     */
    private Profile mProfile;

    public MainPhotoPresenter() {
        super();

        // Subscribing at construction means updates arrive even while the presenter is stopped,
        // until onDestroy removes the receiver.
        subscribeToProfile();
    }

    @Override
    protected void onPresenterStart() {
        if ((mProfile == null)) {
            // try to read profile data from parent's fragment
            hookUpProfile();
        }
    }

    @Override
    protected void onPresenterStop() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // Unregistering before the parent's teardown stops further broadcasts from reaching this
        // presenter.
        unsubscribeFromProfile();

        super.onDestroy();
    }

    private void subscribeToProfile() {
        LocalBroadcastManager
            .getInstance(QuestionsApplication.getInstance())
            .registerReceiver(mProfileUpdateReceiver, new IntentFilter("action.profile.updated"));
    }

    private void unsubscribeFromProfile() {
        LocalBroadcastManager.getInstance(QuestionsApplication.getInstance())
                .unregisterReceiver(mProfileUpdateReceiver);
    }

    /**
     * This and the other click handlers do nothing when no activity is on screen.
     */
    public void onEmptyPhotoClick() {
        BaseActivity activity = getOnScreenActivity();
        if (activity != null) {
            // An empty photo slot goes straight to photo editing rather than to the profile
            // editor.
            activity.getPresenter().openProfilePhotoEdit();
        }
    }

    public void onEditProfileClick() {
        BaseActivity activity = getOnScreenActivity();
        if (activity != null) {
            // Opens the profile editor on the personal tab.
            activity.getPresenter().openProfileEditActivity(EditProfileActivity.TAB_PERSONAL);
        }
    }

    public void onEditPhotoClick() {
        BaseActivity activity = getOnScreenActivity();
        if (activity != null) {
            // Opens the profile editor on the photos tab.
            activity.getPresenter().openProfileEditActivity(EditProfileActivity.TAB_PHOTOS);
        }
    }

    protected void hookUpProfile() {
        // Proceeds only when the view's parent is a ProfileFragment already holding a profile.
        // Otherwise nothing is shown and the case is logged.
        if ((mView != null) && ProfileFragment.class.isInstance(mView.getParentFragment())) {
            final ProfileFragment parentFragment = (ProfileFragment) mView.getParentFragment();
            if (parentFragment.getProfile() == null) {
                sLogger.log(TAG, "Parent fragment doesn't own a profile", true);
            } else {
                mProfile = parentFragment.getProfile();
                // isMy is false when the current user has no profile, and true only when both ids
                // are equal.
                final boolean isMy = (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null)
                        && (mProfile.getId() ==
                        QuabemexSDK.getInstance().getCurrentUser().getProfile().getId());
                sLogger.log(TAG, "Populate profile with id #"
                        + mProfile.getId()
                        + ", it is my: "
                        + isMy);
                mView.showProfile(mProfile, isMy);
            }
        } else {
            sLogger.log(TAG, "Can't hook up profile because parent fragment isn't compat: " +
                    String.valueOf(mView), true);
        }
    }
}
