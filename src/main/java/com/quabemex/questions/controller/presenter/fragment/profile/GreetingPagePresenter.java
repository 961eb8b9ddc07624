/*
 * Fills the greeting page with the profile held by the parent ProfileFragment and routes its edit
 * and rejection-reason clicks. A local broadcast receiver is registered in the constructor and
 * removed in onDestroy; it re-reads the profile on each "action.profile.updated" event.
 * onPresenterStart reads the profile once if none is cached yet. hookUpProfile works out whether
 * the profile belongs to the signed-in user and passes that flag to the fragment with the profile.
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
import com.quabemex.questions.view.fragment.profile.GreetingPageFragment;

public class GreetingPagePresenter extends ProfilePhotoPresenter<GreetingPageFragment> {
    private static final String TAG = GreetingPagePresenter.class.getSimpleName();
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
     * Cached by the first successful hookUpProfile and null until the parent fragment supplies a
     * profile.
     */
    private Profile mProfile;

    /**
     * Subscribing at construction means broadcasts arrive for the presenter's whole life, not only
     * while it is started, until onDestroy unsubscribes.
     */
    public GreetingPagePresenter() {
        subscribeToProfile();
    }

    @Override
    protected void onPresenterStart() {
        // Only the first start reads the profile; later changes arrive through the receiver.
        if (mProfile == null) {
            hookUpProfile();
        }
    }

    @Override
    protected void onPresenterStop() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further broadcasts from reaching this presenter during and
        // after teardown.
        unsubscribeFromProfile();
        super.onDestroy();
    }

    public void onEditClick(){
        openEditProfileActivity();
    }

    public void onWhyRejectedClick(){
        mView.showReasonsDialog();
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

    protected void hookUpProfile() {
        // Proceeds only when the view's parent is a ProfileFragment already holding a profile.
        // Otherwise the view stays as it was and the case is logged.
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
                        QuabemexSDK.getInstance().getCurrentUser().getProfile()
                                .getId());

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

    private void openEditProfileActivity() {
        BaseActivity onScreenActivity = getOnScreenActivity();
        if (onScreenActivity != null) {
            // Opens the profile editor on the greeting tab.
            onScreenActivity.getPresenter().openProfileEditActivity(EditProfileActivity.TAB_GREETING);
        }
    }
}
