/*
 * Moves contacts, given as ids, into the current user's general folder, found as the folder whose
 * icon name is "Income". doAction first resolves the folder id through getTargetFolderId and then
 * calls moveContacts with it. getTargetFolderId prefers a static cached id and otherwise loads the
 * folder list from the server. The cache is two static fields shared by all instances, the folder
 * id and the profile id it was found for, both -1 when unset. Failures leave the success flag
 * false and, where a method or parser exists, store error data as the result.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.IdsData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetFoldersMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.MoveContactsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.List;

public class MoveContactsToGeneralAction extends BaseApiAction {

    private static final String TAG = MoveContactsToGeneralAction.class.getSimpleName();

    /**
     * Instance logger for this class, fetched from the SDK singleton each time an action is
     * constructed.
     */
    private final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    protected boolean mSuccess;
    protected ActionData mOutputData;

    private IdsData mInputData;

    // profile id of the user the cached folder id belongs to
    private static int mLastFolderOwnerId = -1;
    // general folder id for current user
    private static int mGeneralFolderId = -1;

    public MoveContactsToGeneralAction(Handler mHandler, int mRequestCode, ActionData data) {
        super(mHandler, mRequestCode, data);
        this.mSuccess = false;
        mInputData = validateInputData(data, IdsData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");
        // Stops early when there are no input ids, leaving the action unsuccessful with no result.
        if (mInputData != null) {
            int folderId = getTargetFolderId();
            // -1 is the single "not found" value from getTargetFolderId, whether loading failed,
            // the list was empty or no folder matched.
            if (folderId != -1) {
                sLogger.log(TAG, "folderId : " + folderId);
                this.mSuccess = moveContacts(folderId);
                sLogger.log(TAG, "success : " + this.mSuccess);
            } else {
                sLogger.log(TAG, "folder id isn't loaded. Abort", true);
            }
        } else {
            sLogger.log(TAG, "There is no input data. Abort", true);
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return this.mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return this.mInputData;
    }

    @Override
    public ActionData getResultData() {
        return this.mOutputData;
    }

    /**
     * Get id of "Inbox" folder.
     * @return id of Inbox folder if loading success or -1 otherwise.
     */
    protected int getTargetFolderId() {
        sLogger.log(TAG, "Get target folder id...");

        // A cached id comes back only when it was stored for the current user's profile id;
        // otherwise this is -1 and the folders are loaded.
        int generalFolderId = getCachedFolderId();
        
        sLogger.log(TAG, "Last cached folder id: " + generalFolderId);
        if (generalFolderId >= 0) {       
            sLogger.log(TAG, "Cached folder id available. Return id #" + generalFolderId);
        } else {
            List<Folder> folders = getFolders();
            if (folders != null && !folders.isEmpty()) {
                Folder scopeFolder = null;

                // Takes the first folder whose icon name equals "Income" ignoring case; with icon
                // names "Outbox" then "income", the second folder is chosen.
                for (Folder f : folders) {           
                    if (f.getIconName().equalsIgnoreCase("Income")) {
                        scopeFolder = f;
                        break;
                    }
                }
                if (scopeFolder == null) {
                    return -1;
                }
                
                // The cache is filled only when a profile exists, because its owner id comes from
                // the profile. Without a profile, the id found is still returned but not
                // remembered, so the next call loads the folders again.
                if (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null) {
                    mLastFolderOwnerId = QuabemexSDK.getInstance().getCurrentUser().getProfile().getId();
                    mGeneralFolderId = scopeFolder.getId();
                }
                generalFolderId = scopeFolder.getId();
            } else {
                sLogger.log(TAG, "General folder doesn't exist. Error");
                return -1;                    
            }            
        }

        return generalFolderId;
    }

    /**
     * Method for getting list of available folders from server. 
     * @return list of Quabemex folders, or null if loading failed.
     */
    protected List<Folder> getFolders() {
        sLogger.log(TAG, "Execute GET Folders method...");

        List<Folder> folders;
        GetFoldersMethod foldersMethod = new GetFoldersMethod();
        executeMethod(foldersMethod);
        
        // A failed call or a missing parser yields null and stores the method's error data as the
        // result. A successful call with no folders yields an empty list instead.
        // getTargetFolderId turns both into -1.
        if (foldersMethod.isSuccessful() && foldersMethod.getMessangerParser() != null) {
            sLogger.log(TAG, "Method executed successfully");
            if (foldersMethod.getMessangerParser().getFolders() != null &&
            foldersMethod.getMessangerParser().getFolders().size() >= 1) {
                sLogger.log(TAG, "There is " + 
                        foldersMethod.getMessangerParser().getFolders().size() + " folders inside");
                folders = foldersMethod.getMessangerParser().getFolders();
            } else {
                sLogger.log(TAG, "There is no folders at all");
                folders = new ArrayList<Folder>();
            }
            
        } else {
            sLogger.log(TAG, "Can not load folders at all. Abort", true);
            mOutputData = createErrorData(foldersMethod);       
            folders = null;
        }
        
        return folders;
    }

    /**
     * Get cached folder id for current user.
     * @return cached folder id for current user or -1 if there is no id or id was for 
     * different user.
     */
    protected int getCachedFolderId() {
        // Starts at -1 so that a missing profile and an unset cache both report "no cached id".
        int generalFolderId = - 1;
        
        // Check that last folder id was for the same user
        if (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null 
                && mGeneralFolderId >= 0) {
            if (QuabemexSDK.getInstance().getCurrentUser().getProfile().getId() 
                    != mLastFolderOwnerId) {
                // If the id was cached for profile 7 and the user is now profile 9, the shared id
                // is reset. Profile 9 then loads its own folder and caches it under 9.
                mGeneralFolderId = -1; // mark last id as old
            } else {
                sLogger.log(TAG, "Cached folder id available, #" + mGeneralFolderId);
                generalFolderId = mGeneralFolderId;
            }
        }
        
        return generalFolderId;        
    }
    
    /**
     * Move contacts to appropriate folder with given id.
     * @param folderId - contact new folder location.
     * @return true if contacts were moved successfully.
     */
    protected boolean moveContacts(int folderId) {
        boolean success = false;
        sLogger.log(TAG, "Start moving contacts...");
        
        MoveContactsMethod method = new MoveContactsMethod(folderId, mInputData.getIds());
        executeMethod(method);        
        ApiV5ResponseParser parser = method.getResponseParser();
        if (parser != null) {
            // Success again means no error in the reply. On success the reply's success message
            // becomes the result.
            success = parser.getError() == null;
            sLogger.log(TAG, success ? "contacts successfully moved " : "contacts moving failed");
            
            if (!success) {
                mOutputData = createErrorData(parser);
            } else {
                mOutputData = new ApiMessageData(parser.getSuccessMessage());
            }
        }
        
        return success;
    }
}
