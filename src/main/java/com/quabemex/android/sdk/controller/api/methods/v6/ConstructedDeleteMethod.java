package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.reflect.TypeToken;

public class ConstructedDeleteMethod<ResponseModel> extends ConstructedGetMethod<ResponseModel> {


    public ConstructedDeleteMethod( TypeToken<ResponseModel> mResponseToken, Object mRequestModel, String mMethodPath) {
        super(mResponseToken, mRequestModel, mMethodPath);
    }

    @Override
    public HttpMethod getType() {
        // A DELETE sends no body, so the request model's fields go into the query as for GET.
        return HttpMethod.DELETE;
    }
}
