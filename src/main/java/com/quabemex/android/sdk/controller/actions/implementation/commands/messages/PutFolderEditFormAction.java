/*
 * Submits the edit form for an existing folder. getFormMethod builds a PutFolderEditFormMethod
 * from the folder id in the FolderEditData input and the form held by the PostFormAction base.
 * onResponseParser ranks the reply in order: a MessengerParser carrying a current folder gives
 * MessengerData and success. Otherwise a returned form gives FormBuilderErrorData in error state
 * or FormBuilderData if not. With no form, error data is stored.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.FolderEditData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.PutFolderEditFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessengerParser;
import com.quabemex.android.sdk.dao.messages.Folder;

public class PutFolderEditFormAction extends PostFormAction {

    private FolderEditData mFolderEditData;

    public PutFolderEditFormAction(Handler mHandler, int mRequestCode, ActionData data) {
        super(mHandler, mRequestCode, data);
        // Kept so that getFormMethod can read the id of the folder being edited when the request
        // is built.
        this.mFolderEditData = validateInputData(data, FolderEditData.class);
    }

    @Override
    protected PostFormMethod getFormMethod() {
        return new PutFolderEditFormMethod(mFolderEditData.getFolderId(), mForm);
    }

    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        if (MessengerParser.class.isInstance(parser)) {
            MessengerParser messengerParser = (MessengerParser) parser;
            Folder createdFolder = messengerParser.getCurrFolder();

            // The presence of a current folder alone counts as success, and the early return keeps
            // the form checks below from replacing the result.
            if (createdFolder != null) {
                mSuccess = true;
                mOutputData = new MessengerData(createdFolder);
                return;
            }
        }

        FormBuilder form = parser.getFormBuilder();
        if (form != null) {
            // A form in error state counts as failure yet is still handed back whole in
            // FormBuilderErrorData, while a form without errors counts as success.
            if (form.getIsInErrorState()) {
                mSuccess = false;
                mOutputData = new FormBuilderErrorData(form);
            } else {
                mSuccess = true;
                mOutputData = new FormBuilderData(form);
            }
        } else {
            mSuccess = false;
            mOutputData = createErrorData(parser);
        }
    }
}
