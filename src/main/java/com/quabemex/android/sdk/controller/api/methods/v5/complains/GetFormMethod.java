/*
 * Issues a GET whose endpoint path is exactly the name given to the constructor, so the caller
 * supplies the whole relative path.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.complains;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class GetFormMethod extends BaseApiV5Method {

    private String mName;

    public GetFormMethod(String name) {
        this.mName = name;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return mName;
    }
}
