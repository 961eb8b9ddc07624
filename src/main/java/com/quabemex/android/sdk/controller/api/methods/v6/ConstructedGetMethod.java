package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.reflect.TypeToken;

/**
 * Child of {@link GenericGetMethod} which constructs the request model and method path based on
 * passed parameters
 * @param <ResponseClass> the class type of response bean
 */
public class ConstructedGetMethod<ResponseClass> extends GenericGetMethod<ResponseClass> {

    /**
     * Model of request which should be used as a base for http get params building
     */
    private Object mRequestModel;
    /**
     * Request method to be called
     */
    private String mMethodPath;

    /**
     * Constructor of base Constructed GET Request
     */
    public ConstructedGetMethod( TypeToken<ResponseClass> mResponseToken,
                                 Object mRequestModel, String mMethodPath) {
        super(mResponseToken);
        // Its fields become query parameters through reflection. A null model adds none.
        this.mRequestModel = mRequestModel;
        // Returned as given by getMethod(). getFullPath strips one leading slash and appends a
        // trailing one.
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
