/*
 * Creates a question from plain text. doAction sends a PostQuestionRequest to "question/create"
 * through ConstructedPostMethod and, when a question comes back, wraps it as the result. Input
 * must be GenericActionData holding the text; missing or empty text ends the action without a
 * request and without result data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPostMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.PostQuestionRequest;
import com.quabemex.android.sdk.dao.questions.GsonQuestion;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

/**
 * Allow create question action
 */
public class CreateQuestion extends BaseApiAction
{
  /**
   * Obtained from the SDK singleton when the class is loaded, so QuabemexSDK must already be
   * available before this class is first used.
   */
  private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

  private static final String TAG = CreateQuestion.class.getSimpleName();

  private ActionData mOutputData;
  private boolean mSuccess = false;

  private GenericActionData<String> mInputData;

  public CreateQuestion(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData inputData)
  {
    super(handler, requestCode, inputData);

    mInputData = validateInputData(inputData, GenericActionData.class);
  }

  @Override
  protected void doAction()
  {
    sLogger.log(TAG, "Execute");

    // TextUtils.isEmpty treats both null and "" as empty, so either one leaves mSuccess false and
    // mOutputData null.
    if (mInputData == null || TextUtils.isEmpty(mInputData.getData()))
    {
      sLogger.log(TAG, "There is no input text. Abort");
    }
    else
    {
      sLogger.log(TAG, "Create question: " + mInputData.getData());

      PostQuestionRequest request = new PostQuestionRequest();
      request.text = mInputData.getData();

      // The anonymous TypeToken subclass keeps the GsonQuestion type at runtime, so the response
      // can be deserialised into that type.
      final ConstructedPostMethod<GsonQuestion> method = new ConstructedPostMethod<GsonQuestion>(
          new TypeToken<GsonQuestion>()
          {
          },
          request,
          "question/create");

      executeMethod(method);

      // A successful call with no parsed body still counts as a failure and is reported through
      // createErrorData.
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
