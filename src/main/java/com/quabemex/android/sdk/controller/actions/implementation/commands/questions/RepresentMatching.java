/*
 * Adds the matched user's profile bitmap to a QuestionMatchingPresentation and returns that same
 * object, wrapped, as the result. The only lookup is the profile bitmap through RepresentAction,
 * and logging goes through getTag, which this class overrides.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionMatchingPresentation;

public class RepresentMatching extends RepresentAction {
    private static final String TAG = RepresentMatching.class.getSimpleName();

    private QuestionMatchingPresentation mInputData;
    private boolean mSuccess = false;
    private ActionData mOutputData;


    public RepresentMatching(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
        mInputData = validateInputData(anInput, QuestionMatchingPresentation.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(getTag(), "Execute...");

        if (mInputData == null) {
            sLogger.log(getTag(), "There is no input data. Abort", true);
        } else {
            // Success does not depend on the bitmap: a null from getAuthorProfile is stored as is
            // and the command still succeeds.
            Bitmap bmp = getAuthorProfile(mInputData.matchedProfileId);

            mInputData.matchedProfileBitmap = bmp;
            mOutputData = new GenericActionData<>(mInputData);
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

    /**
     * Overridden so the getTag() calls in doAction log under this class's name instead of
     * RepresentAction's.
     */
    @Override
    protected String getTag() {
        return TAG;
    }
}
