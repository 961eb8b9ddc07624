/*
 * Drives a profile screen as a state machine. On start it gets the target profile id from the
 * subclass and loads that profile through the SDK profile manager. It then displays the profile
 * and requests one page of photos, keeping only those that pass the subclass filter. Two callback
 * fields move mState from loading to loaded, and the show steps move it to shown only while the
 * view is alive. Profile and photo update events set flags that the next start consumes to reload,
 * and the edit handlers open the profile edit screen, first showing a rejection dialog when the
 * related question group has an error.
 */
package com.quabemex.questions.controller.presenter.fragment.main;

import android.content.DialogInterface;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.auth.QuestionGroup;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.android.sdk.dao.profile.ProfileManager;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.fragment.main.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfilePresenter extends PagePresenter<ProfileFragment> {

    protected final static String TAG = ProfilePresenter.class.getSimpleName();
    protected static final Logger sLogger = Logger.getInstance();

    /**
     * Values for mState; the code only compares them for equality, so their numeric order carries
     * no meaning.
     */
    protected static final int STATE_INIT = 1001;
    protected static final int STATE_PROFILE_LOADING = 1002;
    protected static final int STATE_PROFILE_LOADED = 1003;
    protected static final int STATE_PROFILE_SHOWN = 1004;
    protected static final int STATE_PHOTOS_LOADING = 1005;
    protected static final int STATE_PHOTOS_LOADED = 1006;
    protected static final int STATE_PHOTOS_SHOWN = 1007;

    /**
     * Page size for photo requests; this class never changes mCurPhotosOffset, so each load here
     * asks for the page starting at that offset.
     */
    protected final static int PHOTOS_LIMIT = 10;
    /**
     * Stays -1 until the first start; onPresenterStart returns early whenever getTargetProfileId
     * gives a negative id.
     */
    protected int mProfileId = -1;
    protected List<Photo> mPhotos;
    protected int mCurPhotosOffset = 0;

    protected Profile mProfile;
    protected int mState;

    /**
     * Both flags are set by onDataUpdate and consumed on the next onPresenterStart, so reloads are
     * deferred until the presenter starts again.
     */
    protected boolean mNeedUpdateProfile = false;
    protected boolean mNeedUpdatePhotos = false;

    /**
     * A new int field would be 0, so setting STATE_INIT here is what makes the first
     * onPresenterStart load the profile.
     */
    public ProfilePresenter() {
        changeState(STATE_INIT);
    }

    @Override
    protected void onPresenterStart() {
        sLogger.log(TAG, "OnStart");
        mProfileId = getTargetProfileId();
        if (mProfileId < 0) {
            sLogger.log(TAG, "Profile id isn't available. Abort", true);
            return;
        }
        // Reloads on first start or after a profile edit event; a profile already loaded or shown
        // is only redisplayed.
        if ((mState == STATE_INIT) || mNeedUpdateProfile) {
            mNeedUpdateProfile = false;
            loadProfile();
        } else if ((mState == STATE_PROFILE_LOADED) || (mState == STATE_PROFILE_SHOWN) || (mState == STATE_PHOTOS_SHOWN)) {
            // showProfile resets the state to PROFILE_SHOWN and skips reloading because mPhotos is
            // kept, so the earlier state is captured first; restoring PHOTOS_LOADED lets onResume
            // show the cached photos again.
            boolean photosShown = (mState == STATE_PHOTOS_SHOWN);
            showProfile();
            if (photosShown && (mPhotos != null)) {
                changeState(STATE_PHOTOS_LOADED);
            }
        }

        // Runs after the profile branch; clearing mPhotos makes onPhotosLoaded allocate a new list
        // for the fresh page.
        if (mNeedUpdatePhotos) {
            mPhotos = null;
            mNeedUpdatePhotos = false;
            loadPhotos();
        }

        sLogger.log(TAG, "current state is : " + mState);
    }

    @Override
    protected void onPresenterStop() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Photos that arrived while the view was not resumed are displayed here.
        if (mState == STATE_PHOTOS_LOADED) {
            showPhotos();
        }
    }

    /**
     * With mProfile and mPhotos cleared, the profile load ends in showProfile, which then reloads
     * photos because mPhotos is null.
     */
    public void onRefresh() {
        mState = STATE_INIT;
        mProfile = null;
        mPhotos = null;

        loadProfile();
    }

    @Override
    protected List<ContentType> getUpdateFilter() {
        List<ContentType> filter = new ArrayList<ContentType>();
        filter.add(ContentType.Profile);
        filter.add(ContentType.Photo);
        return filter;
    }

    @Override
    protected void onDataUpdate(ContentType contentType, int entityId, ActionType actionType) {
        super.onDataUpdate(contentType, entityId, actionType);
        // A profile change counts only for EDIT actions, while any photo action marks photos for
        // reload.
        if ((contentType == ContentType.Profile) && (actionType == ActionType.EDIT)) {
            sLogger.log(TAG, " profile was updated ");
            mNeedUpdateProfile = true;
        } else if (contentType == ContentType.Photo) {
            sLogger.log(TAG, " photos were updated ");
            mNeedUpdatePhotos = true;
        }
    }

    public void onLookForEdit() {
        // mProfile must already be loaded; it is dereferenced without a null check.
        QuestionGroup lookingForGroup = mProfile.getLookingForGroup();
        if (lookingForGroup != null && lookingForGroup.hasError()) {
            mView.showRejectedGroupDialog(mView.getString(R.string.question_group_looking_for_rejected), mOnEditLookingForGroupListener);
        } else {
            getOnScreenActivity().getPresenter().openProfileEditActivity(EditProfileActivity.TAB_LOOK_FOR);
        }
    }

    /**
     * Shared by the rejection dialog: whichever button is pressed, the user still goes on to the
     * looking-for tab.
     */
    private DialogInterface.OnClickListener mOnEditLookingForGroupListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getOnScreenActivity().getPresenter().openProfileEditActivity(EditProfileActivity.TAB_LOOK_FOR);
        }
    };

    public void onAboutMeEdit() {
        getOnScreenActivity().getPresenter().openProfileEditActivity(EditProfileActivity.TAB_ABOUT_ME);
    }

    public void onSexualPrefsEdit() {
        QuestionGroup sexualPrefsGroup = mProfile.getSexualPrefs();
        if (sexualPrefsGroup != null && sexualPrefsGroup.hasError()) {
            mView.showRejectedGroupDialog(mView.getString(R.string.question_group_sexual_prefs_rejected), mOnEditSexPrefsListener);
        } else {
            getOnScreenActivity().getPresenter().openProfileEditActivity(EditProfileActivity.TAB_SEXUAL_PREFS);
        }
    }

    private DialogInterface.OnClickListener mOnEditSexPrefsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getOnScreenActivity().getPresenter().openProfileEditActivity(EditProfileActivity.TAB_SEXUAL_PREFS);
        }
    };

    private void loadProfile() {
        sLogger.log(TAG, "load profile");
        changeState(STATE_PROFILE_LOADING);
        QuabemexSDK.getInstance().getCurrentUser().getProfileManager().getProfile(mProfileId, mProfileCallback);
    }

    private void onProfileLoaded(Profile profile) {
        changeState(STATE_PROFILE_LOADED);
        mProfile = profile;
        showProfile();
    }

    /**
     * When the view is destroyed the state stays PROFILE_LOADED, so the next start takes the
     * redisplay branch.
     */
    private void showProfile() {
        if (!mViewDestroyed) {
            mView.displayProfile(mProfile);
            changeState(STATE_PROFILE_SHOWN);
            if (mPhotos == null) {
                loadPhotos();
            }
        }
    }

    private void loadPhotos() {
        changeState(STATE_PHOTOS_LOADING);
        QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().getDefaultPhotos(mProfileId, mCurPhotosOffset, PHOTOS_LIMIT, mPhotosCallback);
    }

    /**
     * Photos that fail isPhotoValid are dropped; for example, 10 returned with 3 invalid leaves 7
     * in mPhotos.
     */
    private void onPhotosLoaded(List<Photo> photos) {
        changeState(STATE_PHOTOS_LOADED);
        if (mPhotos == null) {
            mPhotos = new ArrayList<Photo>(photos.size());
        }
        mPhotos.clear();
        for (Photo p : photos) {
            if (isPhotoValid(p)) {
                mPhotos.add(p);
            }
        }
        showPhotos();
    }

    private void showPhotos() {
        // If the view is not resumed the state stays PHOTOS_LOADED, and onResume shows the list
        // later.
        if (!mViewDestroyed && mView.isResumed()) {
            mView.showPhotos(mPhotos);
            changeState(STATE_PHOTOS_SHOWN);
        }
    }

    private ProfileManager.ProfileCallback mProfileCallback = new ProfileManager.ProfileCallback() {
        @Override
        public void onSuccess(int source, Profile profile) {
            sLogger.log(TAG, "On Profile loaded");
            onProfileLoaded(profile);
        }

        @Override
        public void onFail(int source, SDKActionErrorData error) {
            sLogger.log(TAG, "On Profile load error");
            // The error is only passed to fixError; the state stays PROFILE_LOADING, so
            // onPresenterStart neither reloads nor redisplays until onRefresh or a profile edit
            // flag.
            if (fixError(error)) {
            }
        }
    };

    private PhotoManager.PhotosCallback mPhotosCallback = new PhotoManager.PhotosCallback() {
        @Override
        public void onSuccess(int source, Album album, List<Photo> data, int offset, int total) {
            sLogger.log(TAG, "Photos successfully loaded ");
            // Null data leaves the state at PHOTOS_LOADING, so onResume will not try to show
            // photos.
            if (data != null) {
                onPhotosLoaded(data);
            }
        }

        @Override
        public void onFail(int source, SDKActionErrorData error) {
            sLogger.log(TAG, "Photos loading error");
            if (fixError(error)) {
            }
        }
    };

    /**
     * Assigning only on change has no other side effect; the state is a plain field.
     */
    private void changeState(int newState) {
        if (mState != newState) {
            mState = newState;
        }
    }

    /**
     * Subclasses decide which returned photos are kept for display.
     */
    protected abstract boolean isPhotoValid(Photo photo);
    protected abstract int getTargetProfileId();
}
