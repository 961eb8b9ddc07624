/*
 * Submits the values of one settings section through PutSettingsFormMethod and classifies the
 * response by the form that comes back. The request uses the tag from SettingsData and the
 * inherited mForm; onResponseParser then sets the inherited mSuccess and mOutputData.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings.SettingsData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.profile.settings.PutSettingsFormMethod;

public class PutSettingsFormAction extends PostFormAction
{
  private SettingsData mInputData;

  public PutSettingsFormAction(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData inputData)
  {
    super(handler, requestCode, inputData);

    mInputData = validateInputData(inputData, SettingsData.class);
  }

  @Override
  protected PostFormMethod getFormMethod()
  {
    // The form values come from mForm, held by PostFormAction, not from the SettingsData input.
    return new PutSettingsFormMethod(mInputData.getTag(), mForm);
  }

  @Override
  protected void onResponseParser(@NonNull final ApiV5ResponseParser responseParser)
  {
    final FormBuilder formBuilder = responseParser.getFormBuilder();

    // A missing or empty form counts as success, with the server's success message as the result.
    // This check comes first, so a null form never reaches the later branches.
    if(formBuilder == null || formBuilder.getIsEmpty())
    {
      mOutputData = new ApiMessageData(responseParser.getSuccessMessage());
      mSuccess = true;
    }
    else if(formBuilder.getIsInErrorState())
    {
      // A form in error state becomes a FormValuesIncorrect error that carries the form's error
      // description rather than the form itself.
      mSuccess = false;
      mOutputData = new BaseActionErrorData(SDKActionErrorData.SDKErrorType.FormValuesIncorrect, formBuilder.getErrorDescription());
    }
    else if(!formBuilder.getIsEmpty())
    {
      // Any other returned form is reported as a failure that wraps the whole form in
      // FormBuilderErrorData.
      mSuccess = false;
      mOutputData = new FormBuilderErrorData(responseParser.getFormBuilder());
    }
  }
}
