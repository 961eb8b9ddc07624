/*
 * Deletes one question through ConstructedDeleteMethod, on a path built from the owner id and
 * question id in SubjectRequestData. The outcome comes from the call's success alone. On success
 * only mSuccess changes and getResultData returns null; on failure it returns error data from
 * createErrorData.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedDeleteMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;

import java.util.Locale;

public class DeleteQuestion extends BaseApiAction
{
  private static final String TAG = DeleteQuestion.class.getSimpleName();

  private ActionData mOutputData;
  private boolean mSuccess = false;

  private SubjectRequestData mInputData;

  public DeleteQuestion(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData inputData)
  {
    super(handler, requestCode, inputData);

    mInputData = validateInputData(inputData, SubjectRequestData.class);
  }

  @Override
  protected void doAction()
  {
    sLogger.log(TAG, "Execute...");

    // Without input no request is made, and the action ends unsuccessful with no result data.
    if (mInputData == null)
    {
      sLogger.log(TAG, "There is no input data. Abort", true);
    }
    else
    {
      // Locale.US formats the ids as plain ASCII digits; owner 7 and question 12 give
      // "/users/7/question/12".
      final String path = String.format(Locale.US, "/users/%d/question/%d", mInputData.getOwnerId(), mInputData.getSubjectId());
      // The null argument means the delete carries no request body; the BaseResponseModel response
      // is not read here.
      final ConstructedDeleteMethod<BaseResponseModel> method = new ConstructedDeleteMethod<BaseResponseModel>(
          new TypeToken<BaseResponseModel>()
          {
          },
          null,
          path);

      sLogger.log(TAG, "Delete question #" + mInputData.getSubjectId() + " created by #" + mInputData.getOwnerId());

      executeMethod(method);

      if (method.isSuccessful())
      {
        sLogger.log(TAG, "Response code is OK. Looks like action complete.");
        mSuccess = true;
      }
      else
      {
        sLogger.log(TAG, "Response code not OK", true);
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
    // Input is not exposed; this returns null.
    return null;
  }

  @Override
  public ActionData getResultData()
  {
    return mOutputData;
  }
}
