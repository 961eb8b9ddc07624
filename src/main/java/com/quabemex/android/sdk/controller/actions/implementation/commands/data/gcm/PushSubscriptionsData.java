/*
 * Holds a list of push subscription types for an action, storing and returning the caller's list
 * as is.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.gcm;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.gcm.GcmManager;

import java.util.List;

public class PushSubscriptionsData extends BaseActionData
{
  private List<GcmManager.SubscriptionType> mSubscriptions;

  public PushSubscriptionsData(List<GcmManager.SubscriptionType> subscriptions)
  {
    // No copy is made; a null list stays null.
    mSubscriptions = subscriptions;
  }

  public List<GcmManager.SubscriptionType> getSubscriptions()
  {
    return mSubscriptions;
  }
}
