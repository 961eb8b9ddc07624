/*
 * Registers LocationExtendedDeserializer with Gson and parses a JSON object keyed by location id.
 * It checks that each key becomes the location's id and the value's fields fill the rest.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.LocationExtendedResponse;
import com.quabemex.android.sdk.dao.geo.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * get.locations.extended: the object keyed by location id becomes a list of locations.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationExtendedDeserializerTest {
    @Test
    public void keysBecomeLocationIds() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(LocationExtendedResponse.class, new LocationExtendedDeserializer())
                .create();
        // The id 12 appears only as the key, not inside the value; country is parsed but not
        // checked.
        LocationExtendedResponse response = gson.fromJson(
                "{\"12\":{\"country\":1,\"city\":3,\"cityName\":\"Paris\"}}", LocationExtendedResponse.class);

        // The object has one key, so the list holds exactly one location, at index 0.
        Location location = response.getLocations().get(0);
        assertEquals("12", location.getLocationId());
        assertEquals(3, location.getCityId());
        assertEquals("Paris", location.getCityName());
    }
}
