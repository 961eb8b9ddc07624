/*
 * Holds settings for a geo list request: a location key, a level and two flags, set through
 * constructors or read from a Parcel, then exposed through getters.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo;

import android.os.Parcel;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class GeoListPropertiesData extends BaseActionData
{
  private static final String TAG = "GeoListPropertiesData";

  private String mLocationKey;
  /**
   * Constructors that skip the level or the flags leave the level at 0 and both flags false.
   */
  private int mLevel = 0;
  private boolean mDelimeter = false;
  private boolean mLockCountry = false;

  public GeoListPropertiesData()
  {
  }

  public GeoListPropertiesData(String location)
  {
    mLocationKey = location;
  }

  public GeoListPropertiesData(Parcel in)
  {
    mLocationKey = in.readString();
    mLevel = in.readInt();
    // Flags travel as ints, and only 1 reads as true, so 2 or -1 give false.
    mDelimeter = in.readInt() == 1;
    mLockCountry = in.readInt() == 1;
  }

  public GeoListPropertiesData(String locationKey, int level)
  {
    mLocationKey = locationKey;
    mLevel = level;
  }

  public String getLocationKey()
  {
    return mLocationKey;
  }

  public int getLevel()
  {
    return mLevel;
  }

  public boolean useDelimeter()
  {
    return mDelimeter;
  }

  public boolean lockCountry()
  {
    return mLockCountry;
  }
}
