/*
 * Fetches one page of questions from "/questions/search/" with only paging parameters set. The
 * page size and offset come from FeedRequestData, and the response is parsed as
 * QuestionsFeedResponse. A complete response becomes a FeedPageData, which getResultData returns.
 * The fields are protected, so subclasses can read and set the same result state.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FeedPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.FeedRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedGetMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.FeedRequest;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.PageInfo;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.QuestionsFeedResponse;

/**
 * Using this action we will get question list from server
 */
public class DefaultQuestionsSearch extends BaseApiAction
{
  private static final String TAG = DefaultQuestionsSearch.class.getSimpleName();

  protected ActionData mOutputData;
  protected boolean mSuccess = false;
  protected FeedRequestData mInputData;

  public DefaultQuestionsSearch(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData data)
  {
    super(handler, requestCode, data);

    mInputData = validateInputData(data, FeedRequestData.class);
  }

  @Override
  protected void doAction()
  {
    sLogger.log(TAG, "Execute...");

    // If the input is null, nothing is requested and the action ends with mSuccess false and no
    // result data.
    if (mInputData != null)
    {
      final FeedRequest params = new FeedRequest();
      // Only the paging values are set here; any other FeedRequest fields are left as constructed.
      params.paging.limit = mInputData.getSize();
      params.paging.offset = mInputData.getOffset();

      final ConstructedGetMethod<QuestionsFeedResponse> method = new ConstructedGetMethod<QuestionsFeedResponse>(
          new TypeToken<QuestionsFeedResponse>()
          {
          },
          params,
          "/questions/search/"
      );

      sLogger.log(TAG, "Load questions page " + params.toString() + " with default options");

      executeMethod(method);

      // All four checks are needed because FeedPageData is built from both the question list and
      // the paging info; a missing piece is handled as an error.
      if (method.isSuccessful() && method.getResponse() != null && method.getResponse().getQuestions() != null && method.getResponse().getPagingInfo() != null)
      {
        sLogger.log(TAG, "Response valid. There is a " + method.getResponse().getQuestions().size() + " questions on page");

        final PageInfo pageInfo = method.getResponse().getPagingInfo();
        // Limit, offset and total count are taken from the server's paging info, not from the
        // request, so they reflect what the server returned.
        mOutputData = new FeedPageData<>(pageInfo.getLimitRequest(), pageInfo.getOffsetRequest(), pageInfo.getTotalCount(), method.getResponse().getQuestions());
        mSuccess = true;
      }
      else
      {
        sLogger.log(TAG, "Response invalid", true);
        mOutputData = createErrorData(method);
      }
    }
  }

  @Override
  public boolean getIsSuccessful()
  {
    return mSuccess;
  }

  @Override
  public ActionData getInputData()
  {
    // Returns the validated FeedRequestData, which may be null.
    return mInputData;
  }

  @Override
  public ActionData getResultData()
  {
    return mOutputData;
  }
}
