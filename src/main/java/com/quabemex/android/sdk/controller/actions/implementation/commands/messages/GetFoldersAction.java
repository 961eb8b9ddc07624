/*
 * Fetches the full folder list with GetFoldersMethod, taking no input data, and returns it in a
 * MessengerData. Two cases lead to logged error data built from the method: a failed request or
 * missing parser, and a parser that returns no folders. Only a non-null folder list sets success.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetFoldersMethod;

public class GetFoldersAction extends BaseApiAction {

    private static final String TAG = "GetFoldersAction";

    private ActionData mOutputData;
    private boolean mSuccessful = false;

    /**
     * Only a handler and request code are taken, since the request needs no parameters.
     */
    public GetFoldersAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    @Override
    protected void doAction() {
        GetFoldersMethod method = new GetFoldersMethod();

        // executeMethod's boolean result is checked first, so the parser is read only after a run
        // that reported success and produced a parser.
        if (executeMethod(method) && method.getMessangerParser() != null) {
            if (method.getMessangerParser().getFolders() == null) {
                sLogger.log(TAG, "Folders unavailable", true);
                // A successful request without folders still counts as a failure and leaves
                // mSuccessful false.
                mOutputData = createErrorData(method);
            } else {
                mSuccessful = true;
                mOutputData = new MessengerData(method.getMessangerParser().getFolders());
            }
        } else {
            // Covers both a failed executeMethod and a null parser, so callers cannot tell these
            // two apart from the result.
            sLogger.log(TAG, "Get folder request isn't successful", true);
            mOutputData = createErrorData(method);
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccessful;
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
