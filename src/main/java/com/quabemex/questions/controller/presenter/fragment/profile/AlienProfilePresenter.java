/*
 * Drives the screen showing another user's profile, adding complaint, block and chat actions on
 * top of ProfilePresenter. Complaining takes two steps. First, onComplainClick loads the reasons
 * into mComplaints and shows a dialog of their titles, either at once or deferred to onResume
 * through mNeedShowComplaints. Then complain(which) sends the chosen reason. Blocking adds the
 * user to the ignore list and announces a Folder data change. Every SDK callback here hides the
 * progress dialog and shows feedback only while the view exists. Data updates set mNeedUpdate,
 * which triggers a refresh at the next start, and blocked or deleted profile errors close the
 * screen.
 */
package com.quabemex.questions.controller.presenter.fragment.profile;

import android.support.annotation.NonNull;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;
import com.quabemex.android.sdk.dao.complains.Complaint;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.controller.presenter.fragment.main.ProfilePresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.fragment.profile.AlienProfileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter controls AlienProfileFragment behaviour.
 */

public class AlienProfilePresenter extends ProfilePresenter {
    public static final String TAG = AlienProfilePresenter.class.getSimpleName();
    private static final QuabemexLogger LOGGER = QuabemexSDK.getInstance().getLogger();

    /**
     * Holds the reasons from the last successful load, in the same order the dialog lists their
     * titles; complain indexes into this list.
     */
    private final List<Complaint> mComplaints = new ArrayList<>();

    /**
     * Set by each matching data update and cleared by onPresenterStart, so a change seen while
     * stopped refreshes the profile once on the next start.
     */
    private boolean mNeedUpdate;
    private boolean mNeedShowComplaints = false; /** set when complaints arrive while not resumed, shown in onResume() */

    @Override
    protected int getTargetProfileId() {
        // Reads the profile id from the fragment arguments; -1 means there is no view or no id was
        // passed.
        return mView == null ? -1 : mView.getArguments().getInt("args.profile.id", -1);
    }

    /**
     * Handles the result of loading complaint reasons. An empty list and the unavailable case both
     * end in the same no-complaints snack bar, and a failure shows the error's message only when
     * error data is present.
     */
    private ComplaintsCallback.ReasonsCallback mComplaintReasonsCallback =
            new ComplaintsCallback.ReasonsCallback() {
                @Override
                public void onSuccess(int requestCode, List<Complaint> reasons) {
                    LOGGER.log(TAG,"complaints successfully loaded");

                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                    }

                    if (reasons.size() > 0) {
                        onComplaintsLoaded(reasons);
                    } else if (!mViewDestroyed) {
                        mView.showSnackBar(
                                mView.getString(R.string.no_complaints));
                    }
                }

                @Override
                public void onUnavailable(int requestCode, String errorMessage) {
                    LOGGER.log(TAG,"complaints are unable");

                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(
                                mView.getString(R.string.no_complaints));
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    LOGGER.log(TAG,"complaints loading failed");
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();

                        if (errorData != null) {
                            mView.showSnackBar(errorData.getMessage());
                        }
                    }

                    fixError(errorData);
                }
            };

    /**
     * Handles the result of sending one complaint. A failure still reaches fixError even after the
     * view is gone.
     */
    private final BaseCallbacks.SuccessCallback mComplainCallback =
            new BaseCallbacks.SuccessCallback() {
                @Override
                public void onSuccess(int requestCode, String response) {
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(
                                mView.getString(R.string.complaint_sending_success));
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(
                                mView.getString(R.string.complaint_sending_error));
                    }

                    fixError(errorData);
                }
            };

    private final BaseCallbacks.SuccessCallback mAddToIgnoreCallback =
            new BaseCallbacks.SuccessCallback() {
                @Override
                public void onSuccess(int requestCode, String response) {
                    // The Folder change is announced before the view check, so listeners learn of
                    // the ignore even if this screen is already destroyed.
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Folder);
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        ((AlienProfileFragment)mView).hideBlockBtn();
                        mView.showSnackBar(mView.getString(R.string.add_to_ignore_success));
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(mView.getString(R.string.add_to_ignore_error));
                    }

                    fixError(errorData);
                }
            };


    @Override
    protected boolean isPhotoValid(Photo photo) {
        // For another user's profile, any non-default photo counts, with no approval status check.
        return !photo.getIsDefault();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a dialog deferred by onComplaintsLoaded exactly once, then clears the flag.
        if (mNeedShowComplaints){
            showComplaintsDialog();
            mNeedShowComplaints = false;
        }
    }

    @Override
    protected void onPresenterStart() {
        super.onPresenterStart();
        if (mNeedUpdate) {
            mNeedUpdate = false;
            onRefresh();
        }
    }

    @Override
    protected List<ContentType> getUpdateFilter() {
        // Adds Contact to the parent's filter, so contact changes also mark this profile for
        // refresh.
        List<ContentType> filters = super.getUpdateFilter();
        filters.add(ContentType.Contact);
        return filters;
    }

    @Override
    protected void onDataUpdate(ContentType contentType, int contentId, ActionType actionType) {
        super.onDataUpdate(contentType, contentId, actionType);

        mNeedUpdate = true;
    }

    public void onComplainClick() {
        mView.showProgressDialog();
        // Loads the reasons for mProfileId; the reasons callback hides the progress dialog on
        // every outcome.
        QuabemexSDK.getInstance().getCurrentUser().getMessenger().getComplaints(mProfileId,
                mComplaintReasonsCallback);
    }

    public void onBlockClick() {
        mView.showProgressDialog();
        QuabemexSDK.getInstance().getCurrentUser().getMessenger().addUserToIgnore(mProfileId,
                mAddToIgnoreCallback);
    }

    public void onFabClick() {
        // The loaded profile is required because the chat screen is opened with its name.
        if (getOnScreenActivity() != null && mProfile != null) {
            getOnScreenActivity().getPresenter().openChatWithProfileActivity(mProfileId, mProfile.getName());
        }
    }

    /**
     * Sends complain
     *
     * @param which - index of item, which user selected from dialog
     */
    public void complain(int which) {
        AlienProfileFragment view = (AlienProfileFragment) mView;
        view.dismissComplaintsDialog();

        // which must be a valid index into mComplaints. showComplaintsDialog builds the titles in
        // list order, so a dialog choice maps to the matching reason.
        Complaint complaintToSend = mComplaints.get(which);
        if (complaintToSend != null) {
            mView.showProgressDialog();
            complaintToSend.complain(mComplainCallback);
        }
    }

    private void onComplaintsLoaded(List<Complaint> reasons) {
        mComplaints.clear();
        // After clear the list is empty and reasons is non-empty here, so containsAll is false and
        // the list ends up holding exactly this load's reasons.
        if (!mComplaints.containsAll(reasons)) {
            mComplaints.addAll(reasons);
        }

        BaseActivity activity = getOnScreenActivity();
        // The dialog is shown only while the activity is resumed; otherwise it waits for onResume.
        if (activity != null && activity.isResumedNow()) {
            showComplaintsDialog();
        } else {
            mNeedShowComplaints = true;
        }
    }

    private void showComplaintsDialog() {
        ArrayList<String> complaintsToShow = new ArrayList<>(mComplaints.size());
        for (Complaint complaint : mComplaints) {
            complaintsToShow.add(complaint.getTitle());
        }

        AlienProfileFragment profileFragment = (AlienProfileFragment) mView;
        profileFragment.showComplaintsDialog(complaintsToShow
                .toArray(new String[complaintsToShow.size()]));
    }

    /**
     * Checks requested profile sdkError and handle it
     *
     * @param errorData
     * @return {@code true} if this sdkError was handled here.
     * otherwise {@code false}
     */
    @Override
    protected boolean onLocalError(@NonNull SDKActionErrorData errorData) {
        // Blocked and deleted both mean the profile can no longer be shown, so both close the
        // screen.
        switch (errorData.getType()) {
            case ProfileBlocked:
            case ProfileDeleted:
                onRequestedProfileMissed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Closes current screen when requested profile is no longer available
     */
    protected void onRequestedProfileMissed() {
        sLogger.log(TAG, "On missed requested profile", true);

        final BaseActivity activity = getOnScreenActivity();
        // Finishing is skipped when the view is already destroyed or no activity is on screen.
        if (!mViewDestroyed && activity != null) {
            activity.finish();
        }
    }
}
