/*
 * Process-wide API settings: one shared instance whose getters all read a static ApiConfiguration
 * that setConfiguration can replace, plus fixed API version numbers, date format patterns and a
 * pending location slot. The location methods are synchronized, so setting, reading and clearing
 * the pending location can happen on different threads.
 */
package com.quabemex.android.sdk.controller.api.utils;

import android.location.Location;

public class QuabemexApiSettings {
    private static final int API_VERSION_5 = 5;
    private static final int API_VERSION_6 = 6;

    /**
     * Creating this instance runs the constructor, which installs the default configuration;
     * setConfiguration must therefore be called after class loading to take effect.
     */
    private static final QuabemexApiSettings sInstance = new QuabemexApiSettings();
    private static ApiConfiguration sConfiguration;

    private Location mLocationToSend;

    public static QuabemexApiSettings getInstance() {
        return sInstance;
    }

    /**
     * Replaces the configuration for every caller; passing null makes the getters throw
     * NullPointerException.
     */
    public static void setConfiguration(ApiConfiguration sConfiguration) {
        QuabemexApiSettings.sConfiguration = sConfiguration;
    }

    /**
     * Public, and every new instance overwrites the shared static configuration with the defaults,
     * discarding any earlier setConfiguration.
     */
    public QuabemexApiSettings() {
        sConfiguration = new ApiConfiguration(0, "Nova", 1, true, "");
    }

    public String getApiHostValue() {
        return sConfiguration.getHostValue();
    }

    public String getProtocol() {
        // The default configuration has isHttps true, so it yields "https".
        return isHttpsRequired() ? "https" : "http";
    }

    public int getApiV5VersionValue() {
        return API_VERSION_5;
    }

    public int getApiV6VersionValue() {
        return API_VERSION_6;
    }

    public int getPlatformId() {
        return sConfiguration.getPlatformId();
    }

    public int getAppVersion() {
        return sConfiguration.getAppVersion();
    }

    public int getBrandId() {
        return sConfiguration.getBrandId();
    }

    public String getBrandName() {
        return sConfiguration.getBrandName();
    }

    public boolean isHttpsRequired() {
        return sConfiguration.isHttpsRequired();
    }

    public String getGcmSenderId() {
        return sConfiguration.getGcmSenderId();
    }

    public synchronized Location getLocationToSend() {
        return mLocationToSend;
    }

    public synchronized void setLocationToSend(Location mLocationToSend) {
        this.mLocationToSend = mLocationToSend;
    }

    /**
     * Compares by reference: the slot is cleared only if the location just sent is still the
     * pending one, so a newer location set meanwhile stays pending.
     */
    public synchronized void onLocationSended(Location pending_location) {
        if (pending_location == this.mLocationToSend) {
            this.mLocationToSend = null;
        }
    }

    public static class DatesModel {
        public static final String CALENDAR_FIELD_DATE_FORMAT = "yyyy-MM-dd";
        public static final String MESSAGE_CREATED_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        /**
         * "H" is hour of day 0 to 23; the quoted ", " is literal text.
         */
        public static final String DATE_TIME_FORMAT = "dd.MM.yyyy', 'H:mm";
        public static final String QUESTIONS_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    }

    /**
     * Platform id and host are fixed defaults with no setters; only brand, app version, HTTPS flag
     * and sender id come from the constructor.
     */
    public static class ApiConfiguration {
        public final static int PLATFORM_ANDROID = 2;
        public static final String DEF_HOST_VALUE = "gateway.example";

        private int mPlatformId = PLATFORM_ANDROID;
        private String mHostValue = DEF_HOST_VALUE;
        private boolean mHttpsRequired = false;

        private int mBrandId;
        private String mBrandName;
        private int mAppVersion;

        private String mGcmSenderId;

        public ApiConfiguration(int brandId, String brandName, int appVersion, boolean isHttps, String gcmSenderId) {
            this.mBrandId = brandId;
            this.mBrandName = brandName;
            this.mAppVersion = appVersion;
            this.mHttpsRequired = isHttps;
            this.mGcmSenderId = gcmSenderId;
        }

        public int getBrandId() {
            return mBrandId;
        }

        public int getAppVersion() {
            return mAppVersion;
        }

        public int getPlatformId() {
            return mPlatformId;
        }

        public String getHostValue() {
            return mHostValue;
        }

        public boolean isHttpsRequired() {
            return mHttpsRequired;
        }

        public String getGcmSenderId() {
            return mGcmSenderId;
        }

        public String getBrandName() {
            return mBrandName;
        }
    }
}
