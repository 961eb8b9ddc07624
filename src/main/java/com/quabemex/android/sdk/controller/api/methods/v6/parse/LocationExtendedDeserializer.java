/*
 * Builds a LocationExtendedResponse from a JSON object whose keys are location ids. Each value is
 * deserialized as a Location through the Gson context and tagged with its key. For
 * {"a1":{...},"b2":{...}} the list holds two locations with ids "a1" and "b2", in the object's
 * entry order.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.parse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.LocationExtendedResponse;
import com.quabemex.android.sdk.dao.geo.Location;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationExtendedDeserializer implements JsonDeserializer<LocationExtendedResponse> {
    @Override
    public LocationExtendedResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException if the element is not a JSON object.
        JsonObject locationsJson = json.getAsJsonObject();
        List<Location> locations = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : locationsJson.entrySet()) {
            Location location = context.deserialize(entry.getValue(), Location.class);
            location.setLocationId(entry.getKey());
            locations.add(location);
        }

        return new LocationExtendedResponse(locations);
    }
}
