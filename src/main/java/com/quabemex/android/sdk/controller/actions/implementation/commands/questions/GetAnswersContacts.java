/*
 * Loads a page of contacts from the messenger folder whose icon name is QuestionAnswer, in two
 * steps. First it resolves the folder id, then it requests that folder's contacts with the offset
 * and size from the feed request. The folder id is kept in static fields shared by every instance,
 * together with the id of the profile it was found for, so later runs for the same profile skip
 * the folder request. getTargetFolderId, getFolders and loadContacts can each write mOutputData,
 * and getTargetFolderId can also set mSuccess. The action's result is whatever the last of these
 * stored.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FeedPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.ContactsPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.FeedRequestData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetContactsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetFoldersMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.ContactsParser;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.List;

public class GetAnswersContacts extends BaseApiAction {

    private static final String TAG = GetAnswersContacts.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Set true by loadContacts, or by getTargetFolderId when there is no folder to read. In the
     * second case doAction skips loadContacts, and the stored empty page stands as a successful
     * result.
     */
    private boolean mSuccess = false;

    private ActionData mOutputData;
    private FeedRequestData mInputData;

    /**
     * Static, so the cache outlives the action and is shared across instances; -1 means nothing is
     * cached. It is written only together with mLastFolderOwnerId, after a folder lookup succeeds
     * while a profile is known.
     */
    private static int mLastFolderId = -1;
    /**
     * Profile id the cached folder belongs to. getCachedFolderId drops the cache when the current
     * profile id differs.
     */
    private static int mLastFolderOwnerId = -1;

    public GetAnswersContacts(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
        this.mInputData = validateInputData(mInputData, FeedRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");
        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort", true);
        } else {
            sLogger.log(TAG, "Load page of contacts with new answers. Request offset, size: " + mInputData.getOffset() + ", " + mInputData.getSize());

            // A negative id covers two cases. On failure, error data is already stored and
            // mSuccess is false. When there is no folder, an empty page is stored and mSuccess is
            // true. So doAction only has to skip loading contacts.
            final int folderId = getTargetFolderId();
            if (folderId >= 0) {
                mSuccess = loadContacts(folderId);
            }
        }
    }

    /**
     * Get target folder id.
     * First check - if we has a folder cached. if have - return it. Else - load just from api
     *
     * @return a target folder id, or -1 if there is no target folder or an error occurred
     */
    protected int getTargetFolderId() {
        int result = -1;
        sLogger.log(TAG, "Get target folder id...");
        // Check for cached folder
        final int cachedId = getCachedFolderId();

        sLogger.log(TAG, "Last cached folder id: " + cachedId);
        if (cachedId >= 0) {
            sLogger.log(TAG, "Cached folder id available. Return id #" + cachedId);
            // return just cached id
            result = cachedId;

        } else {
            sLogger.log(TAG, "Load answer contacts feed, offset [size]: " + mInputData.getOffset() + " [" + mInputData.getSize() + "]");
            // the folder id is not cached, so load folders from API
            List<Folder> folders = getFolders();
            // null from getFolders means the request failed, and getFolders has already stored
            // error data in mOutputData, so only -1 is returned.
            if (folders == null) {
                sLogger.log(TAG, "Can not load folders. Complete with error");
                result = -1;
            } else {
                if (folders.size() < 1) {
                    // there are no folders at all
                    sLogger.log(TAG, "On Folder collection is empty. Complete with empty results");
                    // A page with zero size, offset and total is stored as a success, and
                    // returning -1 stops doAction from requesting contacts.
                    mOutputData = new FeedPageData<>(0, 0, 0, new ArrayList<>());
                    mSuccess = true;
                    result = -1;
                } else {
                    // folders are available. try to find the target folder
                    Folder onFolder = null;
                    for (Folder folder : folders) {
                        // The first folder whose icon name equals QuestionAnswer, ignoring case,
                        // is chosen, and any later match is ignored.
                        if (folder.getIconName().equalsIgnoreCase("QuestionAnswer")) {
                            onFolder = folder;
                            break;
                        }
                    }

                    if (onFolder == null) {
                        // there is no target folder among loaded ones
                        sLogger.log(TAG, "On Folder collection is empty. Complete with empty results");
                        mOutputData = new FeedPageData<>(0, 0, 0, new ArrayList<>());
                        mSuccess = true;
                        result = -1;
                    } else {
                        sLogger.log(TAG, "On target folder found, #id[contacts]:" + onFolder.getId() + "[" + onFolder.getContactsCount() + "]");
                        // The id is cached only when a profile is available to key it. Without a
                        // profile the id is still returned, but the next run loads the folders
                        // again.
                        if (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null) {
                            mLastFolderOwnerId = QuabemexSDK.getInstance().getCurrentUser().getProfile().getId();
                            mLastFolderId = onFolder.getId();
                        }
                        result = onFolder.getId();
                    }
                }
            }

        }
        return result;
    }

    /**
     * Try to find the cached folder id to packout unnesessary requests
     *
     * @return a cahched folder's id or -1 if there is no saved data
     */
    protected int getCachedFolderId() {
        // Example: after a lookup by profile 42 found folder 7, a run for profile 42 returns 7. A
        // run for profile 43 clears both static fields and returns -1, which forces a reload. With
        // no profile the cache is neither read nor cleared.
        int cachedId = -1;
        if (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null) {
            if (mLastFolderId >= 0) {
                if (QuabemexSDK.getInstance().getCurrentUser().getProfile().getId() != mLastFolderOwnerId) {
                    mLastFolderId = -1;
                    mLastFolderOwnerId = -1;
                } else {
                    sLogger.log(TAG, "Cached folder id available, #" + mLastFolderId);
                    cachedId = mLastFolderId;
                }
            }
        }

        return cachedId;
    }

    /**
     * Load folders from API
     *
     * @return a collection of folders or NULL if there was an error durign loading items from API
     */
    protected List<Folder> getFolders() {
        List<Folder> result;
        sLogger.log(TAG, "Execute GET Folders method...");
        GetFoldersMethod foldersMethod = new GetFoldersMethod();
        executeMethod(foldersMethod);

        // The success flag and a parser are both required. Otherwise error data built from this
        // method replaces any earlier result.
        if (foldersMethod.isSuccessful() && foldersMethod.getMessangerParser() != null) {
            sLogger.log(TAG, "Method executed successfully");
            // A missing or empty folder list becomes an empty list. The caller can then tell "no
            // folders" (empty list) from "request failed" (null).
            if (foldersMethod.getMessangerParser().getFolders() == null || foldersMethod.getMessangerParser().getFolders().size() < 1) {
                sLogger.log(TAG, "There is no folders at all");
                result = new ArrayList<>();
            } else {
                sLogger.log(TAG, "There is " + foldersMethod.getMessangerParser().getFolders().size() + " folders inside");
                result = foldersMethod.getMessangerParser().getFolders();
            }

        } else {
            sLogger.log(TAG, "Can not load folders at all. Abort", true);
            mOutputData = createErrorData(foldersMethod);
            result = null;
        }

        return result;
    }

    /**
     * Requests one page of contacts from the given folder and stores the page in mOutputData. It
     * returns false only when the request fails, so an empty folder still counts as success.
     */
    protected boolean loadContacts(int folderId) {
        boolean result = true;
        final ContactsPageData request = new ContactsPageData(folderId, mInputData.getOffset(), mInputData.getSize(), false);
        sLogger.log(TAG, "Execute GET Contacts method...");
        GetContactsMethod contactsMethod = new GetContactsMethod(request);
        executeMethod(contactsMethod);

        if (contactsMethod.isSuccessful() && contactsMethod.getContactsParser() != null) {
            sLogger.log(TAG, "Method executed successfully");
            if (contactsMethod.getContactsParser().getContacts() == null || contactsMethod.getContactsParser().getContacts().size() < 1) {
                sLogger.log(TAG, "On Contacts collection is empty. Complete with empty results");

                // An empty result stores zeros for size, offset and total rather than echoing the
                // request.
                mOutputData = new FeedPageData<>(0, 0, 0, new ArrayList<>());
            } else {
                sLogger.log(TAG, "There is " + contactsMethod.getContactsParser().getContacts().size() + " contacts inside");
                ContactsParser parser = contactsMethod.getContactsParser();
                // For a request at offset 20 with size 10 and a parser total of 57, the page
                // records 10, 20 and 57 plus the parsed contacts.
                mOutputData = new FeedPageData<>(mInputData.getSize(), mInputData.getOffset(), parser.getTotal(), parser.getContacts());
            }

        } else {
            sLogger.log(TAG, "Can not load contacts at all. Abort", true);
            mOutputData = createErrorData(contactsMethod);
            result = false;
        }
        return result;
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return mInputData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
