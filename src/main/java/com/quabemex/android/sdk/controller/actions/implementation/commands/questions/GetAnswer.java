/*
 * Loads one answer with a GET request whose path is built from the owner, subject and child ids in
 * the request data, and returns the parsed answer as the action result. The constructor narrows
 * the generic input to the subject-child request type. doAction runs the request through the base
 * class's executeMethod. The three getters then report the success flag, the input and the result.
 * Success is reported only when a parsed response object exists.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectChildRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedGetMethod;
import com.quabemex.android.sdk.dao.questions.GsonAnswer;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.Locale;

public class GetAnswer extends BaseApiAction {

    private static final String TAG=GetAnswer.class.getSimpleName();
    private static final QuabemexLogger sLogger= QuabemexSDK.getInstance().getLogger();

    /**
     * Stays false unless doAction gets a parsed answer. The null-input path and the empty-response
     * path both leave it false and set no result data.
     */
    private boolean mSuccess=false;

    private ActionData mOutputData;
    private SubjectChildRequestData mInputData;

    public GetAnswer(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
        // doAction treats a null value here as no usable input and aborts.
        this.mInputData=validateInputData(mInputData,SubjectChildRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG,"Execute...");
        if(mInputData==null){
            sLogger.log(TAG,"There is no input data. Abort",true);
        }else{

            // Locale.US keeps the %d digits ASCII whatever the device locale is. For owner 5,
            // subject 12 and child 3 the path is /users/5/question/12/answer/3.
            final String targetUrl=String.format(Locale.US, "/users/%d/question/%d/answer/%d",
                    mInputData.getOwnerId(),
                    mInputData.getSubjectId(),
                    mInputData.getChildId());

            ConstructedGetMethod<GsonAnswer> method=new ConstructedGetMethod<>(
                    new TypeToken<GsonAnswer>(){},
                    null,
                    targetUrl
            );

            sLogger.log(TAG,"Load answer model #"+mInputData.getChildId()+" from question #"+mInputData.getOwnerId()+"/"+mInputData.getSubjectId());
            executeMethod(method);
            // Only the parsed response is checked here, so the outcome depends on whether a body
            // was produced, not on the method's success flag.
            if(method.getResponse()==null){
                sLogger.log(TAG,"There is no answer response data.",true);
            }else{
                mOutputData=new GenericActionData<>(method.getResponse());
                mSuccess=true;
            }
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
