/*
 * Wraps one location id string as action data; the constructor stores it and the getter returns it
 * unchanged, null included.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class LocationExtendedRequest extends BaseActionData
{
  private String mLocationId;

  public LocationExtendedRequest(String locationId)
  {
    mLocationId = locationId;
  }

  public String getLocationId()
  {
    return mLocationId;
  }
}
