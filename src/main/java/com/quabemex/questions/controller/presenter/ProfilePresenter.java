/*
 * Reads a target profile id from the launching intent and, when one is present, shows that profile
 * by injecting an AlienProfileFragment built for the id.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.ProfileActivity;
import com.quabemex.questions.view.fragment.profile.AlienProfileFragment;

public class ProfilePresenter extends ActivityPresenter<ProfileActivity> {

    private static final String TAG = ProfilePresenter.class.getSimpleName();
    /**
     * Holds -1 when the extra is absent.
     */
    protected int mTargetProfileId;
    private static final Logger sLogger = Logger.getInstance();

    @Override
    protected void onPresenterStart() {
        readExtra();
        // Any negative id only logs; the activity stays open with no fragment.
        if (mTargetProfileId < 0) {
            sLogger.log(TAG, "There is no profile id in extras. Abort", true);
        } else {
            final AlienProfileFragment fragment = AlienProfileFragment.createInstance(null, null, mTargetProfileId);
            mView.injectFragment(fragment);
        }
    }

    /**
     * Read the target profile id from the intent extras
     */
    protected void readExtra() {
        mTargetProfileId = mView.getIntent().getIntExtra("profile.activity.profile.id", -1);
    }

    @Override
    protected void onPresenterStop() {

    }
}
