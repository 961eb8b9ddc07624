/*
 * Binds the profile endpoint to GenericGetMethod by fixing the HTTP verb and path and supplying
 * Profile as the response type.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.profile;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.GenericGetMethod;
import com.quabemex.android.sdk.dao.auth.Profile;

/**
 * GET /profiles/my/. The body is the authorized user's profile.
 */
public class GetMyProfileMethod extends GenericGetMethod<Profile> {

    private static final String TAG = GetMyProfileMethod.class.getSimpleName();
    public GetMyProfileMethod() {
        // The anonymous TypeToken subclass keeps Profile's type available at runtime for Gson.
        super(new TypeToken<Profile>() {
        });
    }

    @Override
    public BaseApiMethod.HttpMethod getType() {
        return BaseApiMethod.HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "/profiles/my/";
    }

    @Override
    protected Object getRequestModel() {
        // This call supplies no request model.
        return null;
    }


}
