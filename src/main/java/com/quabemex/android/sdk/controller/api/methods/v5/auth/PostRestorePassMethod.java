/*
 * Posts a built form to the "profile/restore_password" endpoint, leaving request type and body
 * construction to PostFormMethod and changing only the endpoint name.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;

public class PostRestorePassMethod
    extends PostFormMethod
{
    public PostRestorePassMethod(FormBuilder mForm)
    {
        super(mForm);
    }

    @Override
    public String getMethod()
    {
        return "profile/restore_password";
    }
}
