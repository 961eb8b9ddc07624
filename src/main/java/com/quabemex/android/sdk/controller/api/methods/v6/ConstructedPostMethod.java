package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.reflect.TypeToken;

public class ConstructedPostMethod<ResponseClass> extends GenericPostMethod<ResponseClass> {

    /**
     * Model of request which should be used as a base for post params building
     */
    private Object mRequestModel;
    /**
     * Request method to be called
     */
    private String mMethodPath;
    /**
     * Constructor of base Constructed POST Request
     */
    public ConstructedPostMethod( TypeToken<ResponseClass> mResponseToken,
                                  Object mRequestModel, String mMethodPath) {
        super(mResponseToken);
        // Serialized by Gson into the JSON body. A null model leaves the base post data unchanged.
        this.mRequestModel = mRequestModel;
        this.mMethodPath = mMethodPath;
    }

    @Override
    protected Object getRequestModel() {
        return mRequestModel;
    }

    @Override
    public String getMethod() {
        return mMethodPath;
    }
}
