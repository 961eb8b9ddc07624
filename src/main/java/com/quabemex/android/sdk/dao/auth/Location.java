/*
 * Gson-mapped place with names and numeric ids for country, region, city and metro station, plus
 * an optional server label. The name setters fill only missing names, so Profile.fixLocation can
 * add legacy names without overriding ones the server sent. getLabel feeds toString, and update
 * copies ids and a label from another Location.
 */
package com.quabemex.android.sdk.dao.auth;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class Location {

    private static final String TAG = "Location";
    /**
     * Fetched once when the class initializes, so the SDK instance must be obtainable by then.
     */
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    @SerializedName("region")
    private String mRegionName;
    @SerializedName("region_id")
    private int mRegionId;
    @SerializedName("country")
    private String mCountryName;
    @SerializedName("country_id")
    private int mCountryId;
    @SerializedName("city")
    private String mCityName;
    @SerializedName("city_id")
    private int mCityId;
    @SerializedName("metro")
    private String mStationName;
    @SerializedName("metro_id")
    private int mStationId;
    @SerializedName("name")
    private String mLabel;

    public String getStationName() {
        return mStationName;
    }

    public void setStationName(String station) {
        // First write wins: a name already set by the server or by an earlier call is kept, and
        // null never clears it. The other three name setters behave the same way.
        if (mStationName == null) {
            mStationName = station;
        }
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String city) {
        if (mCityName == null) {
            mCityName = city;
        }
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String country) {
        if (mCountryName == null) {
            mCountryName = country;
        }
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String region) {
        if (mRegionName == null) {
            mRegionName = region;
        }
    }

    public int getRegionId() {
        return mRegionId;
    }

    /**
     * Id setters, unlike the name setters, overwrite unconditionally.
     */
    public void setRegionId(int regionId) {
        mRegionId = regionId;
    }

    public int getCountryId() {
        return mCountryId;
    }

    public void setCountryId(int countryId) {
        mCountryId = countryId;
    }

    public int getmCityId() {
        return mCityId;
    }

    public void setmCityId(int mCityId) {
        this.mCityId = mCityId;
    }

    public int getmStationId() {
        return mStationId;
    }

    public void setmStationId(int mStationId) {
        this.mStationId = mStationId;
    }

    /**
     * Returns location label as it was set by server, or builds label automatically if it isn't set
     *
     * @return location label
     */
    public String getLabel() {
        String label;
        if (mLabel != null) {
            label = mLabel;
        } else if (mCountryName == null && mRegionName == null && mCityName == null
                && mStationName == null) {
            // Null only if all four names are null; names that are present but empty produce an
            // empty string instead.
            label = null;
        } else {
            label = new String();
            // Names join in the fixed order country, region, city, station, skipping null or empty
            // ones. A comma is added only once the label has text, so an empty country, region R
            // and city C give "R, C".
            if (mCountryName != null && !mCountryName.isEmpty()) {
                label = label.concat(mCountryName);
            }
            if (mRegionName != null && !mRegionName.isEmpty()) {
                label = label.concat((label.length() > 0 ? ", " : "") + mRegionName);
            }
            if (mCityName != null && !mCityName.isEmpty()) {
                label = label.concat((label.length() > 0 ? ", " : "") + mCityName);
            }
            if (mStationName != null && !mStationName.isEmpty()) {
                label = label.concat((label.length() > 0 ? ", " : "") + mStationName);
            }
        }
        return label;
    }

    public void setLabel(String name) {
        mLabel = name;
    }

    public void update(Location location) {
        if (location != null) {
            mRegionId = location.getRegionId();
            mCountryId = location.getCountryId();
            mCityId = location.getmCityId();
            mStationId = location.getmStationId();
            // Takes the other's label as computed, so a label built from its names is stored here
            // and from then on overrides this instance's own names in getLabel. Names themselves
            // are not copied, and a null argument is ignored.
            mLabel = location.getLabel();
        }
    }

    @Override
    public String toString() {
        String string = getLabel();
        if (string == null) {
            // Used only when no label can be built. Zero ids are dropped but their separators are
            // not, so only city id 7 yields "Location: , city=7".
            string = new StringBuilder()
                    .append("Location: ")
                    .append(mRegionId == 0 ? "" : "region=" + mRegionId)
                    .append(mCountryId == 0 ? "" : ", country=" + mCountryId)
                    .append(mCityId == 0 ? "" : ", city=" + mCityId)
                    .append(mStationId == 0 ? "" : ", station=" + mStationId)
                    .toString();
        }
        return string;
    }

}
