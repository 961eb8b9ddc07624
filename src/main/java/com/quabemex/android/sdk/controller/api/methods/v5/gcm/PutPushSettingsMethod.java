/*
 * Saves push settings with a PUT to settings/push, passing the FormBuilder on to PostFormMethod;
 * only the path and HTTP verb are set here.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.gcm;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;

public class PutPushSettingsMethod extends PostFormMethod {
    public PutPushSettingsMethod(FormBuilder formBuilder) {
        super(formBuilder);
    }

    @Override
    public String getMethod() {
        return "settings/push";
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.PUT;
    }
}
