/*
 * Adds a message string to the typed id kept by the parent class; PhotoMessageData extends it with
 * album and photo ids.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.TypedIdData;
import com.quabemex.android.sdk.model.TypedId;

public class MessageData extends TypedIdData
{
  private String mMessage;

  public MessageData(TypedId typedId, String message)
  {
    super(typedId);
    mMessage = message;
  }

  public String getMessage()
  {
    return mMessage;
  }
}
