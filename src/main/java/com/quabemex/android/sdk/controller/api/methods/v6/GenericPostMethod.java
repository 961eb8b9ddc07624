/*
 * Sends the request model as the JSON body of a POST. getPostJSONData serializes getRequestModel()
 * with the Gson from getGsonContext, wraps the result in a JSONObject and merges it with the body
 * the base class builds. Because getType returns POST, the inherited createHttpGetParameters
 * yields no query parameters, so the model travels only in the body.
 */
package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same as {@link com.quabemex.android.sdk.controller.api.methods.v6.GenericGetMethod}
 * but with {@link #getType()} overrided to return {@link HttpMethod#POST}
 * This method allows to send {@link #getRequestModel()} object to API
 * as POST data.
 */
public abstract class GenericPostMethod<ResponseClass> extends GenericGetMethod<ResponseClass>  {

    private static final String TAG = GenericPostMethod.class.getSimpleName();

    public GenericPostMethod(TypeToken<ResponseClass> mResponseToken) {
        super(mResponseToken);
    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject superObj = super.getPostJSONData();
        try {
            Object requestModel = getRequestModel();
            // A null model leaves the body exactly as the base class built it.
            if(requestModel == null) {
                return superObj;
            }
            String json = getGsonContext().toJson(requestModel);
            JSONObject obj = new JSONObject(json);
            superObj = mergeJSONs(obj, superObj);
            return superObj;
        } catch (JSONException e) {
            e.printStackTrace();
            e.printStackTrace();
            sLogger.log(TAG, "Exception when build request post data: ", true);
            sLogger.log(TAG, e);
        } catch (JsonParseException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Exception when build request post data: ", true);
            sLogger.log(TAG, e);
        }
        // On a JSON or Gson failure the base body is built again and returned, so the request
        // still goes out, only without the model's fields.
        superObj = super.getPostJSONData();
        return superObj;
    }

    @Override
    public HttpMethod getType() {
        // Returning POST makes GenericGetMethod.createHttpGetParameters return null, which keeps
        // the model out of the URL.
        return HttpMethod.POST;
    }
}
