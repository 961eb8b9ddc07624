/*
 * Submits an edited question-group form through PutEditQuestionGroupFormMethod and turns the API
 * response into result data. PostFormAction uses getFormMethod for the request and passes the
 * parsed response to onResponseParser, which sets the inherited mSuccess and mOutputData fields.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings.QuestionGroupFormData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.profile.settings.PutEditQuestionGroupFormMethod;

public class PutQuestionGroupFormAction extends PostFormAction
{
  private QuestionGroupFormData mInputData;

  public PutQuestionGroupFormAction(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData inputData)
  {
    super(handler, requestCode, inputData);

    mInputData = validateInputData(inputData, QuestionGroupFormData.class);
  }

  @Override
  protected PostFormMethod getFormMethod()
  {
    // Both the tag and the form values come from the QuestionGroupFormData given to the
    // constructor.
    return new PutEditQuestionGroupFormMethod(mInputData.getTag(), mInputData.getForm());
  }

  @Override
  protected void onResponseParser(@NonNull final ApiV5ResponseParser responseParser)
  {
    if(responseParser.isSuccessful())
    {
      final FormBuilder formBuilder = responseParser.getFormBuilder();

      // A successful response can still carry a form. A form in error state becomes a failure
      // wrapped in FormBuilderErrorData, and any other form becomes a success wrapped in
      // FormBuilderData.
      if(formBuilder != null)
      {
        if(formBuilder.getIsInErrorState())
        {
          mSuccess = false;
          mOutputData = new FormBuilderErrorData(formBuilder);
        }
        else
        {
          mSuccess = true;
          mOutputData = new FormBuilderData(responseParser.getFormBuilder());
        }
      }
      else
      {
        // A successful response without a form counts as success, and only the server's success
        // message is returned.
        mSuccess = true;
        mOutputData = new ApiMessageData(responseParser.getSuccessMessage());
      }
    }
    else
    {
      // An unsuccessful response yields error data built from the parser.
      mOutputData = createErrorData(responseParser);
    }
  }
}
