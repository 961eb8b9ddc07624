/*
 * Loads one page of answers for a question and keeps only the active ones. doAction builds the
 * question's answers path from the owner and subject ids and sends the requested offset and size
 * as paging. On a valid response it wraps the filtered list, with the server's total count, in a
 * feed page. processFeed does the filtering.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FeedPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectFeedRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedGetMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.AnswerFeedResponse;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.FeedRequest;
import com.quabemex.android.sdk.dao.questions.Answer;
import com.quabemex.android.sdk.dao.questions.GsonAnswer;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetAnswersFeed extends BaseApiAction{

    private static final String TAG=GetAnswersFeed.class.getSimpleName();
    private static final QuabemexLogger sLogger= QuabemexSDK.getInstance().getLogger();

    private boolean mSuccess=false;

    private ActionData mOutputData;
    private SubjectFeedRequestData mInputData;


    public GetAnswersFeed(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
        this.mInputData=validateInputData(mInputData,SubjectFeedRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG,"Execute...");
        if(mInputData==null){
            sLogger.log(TAG,"No question input data available. Abort");
        }else{
            // Example: owner 5 and subject 12 give users/5/question/12/answers/.
            final String targetUrl=String.format(Locale.US,"users/%d/question/%d/answers/",
                    mInputData.getOwnerId(),
                    mInputData.getSubjectId());

            final FeedRequest request=new FeedRequest();
            // limit carries the page size and offset the index of the first answer, both taken
            // directly from the input.
            request.paging.limit=mInputData.getSize();
            request.paging.offset=mInputData.getOffset();

            ConstructedGetMethod<AnswerFeedResponse> method=new ConstructedGetMethod<>(
                    new TypeToken<AnswerFeedResponse>(){},
                    request,
                    targetUrl
            );

            sLogger.log(TAG,"Load answers page "+request.paging.toString()+"for subject #"+mInputData.getSubjectId()+", owned by #"+mInputData.getOwnerId());
            executeMethod(method);
            // A failed call, a missing body or a missing answers list all lead to error data built
            // from the method, with mSuccess left false.
            if(!method.isSuccessful() || method.getResponse()==null || method.getResponse().getAnswers()==null){
                sLogger.log(TAG,"Response invalid",true);
                mOutputData=createErrorData(method);
            }else{
                sLogger.log(TAG,"Response valid. There is a "+method.getResponse().getAnswers().size()+" answers on page");
                // Size and offset echo the request, and the total is taken from the response's
                // page info. Filtering can make the list shorter than the page, and the total is
                // not reduced to match.
                mOutputData=new FeedPageData<>(
                        mInputData.getSize(),
                        mInputData.getOffset(),
                        method.getResponse().getPageInfo().getTotalCount(),
                        processFeed(method.getResponse().getAnswers())
                );
                mSuccess=true;
            }

        }

    }

    /**
     * Returns a new list holding, in their original order, only the answers whose state is Active.
     * The input list is not changed. Example: a page of 10 answers with 2 in another state gives 8
     * and logs 2 excluded. An empty feed gives an empty list.
     */
    protected List<Answer> processFeed(List<GsonAnswer> feed){
        List<Answer> proceed=new ArrayList<>();
        for(Answer answer:feed){
            if(answer.getState()==Answer.State.Active){
                proceed.add(answer);
            }
        }

        if(proceed.size()==feed.size()){
            sLogger.log(TAG,"All answers valid. Return whole list");
        }else{
            sLogger.log(TAG,"There is "+(feed.size()-proceed.size())+" invalid answers. Exclude");
        }
        return proceed;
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
