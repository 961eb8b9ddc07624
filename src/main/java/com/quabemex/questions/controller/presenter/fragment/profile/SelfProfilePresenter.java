/*
 * Points the profile page at the signed-in user's own profile and accepts only approved,
 * non-default photos.
 */
package com.quabemex.questions.controller.presenter.fragment.profile;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.questions.controller.presenter.fragment.main.ProfilePresenter;

/**
 * Presents SelfProfileFragment
 */
public class SelfProfilePresenter extends ProfilePresenter {

    @Override
    protected int getTargetProfileId() {
        // -1 is returned when the current user has no profile, and that case is logged as lost
        // authorization.
        int result = -1;
        if (QuabemexSDK.getInstance().getCurrentUser().getProfile() == null) {
            sLogger.log(TAG, "Looks like there is lost authorization case.", true);
        } else {
            result = QuabemexSDK.getInstance().getCurrentUser().getProfile().getId();
        }

        return result;
    }

    @Override
    protected boolean isPhotoValid(Photo photo) {
        // Unlike another user's profile, a photo here must also have the status "Approved".
        return !photo.getIsDefault() && photo.getStatus().equals("Approved");
    }
}
