/*
 * Location message whose options JSON Gson maps onto a title, a link and lat/lng coordinates. Once
 * options are set, the title replaces the base message text.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.messages.Message;

import org.json.JSONObject;

public class Location extends GsonMessage implements OptionalMessage {

    private LocationOptions mOptions;

    @Override
    public void setOptions(JSONObject options) {
        mOptions = new Gson().fromJson(options.toString(), LocationOptions.class);
    }

    @Override
    public String getText() {
        // With options set this returns the title even when it is null; the base message text is
        // returned only before setOptions runs.
        return mOptions != null ? mOptions.title : super.getText();
    }

    /**
     * @return Latitude coordinate.
     */
    public double getLatitude() {
        // Both coordinates are -1 without options; a key missing from set options leaves 0.
        return mOptions == null ? -1 : mOptions.latitude;
    }

    /**
     * @return Longitude coordinate.
     */
    public double getLangitude() {
        return mOptions == null ? -1 : mOptions.longitude;
    }

    /**
     * @return String with preview url.
     */
    public String getPreviewUrl() {
        return mOptions == null ? null : mOptions.url;
    }

    @Override
    public Message.MessageType getMessageType() {
        return Message.MessageType.LOCATION;
    }

    private class LocationOptions {

        @SerializedName("title")
        private String title;

        @SerializedName("link")
        private String url;

        @SerializedName("lat")
        private double latitude;

        @SerializedName("lng")
        private double longitude;

        LocationOptions() {
        }
    }
}
