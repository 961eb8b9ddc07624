/*
 * Loads the list of settings sections. doAction runs GetSettingsListMethod through executeMethod,
 * then reads its parser and records either a SettingsListData or error data. Callers read the
 * outcome through getIsSuccessful and getResultData after doAction has run; the action takes no
 * input.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings.SettingsListData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.profile.settings.SettingsListParser;
import com.quabemex.android.sdk.controller.api.methods.v5.profile.settings.GetSettingsListMethod;

public class GetSettingsListAction extends BaseApiAction

{
  private static final String TAG = GetSettingsListAction.class.getSimpleName();

  /**
   * False until doAction finds a parser with no error.
   */
  private boolean mSuccess;
  private ActionData mOutputData;

  public GetSettingsListAction(@NonNull final Handler handler, final int requestCode)
  {
    super(handler, requestCode);
  }

  @Override
  protected void doAction()
  {
    sLogger.log(TAG, "Load settings list");

    GetSettingsListMethod method = new GetSettingsListMethod();
    executeMethod(method);

    SettingsListParser parser = method.getSettingsListParser();
    // With no parser, mSuccess stays false and mOutputData stays null, so getResultData returns
    // null in this case.
    if (parser != null)
    {
      // Success is decided only by whether the parser's error is null.
      mSuccess = parser.getError() == null;
      if (mSuccess)
      {
        mOutputData = new SettingsListData(parser.getSettingsList());
      }
      else
      {
        mOutputData = createErrorData(parser);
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
    // No input is kept, so this always returns null.
    return null;
  }

  @Override
  public ActionData getResultData()
  {
    return mOutputData;
  }
}
