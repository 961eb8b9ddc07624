/*
 * Collects edited profile forms from the edit screen's pages and saves them to the server in a
 * fixed order, and passes photos picked from the gallery or camera on as a local broadcast. Each
 * page reports through onFormChanged or onNothingChanged, and after five reports checkCallbacks
 * starts sendDataToServer. Saving runs question groups first, then personal settings, each step
 * started from the previous step's callback, and allDataSent finishes the activity. onSaveClick
 * clears both stored forms before asking the adapter to save, so only forms reported after that
 * click are sent. Storage permission results resume a pending camera or gallery action.
 */
package com.quabemex.questions.controller.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.view.activity.EditProfileActivity;

import java.util.List;

public class EditProfilePresenter extends PermissionPresenter<EditProfileActivity> {

    public static final String TAG = EditProfilePresenter.class.getSimpleName();

    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Extra key under which the camera photo path is put into the "action.new.photo" broadcast.
     */
    public static final String EXTRAS_CAPTURED_IMAGE_PATH = "extras.captured.image.path";

    /**
     * Request code passed with the storage permission request in askForPermission.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 5638;
    /**
     * Number of form reports received since the last send; it is reset to zero when it reaches
     * five in checkCallbacks.
     */
    private int mCallbackCount = 0;

    /**
     * Question group forms from every page other than TAB_PERSONAL, merged into one builder by
     * appending blocks; null means no group page reported a change.
     */
    private FormBuilder mQuestionGroupForm;
    private FormBuilder mPersonalSettingsForm;
    /**
     * Path returned by openCamera, kept until the camera result arrives so it can be broadcast.
     */
    private String mCapturedPhotoPath;

    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The photo dialog is hidden on any result, positive or not, but only while the view is
        // still alive.
        if (!mViewDestroyed) {
            mView.hidePhotoDialog();
        }

        // Process the positive result
        if (resultCode == Activity.RESULT_OK) {
            // Broadcast to receivers within the app; its extras depend on where the photo came
            // from, and any other request code with RESULT_OK sends it with no extras.
            Intent intent = new Intent("action.new.photo");

            switch (requestCode) {
                // Gallery photo
                case REQUEST_CODE_ACTIVITY_GALLERY:
                    if (data != null) {
                        // Copies the gallery result's extras onto the broadcast; a null data
                        // intent gives a broadcast without extras.
                        intent.putExtras(data);
                    }
                    break;
                // Camera photo
                case REQUEST_CODE_ACTIVITY_CAMERA:
                    // The camera result carries no path itself, so the path saved when the camera
                    // was opened is sent instead.
                    intent.putExtra(EXTRAS_CAPTURED_IMAGE_PATH, mCapturedPhotoPath);
                    break;
            }

            LocalBroadcastManager.getInstance(QuestionsApplication.getInstance())
                    .sendBroadcast(intent);
        }
    }

    public void onFormChanged(FormBuilder formBuilder, int position) {
        // Counted before the form is stored so that every report, changed or not, moves toward the
        // five needed to send.
        mCallbackCount++;
        // Tab 1 holds the personal settings, the rest hold question groups
        if(position == EditProfileActivity.TAB_PERSONAL) {
            mPersonalSettingsForm = formBuilder;
        } else {
            if(mQuestionGroupForm == null) {
                mQuestionGroupForm = formBuilder;
            } else {
                // Later group forms are appended to the first builder received, which is modified
                // in place and is the one sent. Example: two group pages each report a form; the
                // second page's blocks are added to the first page's builder.
                mQuestionGroupForm.getBlocks().addAll(formBuilder.getBlocks());
            }
        }
        // Checked after the form is stored so the fifth report's own form is included in the send.
        checkCallbacks();
        sLogger.log(TAG, "form changed : " + position);
    }

    public void onNothingChanged(int position) {
        mCallbackCount++;
        sLogger.log(TAG, "nothing changed : " + position);
        checkCallbacks();
    }

    public void onCameraClick() {
        mCapturedPhotoPath = openCamera();
    }

    public void onAddPhotoClick() {
        mView.showPhotoSourceDialog();
    }

    public void onGalleryClick() {
        openGallery();
    }

    public void onSaveClick() {
        mView.disableSaveButton();
        // Both forms are cleared so this round is rebuilt only from the reports that follow; a
        // page reporting nothing leaves its form null.
        mPersonalSettingsForm = null;
        mQuestionGroupForm = null;
        mView.getAdapter().saveSettings();
    }

    protected void checkCallbacks() {
        // Send once every page has reported back
        if(mCallbackCount == 5) {
            // Reset before sending so the next round of five reports starts from zero.
            mCallbackCount = 0;

            sendDataToServer();
        }
    }

    protected void sendDataToServer() {
        if(mViewDestroyed) {
            return;
        }

        // With both forms null nothing is sent, and the screen finishes at once as a success.
        if(mPersonalSettingsForm == null && mQuestionGroupForm == null) {
            sLogger.log(TAG, "nothing changed. Success");
            allDataSent();
        } else {
            sLogger.log(TAG, "send data to server");
            // The chain always starts at the question groups step, which falls through to personal
            // settings when there is no group form.
            sendQuestionGroupsForm();
        }
    }

    protected void sendQuestionGroupsForm() {
        if(mQuestionGroupForm != null) {
            sLogger.log(TAG, "send question groups form");
            showLoading();
            // The result arrives in mQuestionGroupCallback, which continues with the personal
            // settings step.
            QuabemexSDK.getInstance().getCurrentUser().getProfileManager()
                    .saveQuestionGroupEditForm(mQuestionGroupForm, mQuestionGroupCallback);
        } else {
            sLogger.log(TAG, "question groups form hasn't been changed");
            sendPersonalSettingsForm();
        }
    }

    protected void sendPersonalSettingsForm() {
        if(mPersonalSettingsForm != null) {
            sLogger.log(TAG, "send personal");
            showLoading();
            // Saved under the "personal" settings key; the result arrives in
            // mPersonalSettingsCallback.
            QuabemexSDK.getInstance().getCurrentUser().getProfileManager()
                    .saveSettingsForm("personal", mPersonalSettingsForm, mPersonalSettingsCallback);
        } else {
            sLogger.log(TAG, "personal settings hasn't been changed");
            allDataSent();
        }
    }

    protected void allDataSent() {
        sLogger.log(TAG, "all data has been sent");
        // Both forms are cleared so a later save round starts empty.
        mQuestionGroupForm = null;
        mPersonalSettingsForm = null;
        if (!mViewDestroyed) {
            mView.finish();
        }
    }

    protected void showLoading() {
        if (!mViewDestroyed) {
            mView.disableSaveButton();
            mView.showProgressDialog();
        }
    }

    protected void hideLoading() {
        if (!mViewDestroyed) {
            mView.enableSaveButton();
            mView.hideProgressDialog();
        }
    }

    protected void showError() {
        // Its callers call it only while the view is alive, so no destroyed-view check is made
        // here.
        mView.showSnackBar(mView.getString(R.string.profile_edit_save_error));
    }

    /**
     * Handles the question groups save; success, next step and an unhandled failure all move on to
     * the personal settings step.
     */
    private final BaseCallbacks.PostFormCallback mQuestionGroupCallback =
            new BaseCallbacks.PostFormCallback() {
                @Override
                public void onSuccess(int requestCode, String message) {
                    // Profile listeners are told of the change even when the view is gone, since
                    // the server data changed either way.
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Profile);
                    if (!mViewDestroyed) {
                        hideLoading();
                        sendPersonalSettingsForm();
                    }
                }

                @Override
                public void onNextStep(int requestCode, FormBuilder form) {
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Profile);
                    if (!mViewDestroyed) {
                        hideLoading();
                        sendPersonalSettingsForm();
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    if (!mViewDestroyed) {
                        hideLoading();
                        // When fixError handles the error, the chain stops here and personal
                        // settings are not sent. A form error (FormBuilderErrorData) skips the
                        // snackbar but still continues the chain.
                        if (!fixError(errorData)) {
                            if (!FormBuilderErrorData.class.isInstance(errorData)) {
                                showError();
                            }
                            sendPersonalSettingsForm();
                        }
                    }
                }
            };

    /**
     * Handles the personal settings save, the last step; success or next step finishes the screen
     * through allDataSent.
     */
    private final BaseCallbacks.PostFormCallback mPersonalSettingsCallback =
            new BaseCallbacks.PostFormCallback() {
                @Override
                public void onSuccess(int requestCode, String message) {
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Profile);
                    if (!mViewDestroyed) {
                        hideLoading();
                        allDataSent();
                    }
                }

                @Override
                public void onNextStep(int requestCode, FormBuilder form) {
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Profile);
                    if (!mViewDestroyed) {
                        hideLoading();
                        allDataSent();
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    if (!mViewDestroyed) {
                        hideLoading();
                        if (!fixError(errorData)) {
                            // Any other error shows a snackbar and leaves the screen open with the
                            // save button enabled again; a form error (FormBuilderErrorData)
                            // finishes the screen as if the save had completed.
                            if (!FormBuilderErrorData.class.isInstance(errorData)) {
                                showError();
                            } else {
                                allDataSent();
                            }
                        }
                    }
                }
            };

    @Override
    public void onPermissionExplained(String permission) {
        // Only the storage permission group leads to the system request after its explanation;
        // other groups are ignored.
        if (permission.equals(Manifest.permission_group.STORAGE)) {
            askForPermission();
        }
    }

    @Override
    public void onPermissionExplainDismiss(String permissionGroup) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void askForPermission() {
        // Read and write are requested together; onPermitted then checks which one the pending
        // action needs.
        mView.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, REQUEST_STORAGE_PERMISSION);
    }

    @Override
    protected void onPermitted(List<String> permissions) {
        // -1: no pending action
        if (mStorageAccessAction != -1) {
            // The camera needs write access and the gallery needs read access; if the needed one
            // was not granted, nothing is opened.
            if (mStorageAccessAction == ACTION_CAMERA && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mCapturedPhotoPath = openCamera();
            } else if (mStorageAccessAction == ACTION_GALLERY && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            }

            // Cleared whether or not an action ran, so a later grant does not reopen the camera or
            // gallery.
            mStorageAccessAction = -1;
        }
    }

}
