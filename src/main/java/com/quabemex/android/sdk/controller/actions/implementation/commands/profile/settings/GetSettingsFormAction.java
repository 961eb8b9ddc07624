/*
 * Requests the edit form for one settings section, building the request path from the tag of the
 * SettingsData passed in; GetFormAction executes the method that getFormMethod returns.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings.SettingsData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.complains.GetFormMethod;

public class GetSettingsFormAction extends GetFormAction
{
  private SettingsData mInputData;

  public GetSettingsFormAction(@NonNull final Handler handler, final int requestCode, @NonNull final ActionData inputData)
  {
    super(handler, requestCode, inputData);

    mInputData = validateInputData(inputData, SettingsData.class);
  }

  @Override
  protected BaseApiV5Method getFormMethod()
  {
    // The tag goes straight into the path, so tag "privacy" gives "settings/privacy/edit". There
    // is no null branch here, so mInputData must have been set by the constructor.
    return new GetFormMethod(String.format("settings/%s/edit", mInputData.getTag()));
  }
}
