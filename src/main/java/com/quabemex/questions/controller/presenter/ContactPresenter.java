/*
 * Drives the chat screen for one contact. It reads a contact id or a profile id from the launching
 * intent and asks the messenger for that chat. It then sets up the activity's toolbar, menu and
 * chat area and embeds a messages fragment. User actions call the messenger, and each result comes
 * back through one of the callback fields. Those callbacks mark contact or folder data as changed
 * through the update dispatcher and report to the view only while it is not destroyed. A State
 * value lets a chat that arrives while the activity is paused be shown on the next resume. Photo
 * attachments go through the camera or the gallery, with storage permission asked for when needed
 * and results passed to the bottom sheet fragment.
 */
package com.quabemex.questions.controller.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.complains.Complaint;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.fragment.chat.MessagesFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Works through the inherited mView (a ContactActivity), mViewDestroyed, sLogger and the camera,
 * gallery and permission helpers, none of which are declared in this class.
 */
public class ContactPresenter extends PermissionPresenter<ContactActivity> {

    /**
     * Key for the captured photo path in the result intent that onActivityResult passes to the
     * bottom sheet fragment after a camera result.
     */
    public static final String EXTRAS_CAPTURED_IMAGE = "extras.captured.image";
    public static final String TAG = ContactPresenter.class.getSimpleName();
    private static final QuabemexLogger LOGGER = QuabemexSDK.getInstance().getLogger();
    /**
     * Request code passed to requestPermissions when both storage permissions are asked for
     * together.
     */
    private static final int REQUEST_EXTERNAL_PERMISSION = 7624;

    /**
     * Set to INDEFINITE by the constructor, and onPresenterStart loads the contact only in that
     * state. It becomes CONTACT_LOADED when a chat arrives, CONTACT_SHOWN once the view has been
     * filled, and ERROR on a failed or empty load.
     */
    private State mState;

    // extras
    private int mContactId = -1;
    /**
     * -1 means the extra was absent. loadContact tries the contact id first, while onToolbarClick
     * tries the profile id first.
     */
    private int mProfileId = -1;

    /**
     * Null until the first successful chat load and cleared by onRetryClick. Chat fragment
     * refreshes also replace it.
     */
    private Contact mContact;

    /**
     * Path returned by openCamera, kept so that a later camera result can pass it on under
     * EXTRAS_CAPTURED_IMAGE.
     */
    private String mCurrentPhotoPath;

    /**
     * Comes from the last chat load or fragment refresh and decides whether attaching shows the
     * chooser or the unavailable dialog.
     */
    private boolean mAttachPhotoAllowed;

    /**
     * Set when complaint reasons arrive while the activity is not resumed, and cleared once
     * onActivityResume shows the dialog.
     */
    private boolean mNeedShowComplaints = false;

    /**
     * Starting in INDEFINITE is what lets the first onPresenterStart trigger the load.
     */
    public ContactPresenter() {
        changeState(State.INDEFINITE);
    }

    /**
     * Ids are read again on every start. When both are -1 nothing is loaded, and any state other
     * than INDEFINITE skips loading, so a restart after a load does not fetch the chat again.
     */
    @Override
    protected void onPresenterStart() {
        sLogger.log(TAG, "On presenter start");
        readExtras();
        if (mContactId == -1 && mProfileId == -1) {
            sLogger.log(TAG, "There is no id in extras. Abort", true);
        }
        else {
            if (mState == State.INDEFINITE) {
                loadContact();
            }
            else {
                sLogger.log(TAG, "Undefined state");
            }
        }
    }

    /**
     * Only refreshes the stored ids; the chat reloads only through a retry or a start in
     * INDEFINITE state.
     */
    @Override
    public void onNewIntent(Intent intent) {
        sLogger.log(TAG, "On new intent");
        super.onNewIntent(intent);
        readExtras();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // onContactLoaded touches the view only while it is resumed, so a chat that arrived while
        // paused is shown here. After it is shown the state becomes CONTACT_SHOWN and later
        // resumes skip this.
        if (mState == State.CONTACT_LOADED && mContact != null) {
            onContactLoaded(mContact);
        }
        if (mNeedShowComplaints) {
            showComplaintsDialog();
            // Cleared after showing so the deferred dialog appears only once.
            mNeedShowComplaints = false;
        }
    }

    @Override
    protected void onPresenterStop() {

    }

    /**
     * Reloads with the ids currently held, which onNewIntent may have changed since the first
     * load.
     */
    public void onRetryClick() {
        mContact = null;
        loadContact();
    }

    public void onToolbarClick() {
        // Example: opened with profile id 42 and no contact id, the toolbar opens profile 42 even
        // before the chat has loaded.
        if (mProfileId != -1) {
            openProfileActivity(mProfileId);
        }
        else if (mContact != null) {
            openProfileActivity(mContact.getProfile().getId());
        }
        else {
            sLogger.log(TAG, "Error. Profile id invalid.", true);
        }
    }

    public void onDeletedChatInputClick() {
        mView.showSnackBar(mView.getString(R.string.profile_deleted_hint));
    }

    /**
     * Each of these actions shows a progress dialog, which its callback hides on success or
     * failure as long as the view is not destroyed. They act on the loaded contact.
     */
    public void onIgnoreClick() {
        mView.showProgressDialog();
        mContact.addToIgnore(mAddToIgnoreCallback);
    }

    public void onComplainClick() {
        mView.showProgressDialog();
        QuabemexSDK.getInstance().getCurrentUser().getMessenger().getComplaints(mContact.getProfile().getId(), mComplaintReasonsCallback);
    }

    public void onDeleteClick() {
        mView.showProgressDialog();
        // The messenger takes a list, so the single contact id is wrapped in a one-element list.
        // The same holds for moveContactsToGeneral.
        QuabemexSDK.getInstance().getCurrentUser().getMessenger().deleteContacts(Collections.singletonList(mContact.getId()), mDeleteCallback);
    }

    public void onMoveToGeneralClick() {
        mView.showProgressDialog();
        QuabemexSDK.getInstance().getCurrentUser().getMessenger().moveContactsToGeneral(Collections.singletonList(mContact.getId()), mMoveToGeneralCallback);
    }

    /**
     * The input is cleared and the text shown before the send completes. On failure mSendCallback
     * only shows a snackbar.
     */
    public void onSendClick(String text) {
        mView.cleanInput();
        mView.showSentMessage(text);
        QuabemexSDK.getInstance().getCurrentUser().getMessenger().sendMessageToContact(mContact.getId(), text, mSendCallback);
    }

    public void onAttachPhotoClick() {
        if (mAttachPhotoAllowed) {
            mView.showPhotoChooseDialog();
        }
        else {
            mView.showPhotoAttachUnavailableDialog();
        }
    }

    /**
     * The path is stored now because the camera result intent is not read for it in
     * onActivityResult.
     */
    public void onCameraClick() {
        mCurrentPhotoPath = openCamera();
        sLogger.log(TAG, "current photo path = " + mCurrentPhotoPath);
    }


    public void onGalleryClick() {
        openGallery();
    }

    /**
     * The dialog is dismissed before the lookup. position indexes mComplaints, whose order matches
     * the titles built in showComplaintsDialog. A null entry sends nothing.
     */
    public void onComplaintClick(int position) {
        mView.dismissComplaintsDialog();

        Complaint complaint = mComplaints.get(position);
        if (complaint != null) {
            mView.showProgressDialog();
            complaint.complain(mComplainCallback);
        }
    }

    /**
     * Photos are addressed by the profile's user id rather than the contact id and share
     * mSendCallback with text messages.
     */
    public void onSendPhotoClick(int photoAlbumId, List<Integer> photoIds) {
        QuabemexSDK.getInstance().getCurrentUser().getMessenger().sendPhotoToUser(mContact.getProfile().getUserId(), null, photoAlbumId, photoIds, mSendCallback);
    }

    public void onErrorContactOkClick() {
        mView.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded. Example: a gallery result has its extras copied
        // over, a camera result carries just the stored photo path, and any other request code
        // forwards an empty intent.
        if (resultCode == Activity.RESULT_OK) {
            Intent resultData = new Intent();

            switch (requestCode) {
                // gallery
                case REQUEST_CODE_ACTIVITY_GALLERY:
                    if (data != null) {
                        resultData.putExtras(data);
                    }
                    break;
                // camera
                case REQUEST_CODE_ACTIVITY_CAMERA:
                    resultData.putExtra(EXTRAS_CAPTURED_IMAGE, mCurrentPhotoPath);
                    break;
            }
            Fragment fragment = mView.getFragmentManager().findFragmentById(R.id.bottom_sheet_fragment_container);
            // With no fragment in the bottom sheet container the result is dropped.
            if (fragment != null) {
                mView.getFragmentManager()
                        .findFragmentById(R.id.bottom_sheet_fragment_container)
                        .onActivityResult(requestCode, resultCode, resultData);
            }
        }
    }

    /**
     * Both ids default to -1 when the intent lacks the extra.
     */
    private void readExtras() {
        sLogger.log(TAG, "Read extras...");
        mContactId = mView.getIntent().getIntExtra("extra.contact.id", -1);
        mProfileId = mView.getIntent().getIntExtra("extra.profile.id", -1);
        sLogger.log(TAG, "Contact, profile id: " + mContactId + " / " + mProfileId);
    }

    /**
     * The loading view is shown before the request; both branches pass the same arguments and
     * mContactCallback.
     */
    private void loadContact() {
        sLogger.log(TAG, "Load contact...");
        mView.showLoading();

        if (mContactId != -1) {
            sLogger.log(TAG, ".. by contact id #" + mContactId);
            QuabemexSDK.getInstance().getCurrentUser().getMessenger().getChatByContact(mContactId, 0, 1, mContactCallback);
        }
        else if (mProfileId != -1) {
            sLogger.log(TAG, ".. by profile id #" + mProfileId);
            QuabemexSDK.getInstance().getCurrentUser().getMessenger().getChatByProfile(mProfileId, 0, 1, mContactCallback);
        }
    }

    /**
     * Assigning the same state is a no-op.
     */
    private void changeState(State newState) {
        if (mState != newState) {
            mState = newState;
        }
    }

    /**
     * True only when a contact with a profile is loaded and that profile's id equals profileId.
     */
    public boolean isOnChatWith(int profileId) {
        return (mContact != null && mContact.getProfile() != null && mContact.getProfile().getId() == profileId);
    }

    /**
     * -1 before any contact has loaded.
     */
    public int getOpenedContactId() {
        return mContact == null ? -1 : mContact.getId();
    }


    /**
     * The contact and CONTACT_LOADED are recorded before the view check, so a paused or destroyed
     * view is filled later by onActivityResume instead of losing the result.
     */
    private void onContactLoaded(Contact contact) {
        mContact = contact;

        sLogger.log(TAG, "onContactLoaded ");
        changeState(State.CONTACT_LOADED);

        if (!mViewDestroyed && mView.isResumedNow()) {
            sLogger.log(TAG, "Show contact");
            mView.fillToolbar(mContact);
            //check for valid contact id. if id less or equal 0 we need to show error dialog
            if (mContact.getId() <= 0) {
                mView.showErrorContactDialog();
                changeState(State.CONTACT_SHOWN);
            } else {
                if (mContact.getProfile().getIsIgnored()) {
                    mView.prepareMenu(R.menu.menu_chat_contact_ignored);
                }
                else {
                    mView.prepareMenu(R.menu.menu_chat_contact);
                }
                // A chat stopped by the other side shows the stop reason without a messages
                // fragment. Deleted and normal profiles both get the fragment, with different chat
                // views.
                if (mContact.isStopedByThrid()) {
                    showBlockedChat();
                } else {
                    // check is profile deleted
                    if (mContact.getProfile().isDeleted()) {
                        mView.showDeletedChat();
                        injectChatFragment();
                    } else {
                        mView.showChat();
                        injectChatFragment();
                    }
                }

                changeState(State.CONTACT_SHOWN);
            }
        }
    }
    /**
     * The fragment receives the contact id under the same key readExtras uses. Its listener keeps
     * mContact and the attach flag in step with refreshes.
     */
    private void injectChatFragment() {
        Bundle args = new Bundle();
        args.putInt("extra.contact.id", mContact.getId());

        MessagesFragment chatFragment = MessagesFragment.createInstance(args);
        chatFragment.setFragmentEventsListener(mFragmentEventsListener);

        mView.injectFragment(chatFragment);
    }

    private void showBlockedChat() {
        mView.showBlockedChat(mContact.getStopReason());
    }

    /**
     * The list is cleared and refilled with the new reasons, then the dialog is shown now or
     * deferred to the next resume.
     */
    private void onComplaintsLoaded(List<Complaint> complaints) {
        mComplaints.clear();
        if (!mComplaints.containsAll(complaints)) {
            mComplaints.addAll(complaints);
        }

        if (mView.isResumedNow()) {
            showComplaintsDialog();
        } else {
            mNeedShowComplaints = true;
        }
    }

    /**
     * Titles are added in list order so that the clicked position maps straight back to
     * mComplaints.
     */
    private void showComplaintsDialog() {
        ArrayList<String> items = new ArrayList<>(mComplaints.size());
        for (Complaint complaint : mComplaints) {
            items.add(complaint.getTitle());
        }

        mView.showComplaintsDialog(items.toArray(new String[items.size()]));
    }

    //callbacks

    private enum State {
        INDEFINITE,
        CONTACT_LOADING,
        CONTACT_LOADED,
        /**
         * Once reached, onActivityResume no longer fills the view again.
         */
        CONTACT_SHOWN,
        ERROR
    }

    /**
     * The attach flag is stored even when the contact is null. A null contact is treated like a
     * failed load and leads to the error view.
     */
    private final MessengerCallbacks.ChatCallback mContactCallback =
            new MessengerCallbacks.ChatCallback() {
                @Override
                public void onSuccess(int requestCode, List<Message> messageList, Contact contact, boolean attachAllowed) {
                    sLogger.log(TAG, "contact loading success");
                    mAttachPhotoAllowed = attachAllowed;
                    if (contact != null) {
                        onContactLoaded(contact);
                    }
                    else {
                        changeState(State.ERROR);
                        if (!mViewDestroyed) {
                            mView.showError();
                        }
                    }
                }

                @Override
                public void onFail(int requestCode, BaseActionErrorData errorData) {
                    sLogger.log(TAG, "onFail");
                    changeState(State.ERROR);
                    if (!mViewDestroyed) {
                        mView.showError();
                    }
                    // fixError runs whether or not the view is still alive.
                    ContactPresenter.this.fixError(errorData);
                }
            };

    /**
     * Shared by text and photo sends. Success only marks contact data as changed through the
     * dispatcher and leaves the view untouched.
     */
    private final BaseCallbacks.SuccessCallback mSendCallback =
            new BaseCallbacks.SuccessCallback() {
                @Override
                public void onSuccess(int requestCode, String successMessage) {
                    sLogger.log(TAG, "send message success");
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Contact);
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    sLogger.log(TAG, "send message fail");
                    if (!mViewDestroyed) {
                        if (errorData != null) {
                            mView.showSnackBar(errorData.getMessage());
                        }
                    }
                    ContactPresenter.this.fixError(errorData);
                }
            };

    /**
     * On success both contact and folder data are marked changed and the menu switches back to the
     * normal chat menu.
     */
    private final BaseCallbacks.SuccessCallback mMoveToGeneralCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String successMessage) {
            DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Contact);
            DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Folder);
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
                mView.showSnackBar(mView.getString(R.string.move_contact_success));
                mView.prepareMenu(R.menu.menu_chat_contact);
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
                mView.showSnackBar(mView.getString(R.string.move_contact_error));
            }
            ContactPresenter.this.fixError(errorData);
        }
    };

    /**
     * A successful delete closes the screen after the snackbar.
     */
    private final BaseCallbacks.SuccessCallback mDeleteCallback =
            new BaseCallbacks.SuccessCallback() {
                @Override
                public void onSuccess(int requestCode, String successMessage) {
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Contact);
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Folder);
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(mView.getString(R.string.delete_contact_success));
                        mView.finish();
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(mView.getString(R.string.delete_contact_error));
                    }
                    ContactPresenter.this.fixError(errorData);
                }
            };

    /**
     * The progress dialog is hidden first. An empty list and an unavailable result both end in the
     * same "no complaints" snackbar.
     */
    private final ComplaintsCallback.ReasonsCallback mComplaintReasonsCallback =
            new ComplaintsCallback.ReasonsCallback() {
                @Override
                public void onSuccess(int requestCode, List<Complaint> complaintList) {
                    LOGGER.log(TAG, "complaints successfully loaded");

                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                    }

                    if (complaintList.size() > 0) {
                        onComplaintsLoaded(complaintList);
                    }
                    else {
                        if (!mViewDestroyed) {
                            mView.showSnackBar(mView.getString(R.string.no_complaints));
                        }
                    }
                }

                @Override
                public void onUnavailable(int requestCode, String reason) {
                    LOGGER.log(TAG, "complaints are unable");
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(mView.getString(R.string.no_complaints));
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    LOGGER.log(TAG, "complaints loading failed");
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        if (errorData != null) {
                            mView.showSnackBar(errorData.getMessage());
                        }
                    }
                    ContactPresenter.this.fixError(errorData);
                }
            };

    /**
     * A successful ignore switches to the ignored-contact menu without reloading the chat.
     */
    private final BaseCallbacks.SuccessCallback mAddToIgnoreCallback =
            new BaseCallbacks.SuccessCallback() {
                @Override
                public void onSuccess(int requestCode, String successMessage) {
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Contact);
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Folder);
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(mView.getString(R.string.add_to_ignore_success));
                        mView.prepareMenu(R.menu.menu_chat_contact_ignored);
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(mView.getString(R.string.add_to_ignore_error));
                    }
                    ContactPresenter.this.fixError(errorData);
                }
            };

    /**
     * Complaint results change no shared data; they only report to the user.
     */
    private final BaseCallbacks.SuccessCallback mComplainCallback =
            new BaseCallbacks.SuccessCallback() {
                @Override
                public void onSuccess(int requestCode, String successMessage) {
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(mView.getString(R.string.complaint_sending_success));
                    }
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData errorData) {
                    if (!mViewDestroyed) {
                        mView.hideProgressDialog();
                        mView.showSnackBar(mView.getString(R.string.complaint_sending_error));
                    }
                    ContactPresenter.this.fixError(errorData);
                }
            };

    /**
     * Without this sync, attach and the actions would keep using the contact from the first load.
     */
    private final MessagesFragment.FragmentEventsListener mFragmentEventsListener =
            new MessagesFragment.FragmentEventsListener() {
                @Override
                public void onChatRefreshed(Contact contact, boolean attachAllowed) {
                    mContact = contact;
                    mAttachPhotoAllowed = attachAllowed;
                }
            };

    /**
     * Reasons from the last complaints request. Its order must match the dialog items.
     */
    private final List<Complaint> mComplaints = new ArrayList<>();

    /**
     * Only the storage group's explanation leads to a new request; any other group is ignored.
     */
    @Override
    public void onPermissionExplained(String permissionGroupName) {
        if (permissionGroupName.equalsIgnoreCase("android.permission-group.STORAGE")) {
            askForPermission();
        }
    }

    @Override
    public void onPermissionExplainDismiss(String permissionGroupName) {

    }

    /**
     * Requesting permissions from an Activity needs API level 23, hence the target annotation.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void askForPermission() {
        mView.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, REQUEST_EXTERNAL_PERMISSION);
    }

    @Override
    protected void onPermitted(List<String> permittedPermissions) {
        // mStorageAccessAction records which action was waiting for permission. The camera needs
        // write access and the gallery needs read access. The action is reset to -1 even when its
        // permission was not granted. Example: ACTION_CAMERA with only READ granted opens nothing
        // and the action is cleared.
        if (mStorageAccessAction != -1) {
            if (mStorageAccessAction == ACTION_CAMERA &&
                    permittedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mCurrentPhotoPath = openCamera();
            }
            else if (mStorageAccessAction == ACTION_GALLERY &&
                    permittedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            }
            mStorageAccessAction = -1;
        }
    }
}
