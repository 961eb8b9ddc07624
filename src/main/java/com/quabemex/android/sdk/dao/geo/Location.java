/*
 * Holds one place as country, region, city and metro, each with a numeric id and a name, filled
 * from the JSON fields named in the @SerializedName annotations. getLabel and toString build a
 * display string from the names, while isUndefined looks only at the ids. mLocationId has no
 * annotation and is set through its own setter.
 */
package com.quabemex.android.sdk.dao.geo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;

public class Location extends BaseResponseModel {
    @SerializedName("country")
    private int mCountryId;
    @SerializedName("region")
    private int mRegionId;
    @SerializedName("city")
    private int mCityId;
    @SerializedName("metro")
    private int mMetroId;

    @SerializedName("countryName")
    private String mCountryName;
    @SerializedName("regionName")
    private String mRegionName;
    @SerializedName("cityName")
    private String mCityName;
    @SerializedName("metroName")
    private String mMetroName;

    private String mLocationId;

    public void setLocationId(String locationId){
        this.mLocationId = locationId;
    }

    public String getLocationId(){
        return mLocationId;
    }

    /**
     * Appends each non-empty name in the fixed order country, region, city, metro. It adds ", "
     * only when the result already holds text, so there is never a leading or doubled separator.
     * For example, country "A", region null, city "C" and metro "" give "A, C", and all-empty
     * names give "".
     */
    public String getLabel() {
        String result = "";

        if (!TextUtils.isEmpty(mCountryName)) result += mCountryName;

        if (!TextUtils.isEmpty(mRegionName)) {
            if (!TextUtils.isEmpty(result)) result += ", ";
            result += mRegionName;
        }

        if (!TextUtils.isEmpty(mCityName)) {
            if (!TextUtils.isEmpty(result)) result += ", ";
            result += mCityName;
        }

        if (!TextUtils.isEmpty(mMetroName)) {
            if (!TextUtils.isEmpty(result)) result += ", ";
            result += mMetroName;
        }

        return result;
    }

    /**
     * True only when all four ids are 0. Names are not consulted, so a location that has names but
     * zero ids still counts as undefined.
     */
    public boolean isUndefined() {
        return mCountryId == 0 && mRegionId == 0 && mCityId == 0 && mMetroId == 0;
    }

    public int getMetroId() {
        return mMetroId;
    }

    public int getCountryId() {
        return mCountryId;
    }

    public int getRegionId() {
        return mRegionId;
    }

    public int getCityId() {
        return mCityId;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getMetroName() {
        return mMetroName;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
