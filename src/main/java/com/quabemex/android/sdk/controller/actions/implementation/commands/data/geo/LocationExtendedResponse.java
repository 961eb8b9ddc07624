/*
 * Holds a list of locations in its own ArrayList, filled by copying the given list; this type is
 * not action data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo;

import com.quabemex.android.sdk.dao.geo.Location;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class LocationExtendedResponse
{
  private final List<Location> mLocations = new ArrayList<Location>();

  public LocationExtendedResponse(List<Location> locations)
  {
    // A null list throws here.
    mLocations.addAll(locations);
  }

  public List<Location> getLocations()
  {
    return mLocations;
  }
}
