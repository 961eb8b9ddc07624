package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.reflect.TypeToken;

/**
 * The same as {@link com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPostMethod}
 * but with http method = PUT
 */
public class ConstructedPutMethod<ResponseClass> extends ConstructedPostMethod<ResponseClass> {

    /**
     * Constructor of base Constructed PUT Request
     */
    public ConstructedPutMethod( TypeToken<ResponseClass> mResponseToken,
                                  Object mRequestModel, String mMethodPath) {
        super(mResponseToken, mRequestModel, mMethodPath);
    }

    @Override
    public HttpMethod getType() {
        // Only the verb changes. getPostJSONData does not check the type, so the request model is
        // still sent as the JSON body.
        return HttpMethod.PUT;
    }
}
