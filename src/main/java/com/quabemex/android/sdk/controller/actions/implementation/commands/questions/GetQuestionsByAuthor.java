/*
 * Loads one page of questions written by an author. The author is the owner id from the input.
 * When that id is negative, it is the current profile, but only if the user is authorized. If no
 * author is found, the action ends with no result. The request carries the author id and paging
 * and goes to the author's questions path. The page's size, offset and total come from the
 * response's paging info, or are rebuilt from its total field and the requested size and offset
 * when that info is absent.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import java.util.Locale;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FeedPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectFeedRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedGetMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.GenericGetMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.FeedByAuthorRequest;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.PageInfo;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.QuestionsFeedResponse;
import com.quabemex.android.sdk.dao.User;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class GetQuestionsByAuthor extends BaseApiAction {

    private static final String TAG = GetQuestionsByAuthor.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private boolean mSuccess = false;

    private ActionData mOutputData;
    private SubjectFeedRequestData mInputData;

    public GetQuestionsByAuthor(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);

        this.mInputData = validateInputData(mInputData, SubjectFeedRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute");
        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort", true);
        } else {
            // -1 means "no author". It stays -1 when the input has no owner id and the current
            // user is not authorized or has no profile.
            int authorId = -1;
            // A negative owner id asks for the signed-in user's own questions.
            if (mInputData.getOwnerId() < 0) {
                sLogger.log(TAG, "There is no author id in input data. Load for authorized profile");
                User sdkUser = QuabemexSDK.getInstance().getCurrentUser();
                if (sdkUser.getAuthentication().getModel().isAuthorized() && sdkUser.getProfile() != null) {
                    authorId = sdkUser.getProfile().getId();
                }
            } else {
                authorId = mInputData.getOwnerId();
            }

            // Aborting here leaves mOutputData null and mSuccess false, so no error data is
            // produced.
            if (authorId < 0) {
                sLogger.log(TAG, "There is no author id at all. Abort", true);
            } else {
                sLogger.log(TAG, "Load question for author #" + authorId);
                final FeedByAuthorRequest request = new FeedByAuthorRequest();
                // The author id is sent both in the request object and in the path.
                request.aid = authorId;
                request.paging.offset = mInputData.getOffset();
                request.paging.limit = mInputData.getSize();

                // Example: author 42 gives /users/42/questions.
                final String targetUrl = String.format(Locale.US, "/users/%d/questions", authorId);

                GenericGetMethod<QuestionsFeedResponse> getMethod = new ConstructedGetMethod<>(
                        new TypeToken<QuestionsFeedResponse>() {
                        },
                        request,
                        targetUrl
                );

                executeMethod(getMethod);
                // A failed call, a missing body or a missing question list all lead to error data
                // built from the method.
                if (!getMethod.isSuccessful() || getMethod.getResponse() == null || getMethod.getResponse().getQuestions() == null) {
                    sLogger.log(TAG, "Response invalid", true);
                    mOutputData = createErrorData(getMethod);
                } else {
                    sLogger.log(TAG, "Response valid. User have " + getMethod.getResponse().getQuestions().size() + " questions on this page");
                    PageInfo info;

                    // Without paging info in the response, the PageInfo is built from the
                    // response's total field plus the requested size and offset. When paging info
                    // is present, its own values are used instead.
                    if (getMethod.getResponse().getPagingInfo() == null) {
                        info = new PageInfo(getMethod.getResponse().total, mInputData.getSize(), mInputData.getOffset());
                    } else {
                        info = getMethod.getResponse().getPagingInfo();
                    }


                    // The feed page takes limit, offset and total from whichever PageInfo was
                    // chosen, together with the questions as returned.
                    mOutputData = new FeedPageData<>(
                            info.getLimitRequest(),
                            info.getOffsetRequest(),
                            info.getTotalCount(),
                            getMethod.getResponse().getQuestions()
                    );
                    mSuccess = true;
                }
            }
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return null;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
