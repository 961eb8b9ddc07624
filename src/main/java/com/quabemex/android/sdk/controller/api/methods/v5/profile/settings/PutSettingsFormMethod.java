/*
 * Submits a filled settings form with PUT, the tag picking the target as the last path segment:
 * tag "privacy" gives "settings/privacy".
 */
package com.quabemex.android.sdk.controller.api.methods.v5.profile.settings;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;

public class PutSettingsFormMethod extends PostFormMethod {

    private String mTag;

    public PutSettingsFormMethod(String tag, FormBuilder form) {
        super(form);
        mTag = tag;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.PUT;
    }

    @Override
    public String getMethod() {
        return "settings/" + mTag;
    }

}
