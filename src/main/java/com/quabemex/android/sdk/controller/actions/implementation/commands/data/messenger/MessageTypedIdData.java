/*
 * Pairs a typed id, passed up to the parent class, with an int message id, so one action can
 * address a single message under that typed id.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.TypedIdData;
import com.quabemex.android.sdk.model.TypedId;

public class MessageTypedIdData extends TypedIdData
{
  private int mMessageId;

  public MessageTypedIdData(TypedId typedId, int messageId)
  {
    super(typedId);
    mMessageId = messageId;
  }

  public int getMessageId()
  {
    return mMessageId;
  }
}
