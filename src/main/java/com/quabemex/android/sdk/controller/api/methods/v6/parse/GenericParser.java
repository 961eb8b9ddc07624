/*
 * Adds Gson mapping of the whole JSON body into a model type chosen by the caller, carried at
 * runtime by a TypeToken. Location-extended payloads go through LocationExtendedDeserializer. A
 * body that fails to parse is logged and leaves getResponse() null.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.LocationExtendedResponse;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;

public class GenericParser<ResponseModel> extends ApiV6ResponseParser {

    private static final String TAG = GenericParser.class.getSimpleName();

    private TypeToken<ResponseModel> mResponseToken;
    private ResponseModel mResponse;

    public GenericParser(ApiResponseParserData apiResponseParserData, TypeToken<ResponseModel> responseToken) {
        super(apiResponseParserData);
        mResponseToken = responseToken;
        // Model parsing runs here and not in parse(), because the super constructor calls parse()
        // before mResponseToken is assigned.
        if ( mJSON != null )
            parseResponse();
    }

    private void parseResponse() {
        try {
            Gson gson = getGsonContext();
            mResponse = gson.fromJson(mJSON.toString(), mResponseToken.getType());
        } catch (JsonParseException e) {
            sLogger.log(TAG, "Exception when parse response model: ", true);
            sLogger.log(TAG, e);
        }
    }

    public ResponseModel getResponse() {
        return mResponse;
    }

    /**
     * Subclasses can override this to register further type adapters.
     */
    protected Gson getGsonContext() {
        return new GsonBuilder().registerTypeAdapter(LocationExtendedResponse.class, new LocationExtendedDeserializer()).create();
    }

    @Override
    protected void parse() {
        super.parse();
    }
}
