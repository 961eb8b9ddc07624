/*
 * Requests the edit form for a question group through GetEditQuestionGroupFormMethod.
 * GetFormAction executes whatever method getFormMethod returns. The constructor that takes
 * ActionData keeps the validated QuestionGroupFormData, and its tag selects which group the form
 * is for.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings.QuestionGroupFormData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.profile.settings.GetEditQuestionGroupFormMethod;

public class GetQuestionGroupFormAction extends GetFormAction
{
  public static final String TAG = GetQuestionGroupFormAction.class.getSimpleName();

  /**
   * Stays null when the handler-only constructor is used, and getFormMethod then builds a request
   * without a tag.
   */
  private QuestionGroupFormData mInputData;

  public GetQuestionGroupFormAction(@NonNull final Handler handler, final int requestCode)
  {
    super(handler, requestCode);
  }

  public GetQuestionGroupFormAction(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData actionData)
  {
    super(handler, requestCode, actionData);

    mInputData = validateInputData(actionData, QuestionGroupFormData.class);
  }

  @Override
  protected BaseApiV5Method getFormMethod()
  {
    return mInputData != null ? new GetEditQuestionGroupFormMethod(mInputData.getTag()) : new GetEditQuestionGroupFormMethod();
  }
}
