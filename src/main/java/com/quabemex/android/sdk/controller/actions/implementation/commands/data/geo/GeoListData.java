/*
 * Holds a named list of geo list variants, built from values or read from a Parcel; isEmpty lets
 * toString skip the list when it is null or empty.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo;

import android.os.Parcel;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs.GeoListVariant;

import java.util.List;

public class GeoListData extends BaseActionData
{
  private String mName;
  private List<GeoListVariant> mVariants;

  public GeoListData(String name, List<GeoListVariant> variants)
  {
    mName = name;
    mVariants = variants;
  }

  public GeoListData(Parcel in)
  {
    // Name is read before the variant list, so the Parcel must be written in that order.
    mName = in.readString();
    mVariants = in.readArrayList(GeoListVariant.class.getClassLoader());
  }

  public String getName()
  {
    return mName;
  }

  public List<GeoListVariant> getVariants()
  {
    return mVariants;
  }

  public boolean isEmpty()
  {
    return mVariants == null || mVariants.size() == 0;
  }

  @Override
  public String toString()
  {
    // get(0) runs only when isEmpty is false; a list of three variants gives '3 variants on
    // board'.
    return isEmpty()
        ? "Empty GeoList"
        : "GeoList '" + mName + "', " + mVariants.size() + " variants on board, first location" + mVariants.get(0).toString();
  }
}
