package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moving contacts to folder by connecting with the quabemex API and retriving response
 * associated to this request
 * 
 */
public class MoveContactsMethod extends BaseApiV5Method {

    /**
     * Constants
     */

    interface Keys {
        String FOLDER_ID = "folderId";
        String CONTACT_IDS = "contactIds";
    }

    private static final String TAG = MoveContactsMethod.class.getSimpleName();

    /**
     * Members
     */

    /**
     * Id of the folder to move the contacts to.
     */
    private int mFolderId;

    /**
     * Id of the contacts to move.
     */
    private List<Integer> mContactIds;

    /**
     * Constructor for the MoveContactsMethod. This is meant to move contacts
     * inside folders.
     * 
     * @param folderId
     *            Id of the folder
     * @param contactIds
     *            Ids of the contacts that we want to move
     */
    public MoveContactsMethod(int folderId, List<Integer> contactIds) {
        // The list is kept by reference, so changes made before the body is built are sent.
        mFolderId = folderId;
        mContactIds = contactIds;
    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject result = super.getPostJSONData();

        // A JSONException is only logged; the partly filled object is still returned, so callers
        // see no error.
        try {
            result.put(Keys.FOLDER_ID, mFolderId);
            // Ids keep list order: folder 2 with [3, 5] adds "folderId":2,"contactIds":[3,5].
            result.put(Keys.CONTACT_IDS, new JSONArray(mContactIds));
        } catch (JSONException e) {
            sLogger.log(TAG, "Error while building post data", e);
        }

        return result;
    }

    @Override
    public BaseApiMethod.HttpMethod getType() {
        return BaseApiMethod.HttpMethod.POST;
    }

    @Override
    public String getMethod() {
        return "contacts/move";
    }

}
