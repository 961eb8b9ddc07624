package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.reflect.TypeToken;

public class ConstructedDeleteMethod<ResponseModel> extends ConstructedGetMethod<ResponseModel> {


    public ConstructedDeleteMethod( TypeToken<ResponseModel> mResponseToken, Object mRequestModel, String mMethodPath) {
        super(mResponseToken, mRequestModel, mMethodPath);
    }

    @Override
    public HttpMethod getType() {
        // The type is not GET, so createHttpGetParameters returns null and the request model adds
        // no query parameters.
        return HttpMethod.DELETE;
    }
}
