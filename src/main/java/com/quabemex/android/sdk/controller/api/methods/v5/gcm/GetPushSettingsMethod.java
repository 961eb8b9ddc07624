/*
 * Requests push settings with a GET to settings/push/edit; body, parameters and parsing are left
 * to the base class.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.gcm;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class GetPushSettingsMethod extends BaseApiV5Method {
    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "settings/push/edit";
    }
}
