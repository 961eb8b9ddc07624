/*
 * Replaces the text of an existing question. doAction posts a PostQuestionRequest to
 * "/question/{id}" through ConstructedPostMethod and wraps the returned question as the result.
 * Input is GenericSubjectEditData carrying the question id and the new text; missing input or
 * empty text stops before any request.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.GenericSubjectEditData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPostMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.PostQuestionRequest;
import com.quabemex.android.sdk.dao.questions.GsonQuestion;

import java.util.Locale;

/**
 * Allow edit question action
 */
public class EditQuestion extends BaseApiAction
{
  private static final String TAG = EditQuestion.class.getSimpleName();

  private ActionData mOutputData;
  private boolean mSuccess = false;

  private GenericSubjectEditData<String> mInputData;

  public EditQuestion(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData inputData)
  {
    super(handler, requestCode, inputData);

    // The generic type argument is not checked at runtime; doAction reads getData as the new text.
    mInputData = validateInputData(inputData, GenericSubjectEditData.class);
  }

  @Override
  protected void doAction()
  {
    sLogger.log(TAG, "Execute");

    // TextUtils.isEmpty covers both null and "", so blank text is never sent and the action ends
    // with mSuccess false and no result data.
    if (mInputData == null || TextUtils.isEmpty(mInputData.getData()))
    {
      sLogger.log(TAG, "There is no input text. Abort");
    }
    else
    {
      sLogger.log(TAG, "Edit question #" + mInputData.getSubjectId() + ", new text: " + mInputData.getData());

      // Question id 12 gives "/question/12"; Locale.US keeps the digits ASCII.
      final String path = String.format(Locale.US, "/question/%d", mInputData.getSubjectId());

      PostQuestionRequest request = new PostQuestionRequest();
      request.text = mInputData.getData();

      // The request type is the same as for question creation; only the path differs, carrying the
      // id of the question to change.
      final ConstructedPostMethod<GsonQuestion> method = new ConstructedPostMethod<GsonQuestion>(
          new TypeToken<GsonQuestion>()
          {
          },
          request,
          path);

      executeMethod(method);

      // A success without a parsed question counts as a failure and goes through createErrorData.
      if (method.isSuccessful() && method.getResponse() != null)
      {
        sLogger.log(TAG, "Response valid. There is a question inside:");
        sLogger.log(TAG, String.valueOf(method.getResponse()));

        mOutputData = new GenericActionData<GsonQuestion>(method.getResponse());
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
    return null;
  }

  @Override
  public ActionData getResultData()
  {
    return mOutputData;
  }
}
