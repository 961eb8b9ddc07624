/*
 * Pairs a current location with related locations as action data, copying the related list at
 * construction so later changes to the caller's list do not reach it.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.dao.geo.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationExtendedData implements ActionData
{
  private final Location mCurrentLocation;
  private final List<Location> mRelatedLocations;

  public LocationExtendedData(Location currentLocation, List<Location> relatedLocations)
  {
    mCurrentLocation = currentLocation;
    mRelatedLocations = new ArrayList<Location>();
    // A null list throws here; the getter exposes this internal copy.
    mRelatedLocations.addAll(relatedLocations);
  }

  public Location getCurrentLocation()
  {
    return mCurrentLocation;
  }

  public List<Location> getRelatedLocations()
  {
    return mRelatedLocations;
  }
}
