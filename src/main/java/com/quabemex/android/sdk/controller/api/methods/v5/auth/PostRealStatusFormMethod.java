/*
 * Posts a built form to the "get_real" endpoint, leaving request type and body construction to
 * PostFormMethod and changing only the endpoint name.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;

public class PostRealStatusFormMethod extends PostFormMethod
{
    public PostRealStatusFormMethod(FormBuilder mForm)
    {
        super(mForm);
    }

    @Override
    public String getMethod()
    {
        return "get_real";
    }
}
