/*
 * Submits the new-folder form held by the PostFormAction base and interprets the reply.
 * getFormMethod wraps that form in a PostNewFolderFormMethod, and onResponseParser checks the
 * parsed reply in order. A MessengerParser with a current folder means the folder was created and
 * yields MessengerData for it. Otherwise a returned form decides the outcome: a form in error
 * state gives FormBuilderErrorData and failure, any other form gives FormBuilderData and success.
 * With no form, error data is stored.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.PostNewFolderFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessengerParser;
import com.quabemex.android.sdk.dao.messages.Folder;

public class PostNewFolderFormAction extends PostFormAction {

    public PostNewFolderFormAction(Handler mHandler, int mRequestCode, ActionData data) {
        super(mHandler, mRequestCode, data);
    }

    @Override
    protected PostFormMethod getFormMethod() {
        return new PostNewFolderFormMethod(mForm);
    }

    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        if (MessengerParser.class.isInstance(parser)) {
            MessengerParser messengerParser = (MessengerParser) parser;
            Folder createdFolder = messengerParser.getCurrFolder();

            if (createdFolder != null) {
                mSuccess = true;
                mOutputData = new MessengerData(createdFolder);
                // Returning here keeps the form checks below from overwriting the folder result.
                return;
            }
        }

        // Also reached by a MessengerParser without a current folder, which is then judged by its
        // form like any other reply.
        FormBuilder form = parser.getFormBuilder();
        if (form != null) {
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
