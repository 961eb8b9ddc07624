/*
 * Prepares a new chat message for display and makes no server call of its own. doAction takes the
 * validated NewMessagePresentation input, fills its authorBitmap from getAuthorProfile using the
 * author id, and wraps that object as a GenericActionData result. Without input it only logs and
 * stays unsuccessful with no result.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.NewMessagePresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.RepresentAction;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class RepresentNewChatMessage extends RepresentAction {

    static final private String TAG = RepresentNewChatMessage.class.getSimpleName();

    /**
     * Fetched once, when the class is initialized, and shared by every instance.
     */
    static final private QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    private boolean mSuccess;
    private NewMessagePresentation mInputData;
    private ActionData mOutputData;

    public RepresentNewChatMessage(Handler mHandler, int mRequestCode, ActionData data) {
        super(mHandler, mRequestCode, data);

        mInputData = validateInputData(data, NewMessagePresentation.class);
    }

    @Override
    protected void doAction() {
        sLog.log(TAG, "Execute...");
        if (mInputData == null ) {
            sLog.log(TAG, "There is no input data. Abort", true);
        } else {
            // The input object itself is modified, so getInputData also returns it with the bitmap
            // set.
            mInputData.authorBitmap = getAuthorProfile(mInputData.authorId);
            mOutputData = new GenericActionData<NewMessagePresentation>(mInputData);
            mSuccess = true;
        }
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
