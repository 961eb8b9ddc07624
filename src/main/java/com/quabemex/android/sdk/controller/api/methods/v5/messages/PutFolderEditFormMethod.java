package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessengerParser;

/**
 * Puts the edited folder form by HTTP-Request
 * 
 */
public class PutFolderEditFormMethod extends PostFormMethod {

    /**
     * Members
     */

    /**
     * Id of the folder that will be edited
     */
    private int mFolderId;

    /**
     * Constructor
     * 
     * @param folderId
     *            Id of the folder
     * @param folderForm
     *            The form with the edited folder data
     */
    public PutFolderEditFormMethod(int folderId, FormBuilder folderForm) {
        super(folderForm);
        mFolderId = folderId;
    }

    @Override
    public String getMethod() {
        // Folder 12 gives "folders/12"; the id is not checked.
        return "folders/" + mFolderId;
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
        // Shares MessengerParser with folder creation.
        return new MessengerParser(response);
    }

    /**
     * PUT replaces the parent's verb while the form body handling is kept.
     */
    @Override
    public BaseApiMethod.HttpMethod getType() {
        return BaseApiMethod.HttpMethod.PUT;
    }
}
