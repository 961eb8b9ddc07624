/*
 * Deletes one answer through ConstructedDeleteMethod, on a path built from the owner, question and
 * answer ids held in SubjectChildRequestData. Only the call's success is checked. The response is
 * typed as BaseResponseModel but is not read, so a successful run leaves getResultData returning
 * null while getIsSuccessful returns true.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectChildRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedDeleteMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;

import java.util.Locale;

public class DeleteAnswer extends BaseApiAction
{
  private static final String TAG = DeleteAnswer.class.getSimpleName();

  private ActionData mOutputData;
  private boolean mSuccess;

  private SubjectChildRequestData mInputData;

  public DeleteAnswer(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData inputData)
  {
    super(handler, requestCode, inputData);

    mInputData = validateInputData(inputData, SubjectChildRequestData.class);
  }

  @Override
  protected void doAction()
  {
    sLogger.log(TAG, "Execute...");

    if (mInputData == null)
    {
      // Missing input leaves mSuccess false and mOutputData null, so callers see a failure with no
      // error data.
      sLogger.log(TAG, "There is no input data. Abort", true);
    }
    else
    {
      // Locale.US keeps the ids as ASCII digits whatever the device locale; owner 7, question 12
      // and answer 3 give "/users/7/question/12/answer/3".
      final String path = String.format(Locale.US, "/users/%d/question/%d/answer/%d", mInputData.getOwnerId(), mInputData.getSubjectId(), mInputData.getChildId());
      // The null argument means no request body is sent.
      final ConstructedDeleteMethod<BaseResponseModel> method = new ConstructedDeleteMethod<BaseResponseModel>(
          new TypeToken<BaseResponseModel>()
          {
          },
          null,
          path);

      sLogger.log(TAG, "Delete answer #" + mInputData.getChildId() + " from question #" + mInputData.getSubjectId() + ", created by #" + mInputData.getOwnerId());

      executeMethod(method);

      if (method.isSuccessful())
      {
        sLogger.log(TAG, "Response code is OK. Looks like action complete.");
        mSuccess = true;
      }
      else
      {
        sLogger.log(TAG, "Response code not OK", true);
        // Only the failure path fills mOutputData.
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
    return null;
  }

  @Override
  public ActionData getResultData()
  {
    return mOutputData;
  }
}
